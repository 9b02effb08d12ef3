/*
 * Holds a notice deserialized by Gson, whose SerializedName keys map the JSON fields icon_type,
 * title, sub_title, body and scheme onto five nullable final fields. Only the icon type gets a
 * default, M, when the stored value is null. The four strings come back exactly as stored, null
 * included. IconType maps the JSON strings "P" and "M" to its two constants.
 */
package jp.seltarel.zenterex.kotlin.vogson;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.model3.ValueObject;

public final class ShopNotice implements ValueObject{

    /**
     * Read through getIconType rather than directly, so callers never receive null.
     */
    @SerializedName("icon_type")
    @Nullable
    private final ShopNotice.IconType _iconType;

    @SerializedName("title")
    @Nullable
    private final String title;

    @SerializedName("sub_title")
    @Nullable
    private final String subTitle;

    @SerializedName("body")
    @Nullable
    private final String body;

    @SerializedName("scheme")
    @Nullable
    private final String scheme;

    public enum IconType implements ValueObject {
        @SerializedName("P")
        P,
        @SerializedName("M")
        M;

        @NotNull
        public static EnumEntries<ShopNotice.IconType> getEntries() {
            return $ENTRIES;
        }

        /**
         * Assigned in the static block after both constants exist, so values() covers P and M.
         */
        private static final EnumEntries $ENTRIES;

        static {
            EnumEntries entries = EnumEntriesKt.enumEntries(values());
            $ENTRIES = entries;
        }
    }

    /**
     * Example: a notice whose icon_type is absent or JSON null leaves the field null, and this
     * returns M. A stored P comes back unchanged.
     */
    @NotNull
    public final ShopNotice.IconType getIconType() {
        ShopNotice.IconType iconType = this._iconType;
        ShopNotice.IconType result;
        if (iconType == null) {
            result = ShopNotice.IconType.M;
        } else {
            result = iconType;
        }

        return result;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable
    public final String getBody() {
        return this.body;
    }

    @Nullable
    public final String getScheme() {
        return this.scheme;
    }

    public ShopNotice(@Nullable ShopNotice.IconType _iconType, @Nullable String title, @Nullable String subTitle, @Nullable String body, @Nullable String scheme) {
        this._iconType = _iconType;
        this.title = title;
        this.subTitle = subTitle;
        this.body = body;
        this.scheme = scheme;
    }

}
