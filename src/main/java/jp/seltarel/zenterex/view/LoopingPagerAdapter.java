/*
 * Wraps a PagerAdapter so a ViewPager sees many copies of its pages and can keep paging in either
 * direction. Every position-based call is folded back onto the wrapped adapter's range by
 * toRealPosition. Object-based calls, state saving and observer registration go straight through,
 * since the page objects themselves come from the wrapped adapter.
 */
package jp.seltarel.zenterex.view;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LoopingPagerAdapter extends PagerAdapter {

	static final int LOOP_MULTIPLIER = 100;
	private PagerAdapter wrappedAdapter;

	public LoopingPagerAdapter(PagerAdapter wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
	}

	private int toRealPosition(int position) {
		// An empty wrapped adapter maps every position to 0, which also keeps the modulo from
		// dividing by zero.
		if (getRealCount() == 0) {
			return 0;
		}
		return position % getRealCount();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		this.wrappedAdapter.destroyItem(container, toRealPosition(position), object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		this.wrappedAdapter.finishUpdate(container);
	}

	@Override
	public int getCount() {
		// The virtual count is the real count times 201. With 3 real pages it is 603, and position
		// 305 maps to 305 % 3 = 2.
		return getRealCount() * (1 + LOOP_MULTIPLIER * 2);
	}

	@Override
	public int getItemPosition(Object object) {
		return this.wrappedAdapter.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.wrappedAdapter.getPageTitle(toRealPosition(position));
	}

	@Override
	public float getPageWidth(int position) {
		return this.wrappedAdapter.getPageWidth(toRealPosition(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return this.wrappedAdapter.instantiateItem(container, toRealPosition(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return this.wrappedAdapter.isViewFromObject(view, object);
	}

	@Override
	public void notifyDataSetChanged() {
		this.wrappedAdapter.notifyDataSetChanged();
		// The wrapped adapter is told first, then this adapter's own observers, so both recompute
		// with the new count.
		super.notifyDataSetChanged();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are kept on the wrapped adapter, so its change notifications reach the pager
		// directly.
		this.wrappedAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		this.wrappedAdapter.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return this.wrappedAdapter.saveState();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		this.wrappedAdapter.setPrimaryItem(container, toRealPosition(position), object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		this.wrappedAdapter.startUpdate(container);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		this.wrappedAdapter.unregisterDataSetObserver(observer);
	}

	int getRealCount() {
		return wrappedAdapter.getCount();
	}
}
