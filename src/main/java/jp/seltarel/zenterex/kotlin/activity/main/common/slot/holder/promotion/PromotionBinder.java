/*
 * Contract for binding one promotion from an action code, a wide-type flag and an id, and for
 * reporting a promotion count.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion;

import androidx.annotation.NonNull;

public interface PromotionBinder {
    void bindPromotion(@NonNull String actionCode, boolean isWideType, long id);

    int getPromotionCount();

}
