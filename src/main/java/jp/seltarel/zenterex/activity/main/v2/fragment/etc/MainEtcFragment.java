/*
 * Builds the "etc" tab: a three-column grid of menu entries between a full-width header and
 * footer, plus a banner list. The menu starts as a fixed default list and is then replaced from
 * cached JSON. The default is set up in registerObservers, which also subscribes to two named
 * events that push notice and campaign badge data into the adapter. onCreateView needs its order:
 * the lists must exist before initRecyclerView hands them to the adapter, and loadEtcData then
 * refills those same list objects from the cache. v() removes both observers under the same names
 * and owner.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.etc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.config.AppConfig;
import jp.seltarel.zenterex.manager.AppObserverNotificationManager;
import jp.seltarel.zenterex.manager.CacheManager;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.DisplayUtils;
import banner.BannerItem;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 메인 - 그외.
 */
public class MainEtcFragment extends BaseMainTabFragment {
    /**
     * Menu entries in grid order; they fill adapter positions 1 to size(), between the header at 0
     * and the footer after them.
     */
    ArrayList<EtcMenuAdapter.EtcMenuType> menuItems;
    ArrayList<BannerItem> banners;
    ResizableCustomImageView bannerImageView;
    AppBarLayout appBarLayout;
    View actionBarFrame;

    TextView titleView;
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;

    EtcMenuAdapter adapter;
    /**
     * Column count, used by the layout manager, by the span lookup for header and footer, and by
     * the padding arithmetic in loadEtcData.
     */
    final int spanCount = 3;


    String title = null;

