/*
 * Holds a button's title and scheme as read from the JSON keys "title" and "scheme", with plain
 * accessors.
 */
package app.main.model;

import app.model3.ValueObject;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * アクションボタン
 */
public final class ActionButton implements ValueObject {

    /** タイトル */
    @SerializedName("title")
    @Nullable
    private String title = "";

    /**
     * Like title, it starts as an empty string, so it stays empty when the key is missing but can
     * become null through the setter.
     */
    @SerializedName("scheme")
    @Nullable
    private String scheme = "";

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getScheme() {
        return this.scheme;
    }

    public final void setScheme(@Nullable String scheme) {
        this.scheme = scheme;
    }
}
