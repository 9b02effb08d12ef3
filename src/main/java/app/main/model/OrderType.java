/*
 * Lists the purchase types, and the single constant maps from the JSON value "P".
 */
package app.main.model;

import app.model3.ValueObject;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 購入タイプ
 */
public enum OrderType implements ValueObject {

    /** 予約注文 */
    @SerializedName("P")
    PRE_ORDER;

    /**
     * Built once from values() when the class loads, and getEntries returns this same list each
     * time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<OrderType> getEntries() {
        return $ENTRIES;
    }
}
