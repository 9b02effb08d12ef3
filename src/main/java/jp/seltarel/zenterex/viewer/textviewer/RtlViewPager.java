package jp.seltarel.zenterex.viewer.textviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 本を右開きにするための，ひっくり返し用
 * pendingPosition=-1が初期状態
 */
public class RtlViewPager extends ViewPager {

	public int pendingPosition = -1;
	public int currentPosition;

	/**
	 * Pages are mirrored around this value: page 5 sits at pager position 2043.
	 */
	static final int PAGE_OFFSET = 2048;

	public RtlViewPager(Context context) {
		super(context);
		// Runs after field initializers, so internalListener is already set. It goes to the
		// superclass because this class's addOnPageChangeListener only stores the user listener.
		super.addOnPageChangeListener(internalListener);
	}

	public RtlViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.addOnPageChangeListener(internalListener);
	}

	OnPageChangeListener internalListener = new OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if(userListener != null) userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if(userListener != null) userListener.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageSelected(int position) {
			// currentPosition is updated before the user listener sees the reversed page.
			currentPosition = reverseIndex(position);
			if(userListener != null) userListener.onPageSelected(currentPosition);
		}
	};

	OnPageChangeListener userListener;

	/**
	 * A utility method to reverse the page and array index.
	 */
	static int reverseIndex(int index){
		// Applying it twice gives back the original index.
		return PAGE_OFFSET - index;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(reverseIndex(item), smoothScroll);
	}

	/**
	 * Keeps the listener to receive the reversed page events.
	 * @param listener
	 */
	@Override
	public void addOnPageChangeListener(OnPageChangeListener listener) {
		// Replaces any earlier listener; null stops forwarding.
		userListener = listener;
	}


	/**
	 * Never lets child views take the horizontal scroll.
	 * @param v View
	 * @param checkV View
	 * @param dx delta x
	 * @param x x
	 * @param y y
	 * @return always false
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Child views never get a horizontal drag, so drags always turn pages.
		return false;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// A new adapter always starts at logical page 0, without animation.
		setCurrentItem(0, false);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(reverseIndex(item));
	}
}
