package jp.seltarel.zenterex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/*
 * ViewPager 가 스크롤 가능한지 override 한 버전이다.
 * 일반적으로 첫번째 페이지나 끝페이지는 false 를 반환하도록 되어 있는데, 이를 불가능하도록 만든다.
 */
public class ForceScrollViewPager extends ViewPager {
	private boolean forceScroll = false;

	public ForceScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * When forced, this reports scrollable in both directions, even on the first or last page.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if(forceScroll) {
			return true;
		}
		return super.canScrollHorizontally(direction);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		// Each child is measured with no height limit, and the pager takes exactly the tallest
		// child's height. For example, children of 120 and 200 give 200. With no children, the
		// height is 0.
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if(h > height) height = h;
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// ViewPager 가 스크롤 가능하도록 강제로 설정할 때 사용.
	public void setForceEnabledHorizontalScroll(boolean enabled) {
		forceScroll = enabled;
	}

}
