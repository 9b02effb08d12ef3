/*
 * Holds the same two entries as ProductHomeEventMap, inserted in the other order; HashMap equality
 * ignores order, so the two maps compare equal.
 */
package jp.seltarel.zenterex.activity.product;

import java.util.HashMap;

import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;

class ProductHomeEventMapReordered extends HashMap<FirebaseAnalyticsManager.Param, Object> {
    final ProductHomeAdapter adapter;

    ProductHomeEventMapReordered(final ProductHomeAdapter adapter) {
        this.adapter = adapter;
        put(FirebaseAnalyticsManager.Param.__EVENT_NAME, "PRODUCT_HOME");
        put(FirebaseAnalyticsManager.Param.TARGET, "PRODUCT_HOME");
    }
}
