/*
 * Wraps a platform Toast so that adding its window goes through a WindowManager that catches and
 * logs exceptions instead of letting them propagate. Before each show, and after each setView,
 * reflection overwrites the toast view's private mContext field with a ToastContextWrapper. That
 * wrapper's application context hands out a SafeWindowManager for the window service. The public
 * Toast methods overridden here forward to the wrapped toast, which is either a fresh Toast or one
 * built by Toast.makeText.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

import jp.seltarel.zenterex.util.LogUtil;

public final class SafeToast extends Toast {

    /**
     * Overrides only getApplicationContext and returns a new ApplicationContextWrapper around the
     * real application context on every call.
     */
    private final class ToastContextWrapper extends ContextWrapper {

        private final class ApplicationContextWrapper extends ContextWrapper {

            @Override
            public Object getSystemService(String name) {
                // Only the window service is replaced; every other service comes from the base
                // context unchanged.
                if (Context.WINDOW_SERVICE.equals(name)) {
                    return new SafeWindowManager((WindowManager) getBaseContext().getSystemService(name));
                }
                return super.getSystemService(name);
            }

            private ApplicationContextWrapper(Context base) {
                super(base);
            }

            /**
             * Forwards each WindowManager call to the real manager. Only addView catches, logging
             * BadTokenException and any other Throwable.
             */
            private final class SafeWindowManager implements WindowManager {

                private final WindowManager delegate;

                @Override
                public void addView(View view, ViewGroup.LayoutParams params) {
                    try {
                        delegate.addView(view, params);
                    } catch (BadTokenException e) {
                        LogUtil.logException(e);
                    } catch (Throwable e) {
                        LogUtil.logException(e);
                    }
                }

                @Override
                public Display getDefaultDisplay() {
                    return delegate.getDefaultDisplay();
                }

                @Override
                public void removeView(View view) {
                    delegate.removeView(view);
                }

                @Override
                public void removeViewImmediate(View view) {
                    delegate.removeViewImmediate(view);
                }

                @Override
                public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
                    delegate.updateViewLayout(view, params);
                }

                @Override
                public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
                    delegate.requestAppKeyboardShortcuts(receiver, deviceId);
                }

                public android.graphics.Region getCurrentImeTouchRegion() {
                    return delegate.getCurrentImeTouchRegion();
                }

                private SafeWindowManager(WindowManager delegate) {
                    this.delegate = delegate;
                }
            }
        }

        @Override
        public Context getApplicationContext() {
            return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
        }

        ToastContextWrapper(Context base) {
            super(base);
        }
    }

    private Field contextField;
    private final Toast wrappedToast;

    public SafeToast(Context context) {
        super(context);
        findContextField();
        // The Toast made by super(context) is not the one shown; show and the setters act on this
        // separate instance.
        wrappedToast = new Toast(context);
    }

    private void findContextField() {
        try {
            // Looks up View's private mContext field once per instance. If the lookup fails, the
            // field stays null and later injections end in the log.
            contextField = View.class.getDeclaredField("mContext");
            contextField.setAccessible(true);
        } catch (Throwable e) {
            LogUtil.logException(e);
        }
    }

    private void injectContextWrapper() {
        try {
            // Wraps whatever context the view has now, so a second show wraps the previous wrapper
            // again. A null view or field ends in the catch, and the toast still shows with its
            // old context.
            contextField.set(wrappedToast.getView(), new ToastContextWrapper(wrappedToast.getView().getContext()));
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast r = Toast.makeText(context, text, duration);
        // The Toast built by makeText becomes the wrapped toast through the private constructor,
        // keeping its text and duration.
        return new SafeToast(context, r);
    }

    @Override
    public void cancel() {
        wrappedToast.cancel();
    }

    @Override
    public int getDuration() {
        return wrappedToast.getDuration();
    }

    @Override
    public int getGravity() {
        return wrappedToast.getGravity();
    }

    @Override
    public float getHorizontalMargin() {
        return wrappedToast.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        return wrappedToast.getVerticalMargin();
    }

    @Override
    public View getView() {
        return wrappedToast.getView();
    }

    @Override
    public int getXOffset() {
        return wrappedToast.getXOffset();
    }

    @Override
    public int getYOffset() {
        return wrappedToast.getYOffset();
    }

    @Override
    public void setDuration(int duration) {
        wrappedToast.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        wrappedToast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        wrappedToast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public void setText(int resId) {
        wrappedToast.setText(resId);
    }

    @Override
    public void setView(View view) {
        wrappedToast.setView(view);
        // A new view brings its own context, so the wrapper is injected again right away.
        injectContextWrapper();
    }

    @Override
    public void show() {
        injectContextWrapper();
        wrappedToast.show();
    }

    @Override
    public void setText(CharSequence s) {
        wrappedToast.setText(s);
    }

    private SafeToast(Context context, Toast toastToWrap) {
        super(context);
        findContextField();
        wrappedToast = toastToWrap;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        // Resolves the resource to text and defers to the CharSequence version.
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
