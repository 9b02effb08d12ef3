/*
 * Sizes a FrameLayout from its width alone: the width comes from the parent's measure spec or,
 * when useScreenWidth is set, from one column's share of the screen. The height is that width
 * times aspectRatio, and every child is forced to exactly that size.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;

public class AutoReSizeLinearLayoutForMain extends FrameLayout {
	public final int columnCount = 3;
	/**
	 * getDimension returns pixels, so the spacing matches metrics.widthPixels in onMeasure.
	 */
	public final float pageSpacing = AppGlobalApplication.getInstance().getApplicationContext().getResources().getDimension(2131166393);
	private float aspectRatio;
	private float widthScale = 1.0f;
	private boolean useScreenWidth = false;

	public AutoReSizeLinearLayoutForMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(
					attrs, R.styleable.D, defStyle, defStyle);
			// The ratio defaults to 1.43 when the attribute is absent; with null attrs it stays 0,
			// giving zero height.
			aspectRatio = a.getFloat(R.styleable.D_aspectRatio, 143.0f/100.0f);
			a.recycle();
		}
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (useScreenWidth) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

			DisplayMetrics metrics = new DisplayMetrics();

			wm.getDefaultDisplay().getMetrics(metrics);
			// Subtracts four spacings for three columns, e.g. (1080 - 4*12) / 3 * 1.0 = 344.
			widthSize = (int) Math.ceil(((float)metrics.widthPixels - (pageSpacing * 4))/(float) columnCount * widthScale);
		}
		// The cast truncates, e.g. 344 * 1.43 = 491.92 becomes 491.
		int heightSize = (int) (widthSize * aspectRatio);

		setMeasuredDimension( widthSize, heightSize);

		// Re-measures each child with EXACTLY specs, overriding the sizes from super.onMeasure.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(
					MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
			);
		}
	}
}
