package user.coupon

import app.model3.ProductItem
import app.model3.ValueObject

/**
 * A product whose gift ticket was received.
 */
class GiftTicketItemData : ProductItem(), ValueObject
