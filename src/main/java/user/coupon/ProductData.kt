package user.coupon

import app.model3.ProductItem
import app.model3.ValueObject

/**
 * A product a coupon can be used on.
 */
class ProductData : ProductItem(), ValueObject
