/*
 * Enumerates five main tabs, each bundling seven Android resource ids: a fragment container id, a
 * tab layout, an on icon with its text color, an off icon with its text color, and a navigation
 * menu item id. Every slot is a plain int, so the constant arguments must follow the constructor's
 * parameter order exactly, since a swap still compiles. NavigationHost and TabListener receive
 * these constants, and getEntries gives them as a Kotlin EnumEntries list in declaration order.
 */
package jp.seltarel.zenterex.kotlin.navigation;

import jp.seltarel.zenterex.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MainTab {
    /**
     * Arguments run fragment id, layout, on icon, on color, off icon, off color, menu id. Every
     * tab passes the same color resource for both states, so only the icon differs between on and
     * off.
     */
    HOME(R.id.fragment_home,
            R.layout.main_tab_home,
            R.drawable.tab_bar_ico_home_on,
            R.color.app_font_color_black,      // color when on.
            R.drawable.tab_bar_ico_home_off,
            R.color.app_font_color_black,  // color when off.
            R.id.home),
    SEARCH(R.id.fragment_search_top,
            R.layout.main_tab_search,
            R.drawable.tab_bar_ico_search_on,
            R.color.app_font_color_black,
            R.drawable.tab_bar_ico_search_off,
            R.color.app_font_color_black,
            R.id.search),
    CHANNEL(R.id.fragment_channel,
            R.layout.main_tab_channel,
            R.drawable.tab_bar_ico_ranking_on,
            R.color.app_font_color_black,
            R.drawable.tab_bar_ico_ranking_off,
            R.color.app_font_color_black,
            R.id.channel),
    BOOKSHELF(R.id.fragment_bookshelf,
            R.layout.main_tab_bookshelf,
            R.drawable.tab_bar_ico_bs_on,
            R.color.app_font_color_black,
            R.drawable.tab_bar_ico_bs_off,
            R.color.app_font_color_black,
            R.id.bookshelf),
    MYPAGE(R.id.fragment_mypage,
            R.layout.main_tab_mypage,
            R.drawable.tab_bar_ico_mypage_on,
            R.color.app_font_color_black,
            R.drawable.tab_bar_ico_mypage_off,
            R.color.app_font_color_black,
            R.id.mypage);

    /**
     * Each field keeps the constructor argument of the same position unchanged; nothing is
     * resolved or checked here.
     */
    private final int fragmentId;
    private final int layoutId;
    private final int iconOnRes;
    private final int textColor;
    private final int iconOffRes;
    private final int offTextColor;
    private final int menuId;

    MainTab(final int fragmentId,
            final int layoutId,
            final int iconOnRes,
            final int textColor,
            final int iconOffRes,
            final int offTextColor,
            final int menuId) {
        this.fragmentId = fragmentId;
        this.layoutId = layoutId;
        this.iconOnRes = iconOnRes;
        this.textColor = textColor;
        this.iconOffRes = iconOffRes;
        this.offTextColor = offTextColor;
        this.menuId = menuId;
    }

    public final int getFragmentId() {
        return fragmentId;
    }

    public final int getLayoutId() {
        return layoutId;
    }

    public final int getMenuId() {
        return menuId;
    }

    public final int getIconOnRes() {
        return iconOnRes;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final int getIconOffRes() {
        return iconOffRes;
    }

    public final int getOffTextColor() {
        return offTextColor;
    }

    /**
     * Returns the list built once in $ENTRIES instead of cloning values() on every call.
     */
    @NotNull
    public static EnumEntries<MainTab> getEntries() {
        return $ENTRIES;
    }

    /**
     * Declared after the constants, so when this static initializer runs, values() already holds
     * all five tabs.
     */
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
