/*
 * Image view for viewer pages that pins zoom to the range 1.0 to 2.0. setImageBitmap passes those
 * limits with no base matrix, and getMinScale and getMaxScale return the same bounds. Each touch
 * is reported to DetectTouchUtils before normal dispatch.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageViewerImageViewTouch extends ImageViewTouch {
    public ImageViewerImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}// end of ImageViewerImageViewTouch

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Null matrix with min scale 1.0 and max 2.0, matching the getters below.
		super.setImageBitmap(bitmap, null, 1.0f, 2.0f);
	}// end of setImageBitmap

	@Override
	public float getMaxScale () {
		return 2.0f;
	}// end of getMaxScale

	@Override
	public float getMinScale () {
		return 1.0f;
	}// end of getMinScale

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean isDrawable = true;

		if (isDrawable == false) {
			setMeasuredDimension(0, 0);
			return ;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}// end of onMeasure

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports the event first, then returns whatever the parent's dispatch returns.
        DetectTouchUtils.viewOnTouch("it.sephiroth.android.library.imagezoom", this, event);
        return super.dispatchTouchEvent(event);
    }


}
