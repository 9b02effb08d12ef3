/*
 * Shows rankings as three tabs over a ViewPager of RankingListFragment pages and keeps the two in
 * step: choosing a tab moves the pager and bolds that tab's label, leaving a tab sets its label
 * back to normal, and swiping to a page selects the matching tab. All views are found in
 * onCreateView, so the listeners, getCurrentFragment and scrollToTop need it to have run first.
 * scrollToTop passes the request to the visible page and then expands the app bar.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.ranking;

import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.activity.main.v2.fragment.ranking.adapter.RankingPagerAdapter;
import jp.seltarel.zenterex.activity.main.v2.fragment.ranking.adapter.fragment.RankingListFragment;
import jp.seltarel.zenterex.util.LogUtil;

public class RankingFragment extends BaseMainTabFragment {

  TabLayout tabLayout;
  ViewPager viewPager;
  AppBarLayout appBarLayout;

  public static synchronized RankingFragment newInstance() {
    RankingFragment result = new RankingFragment();

    return result;
  }

  TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      try {
        // Moving the pager fires onPageSelected, which selects this same tab again; that call
        // lands in the empty onTabReselected, so the round trip stops there. The cast below needs
        // each tab's custom view to be a TextView, otherwise the error is only logged.
        viewPager.setCurrentItem(tab.getPosition());
        (( TextView ) tab.getCustomView()).setTypeface(null, Typeface.BOLD);
      } catch ( Exception e ) {
        LogUtil.error(e);
      }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
      try {
        (( TextView ) tab.getCustomView()).setTypeface(null, Typeface.NORMAL);
      } catch ( Exception e ) {
        LogUtil.error(e);
      }
    }
  };

  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
      try {
        // getTabAt returns null for a position past the three tabs, and the resulting exception is
        // caught and logged.
        tabLayout.getTabAt(position).select();
      } catch ( Exception e ) {
        LogUtil.error(e);
      }
    }
  };

  RankingListFragment getFragmentAt(int position) {
    // Works only while the adapter is a RankingPagerAdapter whose items are RankingListFragment;
    // any other type throws ClassCastException, which scrollToTop catches.
    return (RankingListFragment) (( RankingPagerAdapter ) viewPager.getAdapter()).getItem(position);
  }

  RankingListFragment getCurrentFragment() {
    return getFragmentAt(viewPager.getCurrentItem());
  }

  @Override
  public void scrollToTop() {
    try {
      getCurrentFragment().scrollToTop();
      appBarLayout.setExpanded(true);
    } catch ( Exception e ) {
      LogUtil.error(e);
    }
  }

  @Override
  public void d(Bundle savedInstanceState) {
    super.d(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
    tabLayout = ( TabLayout ) rootView.findViewById(R.id.tab_layout);
    viewPager = ( ViewPager ) rootView.findViewById(R.id.view_pager_ranking);
    appBarLayout = ( AppBarLayout ) rootView.findViewById(R.id.app_bar_layout);
    tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ranking_tab_realtime));
    tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ranking_tab_daily));
    tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.ranking_tab_weekly));
    // addTab already selected the first tab before this listener was attached, so that tab's
    // starting weight comes from its layout, not from onTabSelected.
    tabLayout.setOnTabSelectedListener(tabSelectedListener);

    viewPager.setAdapter(new RankingPagerAdapter(k().e()));
    viewPager.addOnPageChangeListener(pageChangeListener);
    // Up to three pages on each side of the current one stay alive, so switching tabs does not
    // rebuild their lists.
    viewPager.setOffscreenPageLimit(3);
    return rootView;
  }
}
