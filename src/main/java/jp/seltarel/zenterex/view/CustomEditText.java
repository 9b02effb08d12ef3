/*
 * Runs a screen-supplied action when the back key is released while this field holds the input
 * method, then passes the key on.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box that tells its screen when the back key closes the keyboard.
 */
public class CustomEditText extends AppCompatEditText {

    private Runnable backKeyActionListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomBackKeyActionListener(Runnable listener) {
        this.backKeyActionListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Down and up both arrive here, so acting only on ACTION_UP runs the listener once per
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backKeyActionListener != null) {
            backKeyActionListener.run();
        }
        // Returning super's result leaves the key to the normal pre-IME path, so the listener does
        // not consume it.
        return super.onKeyPreIme(keyCode, event);
    }
}
