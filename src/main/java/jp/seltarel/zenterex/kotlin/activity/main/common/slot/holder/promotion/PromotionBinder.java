package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion;

import ob.l_2;

/**
 * Each bindPromotion call passes an action code, a wide-layout flag and a numeric id.
 */
public interface PromotionBinder {
    void bindPromotion(@l_2 String actionCode, boolean isWideType, long id);

    int getPromotionCount();

}
