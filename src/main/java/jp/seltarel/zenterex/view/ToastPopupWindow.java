/*
 * Shows short-lived PopupWindows as toasts and tracks one at a time in the static currentPopup.
 * Each show dismisses whatever popup that field holds. The bookmark, sale-type and gift toasts
 * look up a message and a top icon in static resource maps, inflate a common layout and show it
 * centered for 2000 ms. The text toast shows at the top for 3500 ms. All four go through
 * showPopup, which schedules dismissPopup on its own new Handler. The channel toast builds its own
 * top window, ties its cleanup to the current activity's lifecycle through an observer, and uses
 * the shared static handler for its timed dismissal and the later removal of that observer.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.util.DisplayUtil;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.product.ProductVO;

public class ToastPopupWindow {
    /**
     * Shared handler used only by the channel-toast path. It is created on whichever thread first
     * loads this class.
     */
    public static Handler handler = new Handler();
    /**
     * The popup most recently shown. Every show path dismisses it first. The channel path clears
     * it in removeLifecycleObserver, and the other paths clear it in dismissPopup.
     */
    private static PopupWindow currentPopup;
    /**
     * Shared across all showPopup calls. It is reset to 0 only after a successful show.
     */
    private static int retryCount=0;
    static PopupWindow getCurrentPopup() {
        return currentPopup;
    }

    enum ToastResourceType {
        string, drawable
    }

    /**
     * Keyed by whether a bookmark was added (true) or deleted (false), then by resource kind.
     */
    private static final HashMap<Boolean, HashMap<ToastResourceType, Integer>> bookmarkToastResources = new HashMap<Boolean, HashMap<ToastResourceType, Integer>>() {
        {
            this.put(true, new HashMap<ToastResourceType, Integer>() {
                {
                    this.put(ToastResourceType.string, R.string.product_home_activity_add_bookmark_toast_success_message);
                    this.put(ToastResourceType.drawable, R.drawable.home_ico_popup_bookmark_on);
                }
            });
            this.put(false, new HashMap<ToastResourceType, Integer>() {
                {
                    this.put(ToastResourceType.string, R.string.product_home_activity_delete_bookmark_toast_success_message);
                    this.put(ToastResourceType.drawable, R.drawable.home_ico_popup_bookmark_off);
                }
            });
        }
    };
    /**
     * Only WAIT_FREE and FREE_PLUS have entries, and both map to the same alarm on/off resources.
     * Any other sale type makes the lookup in showSalesToast throw.
     */
    private static final HashMap<ProductVO.SaleType, HashMap<Boolean, HashMap<ToastResourceType, Integer>>> salesTypeToastResources = new HashMap<ProductVO.SaleType, HashMap<Boolean, HashMap<ToastResourceType, Integer>>>() {
        {
            this.put(ProductVO.SaleType.WAIT_FREE, new HashMap<Boolean, HashMap<ToastResourceType, Integer>>() {
                {
                    this.put(true, new HashMap<ToastResourceType, Integer>() {
                        {
                            this.put(ToastResourceType.string, R.string.my_box_activity_push_setting_change_for_on);
                            this.put(ToastResourceType.drawable, R.drawable.home_ico_popup_alarm_on);
                        }
                    });
                    this.put(false, new HashMap<ToastResourceType, Integer>() {
                        {
                            this.put(ToastResourceType.string, R.string.my_box_activity_push_setting_change_for_off);
                            this.put(ToastResourceType.drawable, R.drawable.home_ico_popup_alarm_off);
                        }
                    });
                }
            });
            this.put(ProductVO.SaleType.FREE_PLUS, new HashMap<Boolean, HashMap<ToastResourceType, Integer>>() {
                {
                    this.put(true, new HashMap<ToastResourceType, Integer>() {
                        {
                            this.put(ToastResourceType.string, R.string.my_box_activity_push_setting_change_for_on);
                            this.put(ToastResourceType.drawable, R.drawable.home_ico_popup_alarm_on);
                        }
                    });
                    this.put(false, new HashMap<ToastResourceType, Integer>() {
                        {
                            this.put(ToastResourceType.string, R.string.my_box_activity_push_setting_change_for_off);
                            this.put(ToastResourceType.drawable, R.drawable.home_ico_popup_alarm_off);
                        }
                    });
                }
            });
        }
    };
    private static final HashMap<ToastResourceType, Integer> giftToastResources = new HashMap<ToastResourceType, Integer>() {
        {
            this.put(ToastResourceType.string, R.string.gift_ticket_received);
            this.put(ToastResourceType.drawable, R.drawable.home_ico_popup_gift);
        }
    };

    /**
     * A null context falls back to the current activity. Either way the inflater is themed with
     * PopupWindowTheme.
     */
    private static LayoutInflater createThemedInflater(Context context) {
        ContextThemeWrapper wrapper = context == null
                ? new ContextThemeWrapper(AppGlobalApplication.getCurrentActivity(), R.style.PopupWindowTheme)
                : new ContextThemeWrapper(context, R.style.PopupWindowTheme);
        return (LayoutInflater)wrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Takes a View only so it can serve as an OnClickListener through a method reference. The view
     * is ignored.
     */
    private static void dismissCurrentPopup(View v) {
        if (currentPopup != null) {
            currentPopup.dismiss();
        }
    }

    private static void showCentered(View view) {
        showWithGravity(view, Gravity.CENTER, null);
    }

    private static void showCenteredThen(View view, Runnable runnable) {
        showWithGravity(view, Gravity.CENTER, runnable);
    }

    private static void showWithGravity(View view, int gravity, Runnable runnable) {
        showPopup(view, gravity, runnable, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 2000);
    }

    /**
     * Dismisses the previous popup, shows the new one at gravity with a zero offset, and schedules
     * dismissPopup after duration ms.
     */
    private static void showPopup(View view, int gravity, final Runnable runnable, int width, int height, long duration) {
        if (currentPopup != null)
            currentPopup.dismiss();

        final PopupWindow window = new PopupWindow(view, width, height);
        final int left = 0, top = 0;
        window.setAnimationStyle(R.style.PopupWindowAnimation);
        try {
            window.showAtLocation(view, gravity, left, top);
        } catch (WindowManager.BadTokenException e) {
            LogUtil.printStackTrace(e);
            // Retry once on the next loop iteration when the window token is not ready yet
            if (retryCount < 1) {
                window.dismiss();
                // Retries on a later message loop turn with the same size and duration.
                new Handler().post(() -> showPopup(view, gravity, runnable, width, height, duration));
                retryCount++;
            }
            return;
        }
        retryCount = 0;
        // currentPopup is set only after a successful show, so a failed attempt leaves the field
        // as it was.
        currentPopup = window;
        // Each call uses a fresh Handler, so handler.removeCallbacksAndMessages in the channel
        // path never cancels this dismissal.
        new Handler().postDelayed(() -> dismissPopup(window, runnable), duration);
        LogUtil.debug("postDelayed ToastPopupWindow:L94");
    }

    /**
     * Runs the callback only after dismissing. currentPopup is cleared, if it still holds this
     * window, even if dismiss or the callback throws.
     */
    private static void dismissPopup(final PopupWindow window, final Runnable runnable) {
        try {
            window.dismiss();
            if (runnable != null)
                runnable.run();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        if (currentPopup == window)
            currentPopup = null;
    }

    /**
     * A bookmark toast shows for 2000 ms. Any exception from inflation or lookup is logged and
     * nothing is shown.
     */
    public static void showBookmarkToast(Context context, boolean add) {
        try {
            LayoutInflater inflater = createThemedInflater(context);
            final View view = inflater.inflate(R.layout.toast_popup_window_common, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(bookmarkToastResources.get(add).get(ToastResourceType.string));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, bookmarkToastResources.get(add).get(ToastResourceType.drawable), 0, 0);
            showCentered(view);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public static void showChannelRegisterToast(Context context, String channelName, boolean isRegister) {
        LifecycleOwner registeredOwner = null;
        ToastLifecycleObserver registeredObserver = null;
        try {
            // The current activity is used as the LifecycleOwner. Its ON_DESTROY dismisses the
            // popup and clears every callback on the shared handler, including this toast's
            // pending steps.
            final LifecycleOwner owner = AppGlobalApplication.getCurrentActivity();
            final ToastLifecycleObserver observer = new ToastLifecycleObserver() {
                @Override
                void onDestroy() {
                    if (getCurrentPopup() != null) {
                        getCurrentPopup().dismiss();
                    }
                    ToastPopupWindow.handler.removeCallbacksAndMessages(null);
                }
            };
            owner.getLifecycle().addObserver(observer);
            // Kept outside the try, so the catch block can unregister the observer if a later step
            // fails.
            registeredOwner = owner;
            registeredObserver = observer;

            final int showDuration = context.getResources().getInteger(R.integer.popup_window_slide_duration);
            float fixedWidth = context.getResources().getDimension(R.dimen.alter20dp) * 2;

            float rightWidth;
            if (isRegister) {
                rightWidth = context.getResources().getDimension(R.dimen.alter150dp);
            } else {
                rightWidth = context.getResources().getDimension(R.dimen.alter180dp);
            }

            // Caps the channel name's width so the fixed texts still fit. Example: a 1080 px
            // screen, a 450 px right text and 2 × 60 px fixed width give 1080 - 450 - 120 = 510.
            final int maxWidth = (int) (DisplayUtil.getScreenWidth(context) - rightWidth - fixedWidth);

            LayoutInflater inflater = createThemedInflater(context);
            final View view = inflater.inflate(R.layout.toast_popup_window_channel_registerd, null);

            TextView leftMessage = (TextView) view.findViewById(R.id.left_message);
            leftMessage.setText(R.string.channel_register_popup_left_text);

            TextView messageText = (TextView) view.findViewById(R.id.message_text);
            messageText.setText(channelName);
            messageText.setMaxWidth(maxWidth);

            TextView rightMessage = (TextView) view.findViewById(R.id.right_message);

            if (isRegister) {
                rightMessage.setText(R.string.channel_register_popup_text);
                rightMessage.setMinWidth((int) rightWidth);
            } else {
                rightMessage.setText(R.string.channel_unregister_popup_text);
            }

            // Clearing the shared handler here cancels any pending steps from an earlier channel
            // toast before this one is shown.
            if (currentPopup != null) {
                currentPopup.dismiss();
                handler.removeCallbacksAndMessages(null);
            }

            final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAnimationStyle(R.style.PopupWindowSlideAnimation);
            // Every dismissal, whether timed, by lifecycle or by a later toast, unregisters this
            // toast's observer.
            window.setOnDismissListener(() -> owner.getLifecycle().removeObserver(observer));
            int left = 0, top = 0;
            window.showAtLocation(view, Gravity.TOP, left, top);
            currentPopup = window;
            // Dismisses after 2000 ms, which removes the observer, then waits showDuration more ms
            // before clearing currentPopup unless a newer popup shows in it.
            handler.postDelayed(() -> dismissAfterDelay(window, owner, observer, showDuration), 2000);
            LogUtil.debug("postDelayed ToastPopupWindow:L306");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Best-effort cleanup. It may dismiss a popup shown by an earlier call if this one
            // never reached currentPopup.
            try {
                if (currentPopup != null) {
                    currentPopup.dismiss();
                }
                if (registeredOwner != null) {
                    registeredOwner.getLifecycle().removeObserver(registeredObserver);
                }
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
        }
    }

    /**
     * Runs on the shared handler 2000 ms after the channel toast shows. It dismisses the window
     * and schedules the final cleanup showDuration ms later.
     */
    private static void dismissAfterDelay(PopupWindow window, LifecycleOwner owner, ToastLifecycleObserver observer, int showDuration) {
        try {
            window.dismiss();
            handler.postDelayed(() -> removeLifecycleObserver(owner, observer), showDuration);
            LogUtil.debug("postDelayed ToastPopupWindow:L303");
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private static void removeLifecycleObserver(LifecycleOwner owner, ToastLifecycleObserver observer) {
        // For channel toasts, currentPopup is cleared here, not when the window is dismissed, and
        // only when the popup it holds is no longer showing.
        if (currentPopup != null && !currentPopup.isShowing())
            currentPopup = null;
        owner.getLifecycle().removeObserver(observer);
    }

    /**
     * The string resource is formatted with point and then parsed as HTML, with
     * SizeAndStrikeTagHandler handling custom tags. runnable runs after the toast is dismissed,
     * about 2000 ms after it shows.
     */
    public static void showGiftToast(Context context, int point, final Runnable runnable) {
        try {
            LayoutInflater inflater = createThemedInflater(context);
            final View view = inflater.inflate(R.layout.toast_popup_window_common, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(Html.fromHtml(String.format(textView.getContext().getString(giftToastResources.get(ToastResourceType.string)), point), null, new SizeAndStrikeTagHandler()));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, giftToastResources.get(ToastResourceType.drawable), 0, 0);
            showCenteredThen(view, runnable);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Sale types without an entry throw inside the try. The exception is logged and no toast is
     * shown.
     */
    public static void showSalesToast(Context context, ProductVO.SaleType saleType, boolean isOn) {
        try {
            LayoutInflater inflater = createThemedInflater(context);
            final View view = inflater.inflate(R.layout.toast_popup_window_common, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(salesTypeToastResources.get(saleType).get(isOn).get(ToastResourceType.string));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, salesTypeToastResources.get(saleType).get(isOn).get(ToastResourceType.drawable), 0, 0);
            showCentered(view);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Unlike the other show methods, this one has no try/catch, so inflation or lookup failures
     * reach the caller.
     */
    public static void showTextToast(Context context, String text) {
        LayoutInflater inflater = createThemedInflater(context);
        final View view = inflater.inflate(R.layout.toast_popup_window_text_message, null);

        TextView messageText = (TextView) view.findViewById(R.id.message_text);
        messageText.setText(text);
        View closeBtn = view.findViewById(R.id.close_button);
        // Closing early leaves the scheduled dismissal pending. It still runs later and clears
        // currentPopup if it still holds this popup.
        closeBtn.setOnClickListener(ToastPopupWindow::dismissCurrentPopup);
        showPopup(view, Gravity.TOP, null, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 3500);
    }

    private static abstract class ToastLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        abstract void onDestroy();
    }
}
