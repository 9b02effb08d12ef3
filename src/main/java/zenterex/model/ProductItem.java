package zenterex.model;

import app.model3.ValueObject;

/**
 * Adds only the ValueObject marker to app.model3.ProductItem, with no extra state.
 */
public class ProductItem extends app.model3.ProductItem implements ValueObject {
}
