/*
 * Defines two constants, BOTTOM and RAIL, and getEntries returns them as a Kotlin EnumEntries list
 * in declaration order.
 */
package jp.seltarel.zenterex.kotlin.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NavigationType {
    BOTTOM, RAIL;
    @NotNull
    public static EnumEntries<NavigationType> getEntries() {
        return $ENTRIES;
    }
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
