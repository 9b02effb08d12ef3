/*
 * Shows toasts and snackbars. Every toast variant ends in showToastMessageWithLength, which builds
 * the toast through SafeToast with the application context, places it at the top, and shows it;
 * the resource variants resolve the string id first. Each kind has a static boolean flag that is
 * cleared before showing and set again right after, and a call that finds its flag cleared shows
 * nothing.
 */
package jp.seltarel.zenterex.util;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.view.SafeToast;

public class MessageUtils {

    /**
     * Shared by every toast call; it is a plain static field with no synchronization.
     */
    private static boolean toastAllowed = true;
    /**
     * 通信トースト
     * ネットワークに接続できない - error_message_for_network_is_unavailable
     */
    public static Toast showNetworkErrorToast() {
        // Uses the long duration, unlike showToastResource's short default.
        return MessageUtils.showToastResourceWithLength(R.string.error_message_for_network_is_unavailable, Toast.LENGTH_LONG);
    }

    private static boolean snackbarAllowed = true;
    /**
     * スナックバーを表示
     */
    public static void showSnackbar(View view, int messageId) {
        // A call that arrives while snackbarAllowed is false returns without showing anything.
        if (!snackbarAllowed) {
            return;
        }
        // The flag is set back as soon as show() returns.
        snackbarAllowed = false;
        Snackbar.make(view, messageId, Snackbar.LENGTH_SHORT).show();
        snackbarAllowed = true;
    }

    /**
     * トーストを表示
     */
    public static Toast showToastResource(int resourceId) {
        return MessageUtils.showToastResourceWithLength(resourceId, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string through the application context, so any resource id valid there works
     * without a view.
     */
    public static Toast showToastResourceWithLength(int resourceId, int duration) {
        return MessageUtils.showToastMessageWithLength(AppGlobalApplication.getInstance().getApplicationContext().getString(resourceId), duration);
    }

    public static Toast showToastMessage(String message) {
        return MessageUtils.showToastMessageWithLength(message, Toast.LENGTH_SHORT);
    }

    /**
     * Returns null when toastAllowed is cleared, and otherwise the Toast that was shown, so
     * callers must handle null.
     */
    public static Toast showToastMessageWithLength(String message, int duration) {
        if(!toastAllowed) {
            return null;
        }
        toastAllowed = false;
        Toast toast = SafeToast.makeText(AppGlobalApplication.getInstance().getApplicationContext(), message, duration);
        // Pins the toast to the top with no horizontal offset and a vertical offset of 150 pixels.
        toast.setGravity(Gravity.TOP, 0, 150);
        toast.show();
        toastAllowed = true;
        return toast;
    }
}
