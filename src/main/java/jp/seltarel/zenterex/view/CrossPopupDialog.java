/*
 * Shows a full-window popup image with an enter animation, closed either by a close button after a
 * short delay or by a tap on the outer view. The allTouchCancel flag chosen in the constructor
 * decides which of the two paths setupButtons wires. The listener constructor always takes the
 * close-button path and also makes the image itself clickable. onCreate must set the layout before
 * the animation, image and buttons look up their views.
 */
package jp.seltarel.zenterex.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import jp.seltarel.zenterex.R;

public class CrossPopupDialog extends Dialog {

    private boolean allTouchCancel;
    private Activity activity;
    private int imageResId;
    private int enterAnimationResId;
    private View.OnClickListener imageClickListener = null;

    public CrossPopupDialog(Activity activity, int imageResId, int enterAnimationResId, boolean allTouchCancel) {
        super(activity, R.style.PopupTheme);

        this.activity = activity;
        this.imageResId = imageResId;
        this.enterAnimationResId = enterAnimationResId;
        this.allTouchCancel = allTouchCancel;
    }

    public CrossPopupDialog(Activity activity, int imageResId, int enterAnimationResId, View.OnClickListener listener) {
        super(activity, R.style.PopupTheme);

        this.allTouchCancel = false;
        this.activity = activity;
        this.imageResId = imageResId;
        this.enterAnimationResId = enterAnimationResId;
        this.imageClickListener = listener;
    }

    private void setupButtons() {
        // With the close button in use, the outer view is hidden, so only the button closes the
        // dialog. Otherwise the outer view dismisses at once and the button gets no listener.
        if(!allTouchCancel) {
            findViewById(R.id.close_button).setOnClickListener(this::dismissAfterDelay);
            findViewById(R.id.outer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.outer).setOnClickListener(this::dismissImmediately);
        }
    }

    private void setupImage() {
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(imageResId);
        if(imageClickListener != null) {
            imageView.setOnClickListener(imageClickListener);
        }
    }

    private void dismissAfterDelay(View view) {
        // Waits 500 ms before dismissing, posting to the looper of the thread that handled the
        // click.
        new Handler().postDelayed(this::dismiss, 500);
    }

    private void dismissImmediately(View view) {
        dismiss();
    }

    private void playEnterAnimation() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), enterAnimationResId);
        // Animates the decor view's first child, which holds the inflated layout, rather than the
        // window itself.
        decorView.getChildAt(0).startAnimation(enterAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_cross_popup_image_type);

        playEnterAnimation();
        setupImage();
        setupButtons();
    }

    @Override
    public void show() {
        // Returns without showing when the owning Activity is finishing.
        if(activity.isFinishing()) {
            return;
        }

        super.show();
    }


}
