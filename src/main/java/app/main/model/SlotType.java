/*
 * Lists the slot kinds that JSON selects by the codes "P", "R", "C" and "T". Each constant maps to
 * an icon drawable and to a width dimension resource. Both mappings cover all four constants, so
 * the throwing default branch runs only if a constant is added without its case.
 */
package app.main.model;

import jp.seltarel.zenterex.R;

import app.model3.ValueObject;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * スロットタイプ
 */
public enum SlotType implements ValueObject {

    /** コイン */
    @SerializedName("P")
    COIN,

    @SerializedName("R")
    REREAD,

    /** クーポン */
    @SerializedName("C")
    COUPON,

    /** ギフト */
    @SerializedName("T")
    GIFT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SlotType> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns a drawable resource id, for example COIN gives slot_title_ico_coin. COUPON's icon
     * name lacks the slot_title_ prefix the other three share.
     */
    public final int toDrawableRes() {
        switch (this) {
            case COIN:
                return R.drawable.slot_title_ico_coin;
            case REREAD:
                return R.drawable.slot_title_ico_reread;
            case COUPON:
                return R.drawable.ico_coupon;
            case GIFT:
                return R.drawable.slot_title_ico_gift;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns a dimension resource id, not a pixel size, so callers must resolve it through
     * resources. REREAD and GIFT share the same resource.
     */
    public final int toWidth() {
        int resId;
        switch (this) {
            case COIN:
                resId = R.dimen.v2_alter18dp;
                break;
            case REREAD:
                resId = R.dimen.v2_alter20dp;
                break;
            case COUPON:
                resId = R.dimen.v2_alter22dp;
                break;
            case GIFT:
                resId = R.dimen.v2_alter20dp;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }
}
