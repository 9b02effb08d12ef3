/*
 * Hosts two CommonWebViewFragment pages in a ViewPager under a two-tab strip, either as a FAQ/help
 * pair or as a coin/ticket list pair, chosen by the page type. initData settles the page type,
 * since a type restored in onCreate wins over the intent's. It then builds one argument Bundle per
 * fragment from the shared intent extras. initView adds each page's type code through a setup
 * method, hands the Bundles to the fragments and connects the pager and tab listeners, which keep
 * selectedTab and pageType current. onKeyDown uses selectedTab to walk web history, and pageType
 * is saved and read back in onCreate.
 */
package jp.seltarel.zenterex.activity.common.webview;

import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.common.webview.fragment.CommonWebViewFragment;
import jp.seltarel.zenterex.common.IntentKeys;

public class CommonTabBarWebViewActivity extends BaseActivity {
    /**
     * Created in initData and given their page-type codes by a setup method. Each is then read by
     * its fragment in initView, and read again by the tab listener to reset pageType.
     */
    Bundle firstArguments;
    CommonWebViewFragment firstFragment;
    /**
     * Assigned only by the two setup methods, so for any other page type they stay null and no
     * tabs are added.
     */
    TabLayout.e firstTab;
    Bundle secondArguments;
    CommonWebViewFragment secondFragment;
    TabLayout.e secondTab;

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Index of the visible page, 0 or 1. initView sets it from the page type, both listeners
     * update it, and onKeyDown reads it.
     */
    int selectedTab = 0;

    /**
     * Reassigned by the tab listener for index 0 or 1, so the saved type follows the last selected
     * tab. For example, a screen opened as USER_COIN_LIST whose second tab is then picked saves
     * USER_TICKET_LIST. On recreation it then starts with selectedTab 1.
     */
    CommonWebViewFragment.PageType pageType;
    TabPagerAdapter pagerAdapter;

    /**
     * Always puts FAQ first and HELP second, whichever was requested; the requested type only
     * decides selectedTab. Each title string is also written into the title TextView of the custom
     * tab layout.
     */
    protected void setupHelpTabs() {
        firstArguments.putInt(IntentKeys.PAGE_TYPE, CommonWebViewFragment.PageType.FAQ.getCode());
        secondArguments.putInt(IntentKeys.PAGE_TYPE, CommonWebViewFragment.PageType.HELP.getCode());

        tabLayout.setVisibility(View.VISIBLE);

        firstTab = tabLayout.a().a(getResources().getString(R.string.common_web_view_activity_suport_help_tab_01_title));
        secondTab = tabLayout.a().a(getResources().getString(R.string.common_web_view_activity_suport_help_tab_02_title));

        firstTab.a(R.layout.common_webview_tab);
        secondTab.a(R.layout.common_webview_tab);

        ((TextView)firstTab.a().findViewById(R.id.title))
                .setText(getResources().getString(R.string.common_web_view_activity_suport_help_tab_01_title));
        ((TextView)secondTab.a().findViewById(R.id.title))
                .setText(getResources().getString(R.string.common_web_view_activity_suport_help_tab_02_title));

        tabLayout.a(firstTab);
        tabLayout.a(secondTab);
    }

    /**
     * Same pairing as setupHelpTabs but for coin and ticket lists. It does not set the strip's
     * visibility, so the layout's own setting applies.
     */
    protected void setupCoinAndTicketTabs() {
        firstArguments.putInt(IntentKeys.PAGE_TYPE, CommonWebViewFragment.PageType.USER_COIN_LIST.getCode());
        secondArguments.putInt(IntentKeys.PAGE_TYPE, CommonWebViewFragment.PageType.USER_TICKET_LIST.getCode());

        firstTab = tabLayout.a().a(getResources().getString(R.string.common_web_view_activity_coin_and_ticket_tab_01_title));
        secondTab = tabLayout.a().a(getResources().getString(R.string.common_web_view_activity_coin_and_ticket_tab_02_title));

        firstTab.a(R.layout.common_webview_tab);
        secondTab.a(R.layout.common_webview_tab);

        ((TextView)firstTab.a().findViewById(R.id.title))
                .setText(getResources().getString(R.string.common_web_view_activity_coin_and_ticket_tab_01_title));
        ((TextView)secondTab.a().findViewById(R.id.title))
                .setText(getResources().getString(R.string.common_web_view_activity_coin_and_ticket_tab_02_title));

        tabLayout.a(firstTab);
        tabLayout.a(secondTab);
    }

