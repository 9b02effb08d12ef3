/*
 * Enumerates channel kinds, each pairing a one-letter string value with an int code. Gson maps the
 * JSON strings "N", "U" and "X" to NEW, UP and NONE through SerializedName. getValue and getCode
 * expose the pair, and getEntries lists all four constants in declaration order.
 */
package jp.seltarel.zenterex.kotlin.vogson.channel;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import app.model3.ValueObject;

public enum ChannelKind implements ValueObject{
    /**
     * UNKNOWN has no SerializedName, an empty value and code 0.
     */
    UNKNOWN("", 0),
    @SerializedName("N")
    NEW("N", 1),
    @SerializedName("U")
    UP("U", 2),
    @SerializedName("X")
    NONE("X", 100);

    @NotNull
    private final String value;
    private final int code;

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    ChannelKind(String value, int code) {
        this.value = value;
        this.code = code;
    }

    @NotNull
    public static EnumEntries<ChannelKind> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES;

    static {
        EnumEntries entries = EnumEntriesKt.enumEntries(values());
        $ENTRIES = entries;
    }
}
