/*
 * Enumerates six values that NavigationHost.dispatchEvent delivers together with a MainTab;
 * getEntries returns them as a Kotlin EnumEntries list in declaration order.
 */
package jp.seltarel.zenterex.kotlin.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NavigationEvent {
    NAVIGATION_TYPE_CHANGED,
    RESTORE,
    ON_RESUME,
    SCHEME,
    ON_FINISH_CHECK_ATTENDANCE,
    NONE;
    @NotNull
    public static EnumEntries<NavigationEvent> getEntries() {
        return $ENTRIES;
    }
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
