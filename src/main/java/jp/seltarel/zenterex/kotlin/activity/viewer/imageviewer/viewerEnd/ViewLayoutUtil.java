package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.r2_2;
import app.function.l_2;

public final class ViewLayoutUtil {

    // Invokes the callback once, after the view has been laid out with a non-zero measured size.
    private static final <T extends View>void awaitLayoutMeasured(final T view, final l_2<? super T, r2_2> callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes with a zero size are ignored, and the listener stays registered
                // until both dimensions are positive.
                if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                    // Removed before the callback runs, so the callback fires once even if it
                    // triggers another layout.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.invoke(view);
                }

            }
        });
    }

    public static final void onLayoutReady(View view, l_2 callback) {
        awaitLayoutMeasured(view, callback);
    }
}
