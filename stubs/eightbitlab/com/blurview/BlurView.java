// Stand-in for the BlurView library's view: a plain frame that shows its children without blur,
// whether blur is switched on or off.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurEnabled(boolean enabled) {
    }

    /**
     * Each setter here ignores its argument; the library's chain configures the blurring of the
     * root view's content drawn behind this view.
     */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        return new BlurViewFacade() {
            @Override
            public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
                return this;
            }

            @Override
            public BlurViewFacade setBlurRadius(float radius) {
                return this;
            }

            @Override
            public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
                return this;
            }

            @Override
            public BlurViewFacade setBlurEnabled(boolean enabled) {
                return this;
            }
        };
    }
}
