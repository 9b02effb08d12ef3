package zenterex.model;

import app.model3.ValueObject;

/**
 * Adds only the ValueObject marker to basemodel.ProductItem, with no extra state.
 */
public class ProductItem extends basemodel.ProductItem implements ValueObject {
}
