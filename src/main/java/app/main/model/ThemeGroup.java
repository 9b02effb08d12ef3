/*
 * Groups a list of product sections read from the JSON key "sub_themes", which starts as an empty
 * list.
 */
package app.main.model;

import java.util.ArrayList;

import app.model3.ValueObject;

import com.google.gson.annotations.SerializedName;

import theme.BaseTheme;

import org.jetbrains.annotations.NotNull;

/**
 * グループテーマ
 */
public final class ThemeGroup extends BaseTheme implements ValueObject {

    /** サブテーマリスト */
    @SerializedName("sub_themes")
    @NotNull
    private final ArrayList<ProductSection> subThemeList = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so any changes a caller makes also change this
     * theme.
     */
    @NotNull
    public final ArrayList<ProductSection> getSubThemeList() {
        return this.subThemeList;
    }
}
