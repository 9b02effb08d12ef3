/*
 * Defers work until a view has real dimensions. onLayoutReady passes the view and callback to
 * awaitLayoutMeasured, which registers a global layout listener on the view's tree.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewLayoutUtil {

    // Invokes the callback once, after the view has been laid out with a non-zero measured size.
    private static final <T extends View>void awaitLayoutMeasured(final T view, final Function1<? super T, Unit> callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A layout pass that leaves the width or the height at zero is ignored, and the
                // listener stays attached until a later pass measures both above zero.
                if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.invoke(view);
                }

            }
        });
    }

    public static final void onLayoutReady(View view, Function1 callback) {
        awaitLayoutMeasured(view, callback);
    }
}
