/*
 * Declares two callbacks, each receiving the MainTab being entered or exited.
 */
package jp.seltarel.zenterex.kotlin.navigation;

import org.jetbrains.annotations.NotNull;

public interface TabListener {
    void onTabEnter(@NotNull MainTab tab);
    void onTabExit(@NotNull MainTab tab);
}
