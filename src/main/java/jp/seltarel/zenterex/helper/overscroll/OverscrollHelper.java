package jp.seltarel.zenterex.helper.overscroll;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

/**
 * Puts an over-scroll decor on the viewer's vertical list or horizontal pager.
 */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static OverscrollDecor setUpListView(ListView listView) {
        return new OverscrollDecor(listView, false);
    }

    public static OverscrollDecor setUpViewPager(ViewPager viewPager) {
        return new OverscrollDecor(viewPager, true);
    }
}