    /**
     * totalDy is a running sum of every vertical delta since this listener was created and is
     * never reset; threshold is 48dp converted to pixels once, when the field is initialised.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int totalDy = 0;
        private final int threshold = DisplayUtils.dpToPx(48);

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalDy += dy;

            LogUtil.log("listViewScrollingListener - x : %d   ->   y : %d   --> overallXScroll : %d   //   %d",
                    dx, dy, totalDy, recyclerView.computeVerticalScrollOffset());

            // Deltas are still added to totalDy and logged before this early return, so the sum
            // keeps growing while activity is null.
            if (activity == null) {
                return;
            }

            if (dy > 0 && totalDy > threshold) {
                // 스크롤 업인데, threshold 값 이상 넘어가야 적용됨.
            } else if (dy < 0) {
                // 스크롤 다운일 경우
            }

        }
    };

    /**
     * Resets banners to an empty list and rebuilds the default menu before subscribing, so both
     * lists exist when initRecyclerView builds the adapter. Each Handler is created without a
     * Looper, so it binds to the calling thread's looper, and each is registered with this
     * fragment as owner, which is the key v() uses to remove it.
     */
    private void registerObservers() {
        banners = new ArrayList<>();
        loadDefaultMenu();

        AppObserverNotificationManager.getInstance().addObserver(
                "FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_NOTICE_MENU",
                this,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        LogUtil.log("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_NOTICE_MENU !!!!!");
                        refreshNoticeBadge();
                    }
                }
        );

        AppObserverNotificationManager.getInstance().addObserver(
                "FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_CAMPAIGN_MENU",
                this,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        LogUtil.log("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_CAMPAIGN_MENU !!!!!");
                        refreshCampaignBadge();
                    }
                }
        );
    }

    /**
     * Copies the activity's notice badge data into the adapter only when activity, that data and
     * the adapter are all present. c() is then called on the recycler's adapter whether or not
     * anything was copied, and any exception is logged.
     */
    private void refreshNoticeBadge() {
        try {
            if (activity != null && activity.getNoticeBadgeData() != null && adapter != null) {
                adapter.setNoticeBadgeData(activity.getNoticeBadgeData());
            }
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().c();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }

    /**
     * Same flow as refreshNoticeBadge, but for campaign badge data; the adapter gets campaign data
     * only through this observer, not at construction.
     */
    private void refreshCampaignBadge() {
        try {
            if (activity != null && activity.getCampaignBadgeData() != null && adapter != null) {
                adapter.setCampaignBadgeData(activity.getCampaignBadgeData());
            }
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().c();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

    }


    /**
     * Reuses the existing list when there is one, so a list already handed to the adapter is
     * refilled in place: six fixed entries, then the debug entries.
     */
    private void loadDefaultMenu() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        } else {
            menuItems.clear();
        }

        menuItems.add(EtcMenuAdapter.EtcMenuType.NOTICE);
        menuItems.add(EtcMenuAdapter.EtcMenuType.COIN_HISTORY);
        menuItems.add(EtcMenuAdapter.EtcMenuType.TICKET_HISTORY);
        menuItems.add(EtcMenuAdapter.EtcMenuType.CAMPAIGN_LIST);
        menuItems.add(EtcMenuAdapter.EtcMenuType.HELP);
        menuItems.add(EtcMenuAdapter.EtcMenuType.SETTING);
        addDebugMenuItems();
    }

    /**
     * Appends three extra entries only when AppConfig.debugMode is set. Both menu builders call
     * this last, so these entries always trail the grid and are left out of the padding
     * calculation in loadEtcData.
     */
    private void addDebugMenuItems() {
        if (AppConfig.debugMode) {
            menuItems.add(EtcMenuAdapter.EtcMenuType.DEBUG_MENU);
            menuItems.add(EtcMenuAdapter.EtcMenuType.BINGO);
            menuItems.add(EtcMenuAdapter.EtcMenuType.ATTEENDANCE);
        }
    }

    /**
     * 카테고리 item list load.
     */
    private void loadEtcData() {
        // Reads the cached menu id list. A null or malformed string makes new JSONArray throw;
        // that is logged below, and the current menu stays as it is.
        try {
            String json = CacheManager.getInstance().getString(CacheManager.CacheKey.getEtcMenuItemList);
            JSONArray jArray = new JSONArray(json);
            ArrayList<Integer> ids = new ArrayList<>();

            if (jArray != null && jArray.length() > 0) {
                for (int i=0; i < jArray.length(); i++) {
                    EtcMenuAdapter.EtcMenuType etcMenu = EtcMenuAdapter.EtcMenuType.fromId(jArray.getInt(i));
                    // Ids that map to null or UNKNOWN are dropped. Duplicate valid ids are kept,
                    // so the same entry can appear twice.
                    if (etcMenu == null || etcMenu == EtcMenuAdapter.EtcMenuType.UNKNOWN) {
                        continue;
                    }
                    ids.add(jArray.getInt(i));
                }
            }


            // The menu is replaced only when at least one valid id survived; an empty or
            // all-unknown cache leaves the previous menu in place.
            if (ids != null && ids.size() > 0) {
                if (menuItems == null) {
                    menuItems = new ArrayList<>();
                } else {
                    menuItems.clear();
                }

                // item count 계산.
                int itemCount = ids.size() / spanCount;
                // Rounds the id count up to whole rows. For example, 7 ids give 7/3 = 2 rows plus
                // 1 for the remainder, so 3 rows, and multiplying by 3 gives 9 cells.
                int rangeCount = itemCount + (ids.size() % spanCount > 0 ? 1 : 0);
                rangeCount = rangeCount * 3;

                for (int i=0; i<rangeCount; i++) {
                    try {
                        // Past the end of ids, get throws IndexOutOfBoundsException, so each
                        // missing cell becomes an UNKNOWN placeholder. With 7 ids, cells 7 and 8
                        // are UNKNOWN and the last row is full.
                        menuItems.add(EtcMenuAdapter.EtcMenuType.fromId(ids.get(i)));
                    } catch (Exception e) {
                        menuItems.add(EtcMenuAdapter.EtcMenuType.UNKNOWN);
                    }
                }

                addDebugMenuItems();
            }
        } catch (Exception json) {
            LogUtil.logException(json);
        }

        // If the cached banner string fails to parse, the exception comes before clear(), so the
        // old banners are kept. On success the list is emptied and refilled in place, and entries
        // that are not JSON objects are skipped.
        try {
            String json = CacheManager.getInstance().getString(CacheManager.CacheKey.getEtcBannerList);
            JSONArray jArray = new JSONArray(json);

            if (banners == null) {
                banners = new ArrayList<>();
            } else {
                banners.clear();
            }

            for (int i=0; i < jArray.length(); i++) {
                JSONObject dto = jArray.optJSONObject(i);
                if (dto != null) {
                    BannerItem b = new BannerItem();
                    b.parse(dto);
                    banners.add(b);
                }
            }
        } catch (Exception json) {
            LogUtil.logException(json);
        }

        try {
            // Runs after both lists are refilled; if it is called before initRecyclerView has set
            // recyclerView, the resulting exception is only logged.
            recyclerView.getAdapter().c();
        } catch (Exception null_e) {
            LogUtil.logException(null_e);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MainEtcFragment.
     */
    public static synchronized MainEtcFragment newInstance() {
        // Passes an empty Bundle through g(Bundle); the fragment reads no arguments.
        MainEtcFragment frag = new MainEtcFragment();
        Bundle args = new Bundle();
        frag.g(args);
        return frag;
    }

    /**
     * Needs a layout that has the action bar title, frame and app bar. The scroll flags make the
     * frame scroll with the content and leave the screen until it reaches its collapsed height.
     */
    private void initActionBar(View layout) {
        titleView = (TextView) layout.findViewById(R.id.custom_action_bar_title);
        titleView.setText(AppGlobalApplication.getInstance().getResources().getString(R.string.tab_bar_menu_etc));
        actionBarFrame = layout.findViewById(R.id.custom_action_bar_frame);
        appBarLayout = (AppBarLayout) layout.findViewById(R.id.app_bar_layout);
        ((AppBarLayout.LayoutParams) actionBarFrame.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
    }

    private void initRecyclerView(View layout) {
        recyclerView = (RecyclerView) layout.findViewById(R.id.list_recycler_view);
        gridLayoutManager = new GridLayoutManager(j(), spanCount);

        // Header/Footer 제외하고
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i == 0 || i == (menuItems.size() + 1)) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });

        // Requires activity to be set before onCreateView, or this call throws. The adapter gets
        // the notice badge data here, and the campaign badge data arrives only through its
        // observer.
        adapter = new EtcMenuAdapter(k(), menuItems, banners, activity.getNoticeBadgeData());
        // Layout ids are given in header, footer, normal-cell order.
        adapter.setLayoutIds(R.layout.fragment_main_list_item_common_recycler_view_header,
                R.layout.fragment_main_etc_grid_list_recycler_view_footer,
                R.layout.fragment_main_etc_grid_list_recycler_view_normal);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.a(scrollListener);

        bannerImageView = (ResizableCustomImageView) layout.findViewById(R.id.banner_image_view);
        bannerImageView.setVisibility(View.GONE);
        // Runs after the adapter is attached, so cached menu and banner data replaces the defaults
        // built in registerObservers.
        loadEtcData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_main_etc, container, false);
        // registerObservers must come before initRecyclerView, because the adapter is built from
        // menuItems and banners.
        registerObservers();
        initRecyclerView(layout);
        initActionBar(layout);
        return layout;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
    }

    @Override
    public void onTabHidden() {
        super.onTabHidden();

        // Does nothing if the view has not been built. The title reset is posted 100 ms later on
        // the current thread's looper.
        if (recyclerView != null && appBarLayout != null && titleView != null) {
            appBarLayout.setExpanded(true);
            recyclerView.a(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleView.setText(AppGlobalApplication.getInstance().getResources().getString(R.string.tab_bar_menu_etc));
                }
            }, 100);
        }
    }

    @Override
    public void onTabReselected() {
        super.onTabReselected();
        // Rebuilds the menu and banners from the cache; it makes no network request.
        loadEtcData();
    }

    @Override
    public void g() {
        super.g();
    }

    @Override
    public void g(Bundle args) {
        super.g(args);
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void v() {
        super.v();
        // Uses the same event names and owner as registerObservers, so both badge subscriptions
        // end here.
        AppObserverNotificationManager.getInstance().removeObserver(
                "FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_NOTICE_MENU",
                this);
        AppObserverNotificationManager.getInstance().removeObserver(
                "FRAGMENT_MAIN_ETC_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_CAMPAIGN_MENU",
                this);
    }
}
