package jp.seltarel.zenterex.view;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Repeats the wrapped adapter's pages, mapping each position to position modulo the real count.
 */
public class LoopingPagerAdapter extends PagerAdapter {

	/**
	 * Number of repeats on each side of the middle copy.
	 */
	static final int LOOP_MULTIPLIER = 100;
	private PagerAdapter wrappedAdapter;

	public LoopingPagerAdapter(PagerAdapter wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
	}

	/**
	 * Returns 0 for an empty adapter to avoid dividing by zero. With 3 pages, position 7 maps to
	 * 1.
	 */
	private int toRealPosition(int position) {
		if (getRealCount() == 0) {
			return 0;
		}
		return position % getRealCount();
	}

	@Override
	public void b(ViewGroup container, int position, Object object) {
		// Positions are remapped before delegating. Calls without a position pass through
		// unchanged.
		this.wrappedAdapter.b(container, toRealPosition(position), object);
	}

	@Override
	public void d(ViewGroup container) {
		this.wrappedAdapter.d(container);
	}

	@Override
	public int e() {
		// Gives 201 copies of the real pages, so 3 pages yield 603 positions and 0 pages yield 0.
		return getRealCount() * (1 + LOOP_MULTIPLIER * 2);
	}

	@Override
	public int f(Object object) {
		return this.wrappedAdapter.f(object);
	}

	@Override
	public CharSequence g(int position) {
		return this.wrappedAdapter.g(toRealPosition(position));
	}

	@Override
	public float h(int position) {
		return this.wrappedAdapter.h(toRealPosition(position));
	}

	@Override
	public Object j(ViewGroup container, int position) {
		return this.wrappedAdapter.j(container, toRealPosition(position));
	}

	@Override
	public boolean k(View view, Object object) {
		return this.wrappedAdapter.k(view, object);
	}

	@Override
	public void l() {
		this.wrappedAdapter.l();
	}

	@Override
	public void m(DataSetObserver observer) {
		this.wrappedAdapter.m(observer);
	}

	@Override
	public void n(Parcelable state, ClassLoader loader) {
		this.wrappedAdapter.n(state, loader);
	}

	@Override
	public Parcelable o() {
		return this.wrappedAdapter.o();
	}

	@Override
	public void q(ViewGroup container, int position, Object object) {
		this.wrappedAdapter.q(container, toRealPosition(position), object);
	}

	@Override
	public void t(ViewGroup container) {
		this.wrappedAdapter.t(container);
	}

	@Override
	public void u(DataSetObserver observer) {
		this.wrappedAdapter.u(observer);
	}

	int getRealCount() {
		return wrappedAdapter.e();
	}
}