    //region override
    @Override
    protected void initData() {
        super.initData();
        // pageType is non-null here only when onCreate restored a known type; otherwise the
        // intent's code is used, defaulting to 0.
        if (pageType == null) {
            int pageTypeCode = getIntent().getIntExtra(IntentKeys.PAGE_TYPE, 0);
            pageType = CommonWebViewFragment.PageType.fromCode(pageTypeCode);
        }

        // The fragments are always new instances, because onCreate gives the base class no saved
        // state to bring old ones back from.
        firstFragment = new CommonWebViewFragment();
        secondFragment = new CommonWebViewFragment();

        // Both Bundles get the same extras and differ only by the page type added later. A missing
        // long extra becomes 0 and a missing string becomes null.
        firstArguments = new Bundle();
        firstArguments.putLong(IntentKeys.PRODUCT_ID, getIntent().getLongExtra(IntentKeys.PRODUCT_ID, 0));
        firstArguments.putLong(IntentKeys.WEB_VIEW_LONG_ARG, getIntent().getLongExtra(IntentKeys.WEB_VIEW_LONG_ARG, 0));
        firstArguments.putString(IntentKeys.WEB_VIEW_STRING_ARG, getIntent().getStringExtra
            (IntentKeys.WEB_VIEW_STRING_ARG));

        secondArguments = new Bundle();
        secondArguments.putLong(IntentKeys.PRODUCT_ID, getIntent().getLongExtra(IntentKeys.PRODUCT_ID, 0));
        secondArguments.putLong(IntentKeys.WEB_VIEW_LONG_ARG, getIntent().getLongExtra(IntentKeys.WEB_VIEW_LONG_ARG, 0));
        secondArguments.putString(IntentKeys.WEB_VIEW_STRING_ARG, getIntent().getStringExtra
            (IntentKeys.WEB_VIEW_STRING_ARG));

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_common_tab_bar_web_view);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The requested type picks the tab pair and the starting tab. For example, HELP builds the
        // help pair with selectedTab 1. Any other type hides the strip and adds no tabs.
        switch (pageType) {
            case USER_COIN_LIST:
                selectedTab = 0;
                setupCoinAndTicketTabs();
                break;
            case USER_TICKET_LIST:
                selectedTab = 1;
                setupCoinAndTicketTabs();
                break;
            case FAQ:
                selectedTab = 0;
                setupHelpTabs();
                break;
            case HELP:
                selectedTab = 1;
                setupHelpTabs();
                break;
            default:
                tabLayout.setVisibility(View.GONE);
                break;
        }

        // Must run after the switch, so that each Bundle already holds the page-type code from its
        // setup method.
        firstFragment.readArguments(firstArguments);
        secondFragment.readArguments(secondArguments);

        // The page count is the tab count, 2 for the four handled types and 0 otherwise, so the
        // pager holds no pages when the strip is hidden.
        pagerAdapter = new TabPagerAdapter(e(), firstFragment, secondFragment,
            tabLayout.getTabCount(), selectedTab);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void a(int state) {
            }

