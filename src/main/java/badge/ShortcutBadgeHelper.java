package badge;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The app's count badge on the launcher icon, shown through the ShortcutBadger library.
 */
public class ShortcutBadgeHelper {

    public static boolean isBadgeSupported(Context context) {
        return ShortcutBadger.isBadgeCounterSupported(context);
    }

    public static boolean applyBadgeCount(Context context, int badgeCount) {
        return ShortcutBadger.applyCount(context, badgeCount);
    }

    public static boolean removeBadgeCount(Context context) {
        return ShortcutBadger.removeCount(context);
    }
}
