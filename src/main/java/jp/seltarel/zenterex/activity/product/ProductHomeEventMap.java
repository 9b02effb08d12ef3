/*
 * An analytics parameter map prefilled so that TARGET and __EVENT_NAME are both "PRODUCT_HOME"; it
 * also keeps the adapter it was built for.
 */
package jp.seltarel.zenterex.activity.product;

import java.util.HashMap;

import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;

class ProductHomeEventMap extends HashMap<FirebaseAnalyticsManager.Param, Object> {
    final ProductHomeAdapter adapter;

    ProductHomeEventMap(final ProductHomeAdapter adapter) {
        this.adapter = adapter;
        put(FirebaseAnalyticsManager.Param.TARGET, "PRODUCT_HOME");
        put(FirebaseAnalyticsManager.Param.__EVENT_NAME, "PRODUCT_HOME");
    }
}