            // Keeps selectedTab in step with the page index passed to this callback, so back
            // handling follows swipes too.
            @Override
            public void b(int position) {
                //viewPager 이동 시 tab선점
                tabLayout.a(position).e();
                selectedTab = position;
            }
        });
        viewPager.setPageMargin(100);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Moves the pager to tab.c() and stores it in selectedTab. Only for 0 or 1 does it
            // bold the chosen title, color both titles and reset pageType from that tab's Bundle;
            // other values skip the restyling and keep pageType.
            @Override
            public void a(TabLayout.e tab) {
                //tab클릭 시 viewPager 이동
                viewPager.setCurrentItem(tab.c());
                selectedTab = tab.c();

                if (tab.c() == 0) {
                    //텍스트 색상 및 스타일 변경
                    ((TextView) firstTab.a().findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);
                    ((TextView) secondTab.a().findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
                    ((TextView) firstTab.a().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_tab_layout_default_selected_tab_font_color));
                    ((TextView) secondTab.a().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_tab_layout_default_unselected_tab_font_color));

                    pageType = CommonWebViewFragment.PageType.fromCode(firstArguments.getInt(IntentKeys.PAGE_TYPE));

                } else if (tab.c() == 1) {
                    //텍스트 색상 및 스타일 변경
                    ((TextView) firstTab.a().findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
                    ((TextView) secondTab.a().findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);
                    ((TextView) firstTab.a().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_tab_layout_default_unselected_tab_font_color));
                    ((TextView) secondTab.a().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_tab_layout_default_selected_tab_font_color));

                    pageType = CommonWebViewFragment.PageType.fromCode(secondArguments.getInt(IntentKeys.PAGE_TYPE));

                }
            }

            @Override
            public void b(TabLayout.e tab) {

            }

            @Override
            public void c(TabLayout.e tab) {
                // A reselected tab is handled as a selected one. The first tab is already
                // selected when added, so the start selection of tab 0 lands here.
                a(tab);
            }

        });

        // Runs last, after the adapter and both listeners are attached, and only touches startTab
        // when it is non-null.
        TabLayout.e startTab = tabLayout.a(selectedTab);
        if (startTab != null) {
            startTab.e();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A saved UNKNOWN code becomes null, so initData falls back to the intent's page type. The
        // base class then gets null instead of the saved bundle.
        if (savedInstanceState != null) {
            pageType = CommonWebViewFragment.PageType.fromCode(savedInstanceState.getInt(IntentKeys.PAGE_TYPE));
            if (pageType == CommonWebViewFragment.PageType.UNKNOWN) {
                pageType = null;
            }
        }

        super.onCreate(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each fragment's web view is torn down with destroyWebView before all fragment, view and
        // Bundle references are dropped.
        if (firstFragment != null) {
            firstFragment.destroyWebView();
        }

        if (secondFragment != null) {
            secondFragment.destroyWebView();
        }

        firstFragment = null;
        secondFragment = null;

        pagerAdapter = null;
        viewPager = null;
        tabLayout = null;

        firstArguments = null;
        secondArguments = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes back in the current tab's web history. On tab 0 with no history, if tab
        // 1 has history it switches to tab 1 without returning, and the selectedTab == 1 check
        // below then sees whatever value selectedTab holds by then. On tab 1 with no history, it
        // switches to tab 0 when that has history. Otherwise the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if( selectedTab == 0 ) {
                if (firstFragment.getWebView() != null && firstFragment.getWebView().canGoBack()) {
                    firstFragment.getWebView().goBack();
                    return true;
                } else if (secondFragment.getWebView() != null && secondFragment.getWebView().canGoBack()) {
                    tabLayout.a(1).e();
                }
            }

            if( selectedTab == 1 ) {
                if (secondFragment.getWebView() != null && secondFragment.getWebView().canGoBack()) {
                    secondFragment.getWebView().goBack();
                    return true;
                } else if ( firstFragment.getWebView() != null && firstFragment.getWebView().canGoBack() ) {
                    tabLayout.a(0).e();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The empty body skips the inherited restore logic, so the saved state is only used by the
     * page-type read in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current page type's code, the value onCreate reads back.
        outState.putInt(IntentKeys.PAGE_TYPE, pageType.getCode());

        super.onSaveInstanceState(outState);
    }

    //endregion

    //region Inner Class
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Takes both fragments from the activity instead of creating them. Position 0 maps to the
         * first, 1 to the second and any other position to null, and the page count is the
         * tabCount it was built with.
         */
        int tabCount;
        CommonWebViewFragment firstFragment;
        CommonWebViewFragment secondFragment;
        int initialPosition;

        public TabPagerAdapter(FragmentManager fm, CommonWebViewFragment firstFragment, CommonWebViewFragment secondFragment, int tabCount, int initialPosition) {
            super(fm);

            this.tabCount = tabCount;
            this.initialPosition = initialPosition;

            this.firstFragment = firstFragment;
            this.secondFragment = secondFragment;
        }

        @Override
        public Fragment a(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = this.firstFragment;
                    break;
                case 1:
                    fragment = this.secondFragment;
                    break;
                default:
                    fragment = null;
                    break;
            }

            return fragment;
        }

        @Override
        public int b() {
            return tabCount;
        }
    }
    //endregion
}
