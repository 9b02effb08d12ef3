package jp.seltarel.zenterex.viewer.textviewer;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Sets up  the maximum count of the ViewPager.
 *
 */

public class TextPagerAdapter extends PagerAdapter {

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// The same value as RtlViewPager.PAGE_OFFSET, which the index reversal is based on.
		return 2048;
	}

	// Removes the page view from the container.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object must be the View added for this position.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return null;
	}

	/**
	 * Uses the same mirror as RtlViewPager, so position 2043 gives page 5.
	 */
	public int toRealPosition(int position) {
		return RtlViewPager.reverseIndex(position);
	}
}
