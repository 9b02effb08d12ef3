/*
 * Hosts a three-page bookshelf screen that keeps a tab strip and a view pager in step: history at
 * position 0, bookmarks at 1 and messages at 2. onCreateView builds the header first, then the
 * tabs, then the pager, because the history and bookmark pages are handed the header's edit-mode
 * views when they are created. Edit mode, list reloads and the message badge are driven mostly
 * through named events on the shared AppObserverNotificationManager. selectedTabIndex is written
 * by both the tab and page listeners and is set back to 0 by v(), which also drops the pager and
 * tab references and unregisters the badge observer added in onCreateView.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.bookshelf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.c.AnalyticsTracker;
import jp.seltarel.zenterex.c.AppObserverNotificationManager;
import jp.seltarel.zenterex.c.AppPreferences;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.e.DisplayUtils;

public class MainBookshelfFragment extends BaseMainTabFragment {

	TabLayout tabLayout;
	TabLayout.Tab historyTab, bookmarkTab, messageTab;
	BookshelfPagerAdapter pagerAdapter;
	ViewPager viewPager;
	ProductHistoryFragment historyFragment;
	BookmarkFragment bookmarkFragment;
	AppNotificationFragment notificationFragment;
	/**
	 * Position shared by the tab and page listeners; read when the view is built to pick the
	 * starting tab and page, and forced back to 0 in v().
	 */
	int selectedTabIndex = 0;
	AppBarLayout appBarLayout;
	View customActionBarFrame;
	TextView titleView;
	/**
	 * Its label doubles as the edit-mode flag: the click handler compares the current text with
	 * the edit and cancel strings to decide which way to toggle.
	 */
	Button editButton;
	/**
	 * Shown while a list is in edit mode; it is also handed to the history and bookmark pages
	 * together with the select-all and delete buttons.
	 */
	View editModeFrame;
	Button selectAllButton;
	Button deleteButton;

	private void registerBadgeObserver() {
		// The no-argument Handler is bound to the looper of the thread running onCreateView, so
		// badge updates posted under this event name run on that thread; v() removes this
		// registration by the same name.
		AppObserverNotificationManager.getInstance().addObserver("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_MESSAGE_TAB", this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.debug("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_MESSAGE_TAB !!!!!");
				updateBadgeIcon();
			}
		});
	}

	/**
	 * Returns the header to its non-editing look without posting any reload; it is called on every
	 * page change, so a newly shown page never starts with the edit controls visible.
	 */
	private void resetEditMenu() {
		editButton.setText(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit));
		editModeFrame.setVisibility(View.GONE);
	}

	private void updateBadgeIcon() {
		try {
			// With a message tab present, the badge shows only when a latest message date exists
			// and is newer than the time the message tab was last viewed, e.g. checked at 1,000 ms
			// and latest message at 2,000 ms gives VISIBLE, while a missing activity or date, or
			// an equal or older date, hides it.
			if ( messageTab != null && activity != null && activity.getLatestMessageDate() != null && AppPreferences.getInstance().getMessageTabCheckedTime() < activity.getLatestMessageDate().getTime() ) {
				messageTab.getCustomView().findViewById(R.id.badge_icon).setVisibility(View.VISIBLE);
			}
			else {
				messageTab.getCustomView().findViewById(R.id.badge_icon).setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			LogUtil.error(e);
		}
	}

	/**
	 * Builds a fresh instance and passes it an empty Bundle through g; no arguments are read back
	 * anywhere in this class.
	 */
	public static synchronized MainBookshelfFragment newInstance() {
		MainBookshelfFragment fragment = new MainBookshelfFragment();
		Bundle args = new Bundle();
		fragment.g(args);
		return fragment;
	}

	private void initActionBar(View v) {
		appBarLayout = (AppBarLayout) v.findViewById(R.id.app_bar_layout);
		customActionBarFrame = v.findViewById(R.id.custom_action_bar_frame);
		titleView = (TextView) v.findViewById(R.id.custom_action_bar_title);
		titleView.setText(AppGlobalApplication.a().getResources().getString(R.string.tab_bar_menu_bookshelf));
		editModeFrame = v.findViewById(R.id.custom_action_bar_edit_mode_frame);
		selectAllButton = (Button) v.findViewById(R.id.custom_action_bar_edit_mode_select_all_button);
		deleteButton = (Button) v.findViewById(R.id.custom_action_bar_edit_mode_delete_button);
		editButton = (Button) v.findViewById(R.id.custom_action_bar_edit_button);
		editButton.setText(l().getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit));
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( viewPager != null ) {
					// Only pages 0 and 1 have an edit mode; on page 2 the page listener hides the
					// button, and any other position falls to default and does nothing.
					switch ( viewPager.getCurrentItem() ) {
						case 0:
							if ( editButton.getText().equals(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit)) ) {
								editButton.setText(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_edit_menu_layout_cancel));
								// Entering edit mode on history posts the history edit-mode
								// reload, while page 1 below posts the bookmark variant; leaving
								// edit mode on either page posts the same plain list reload.
								AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD");
								editModeFrame.setVisibility(View.VISIBLE);
							}
							else if ( editButton.getText().equals(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_edit_menu_layout_cancel)) ) {
								editButton.setText(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit));
								AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
								editModeFrame.setVisibility(View.GONE);
							}
							break;
						case 1:
							if ( editButton.getText().equals(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit)) ) {
								editButton.setText(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_edit_menu_layout_cancel));
								AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD_FOR_BOOKMARK");
								editModeFrame.setVisibility(View.VISIBLE);
							}
							else if ( editButton.getText().equals(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_edit_menu_layout_cancel)) ) {
								editButton.setText(AppGlobalApplication.a().getResources().getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit));
								AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
								editModeFrame.setVisibility(View.GONE);
							}
							break;
						default:
							break;
					}
				}
			}
		});
	}

	/**
	 * Bolds and colours the title view inside each tab's custom view, so all three tabs must
	 * already be set up by initTabs; a position outside 0 to 2 changes no styling but still
	 * refreshes the badge.
	 */
	private void updateTabStyles( int position ) {
		// 3개의 탭에 대해서 모두 폰트 설정
		if ( position == 0 ) {
			((TextView) historyTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);
			((TextView) bookmarkTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
			((TextView) messageTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
			((TextView) historyTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_selected_tab_font_color));
			((TextView) bookmarkTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_unselected_tab_font_color));
			((TextView) messageTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_unselected_tab_font_color));
		}
		else if ( position == 1 ) {
			((TextView) historyTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
			((TextView) bookmarkTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);
			((TextView) messageTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
			((TextView) historyTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_unselected_tab_font_color));
			((TextView) bookmarkTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_selected_tab_font_color));
			((TextView) messageTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_unselected_tab_font_color));
		}
		else if ( position == 2 ) {
			((TextView) historyTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
			((TextView) bookmarkTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
			((TextView) messageTab.getCustomView().findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);
			((TextView) historyTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_unselected_tab_font_color));
			((TextView) bookmarkTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_unselected_tab_font_color));
			((TextView) messageTab.getCustomView().findViewById(R.id.title)).setTextColor(ContextCompat.getColor(j(), R.color.app_tab_layout_default_selected_tab_font_color));

			// 메시지 탭이 선택되면 확인 시각 저장
			AppPreferences.getInstance().setMessageTabCheckedTime(System.currentTimeMillis());
			// The activity is told only after the new checked time has been stored.
			if ( activity != null ) {
				activity.onMessageTabChecked();
			}
		}

		// Runs for every position; after the message tab is selected the checked time equals now,
		// so the badge stays visible only if the latest message date is later than now.
		updateBadgeIcon();
	}

	private void initTabs(View v) {
		// tab layout
		tabLayout = (TabLayout) v.findViewById(R.id.tab_layout_bookshelf);
		// Each tab is tagged and labelled with the same fixed string; the insertion order below
		// fixes positions 0, 1 and 2, which both listeners use directly as pager page numbers.
		historyTab = tabLayout.newTab().setTag((Object) "HISTORY").a("HISTORY");
		bookmarkTab = tabLayout.newTab().setTag((Object) "BOOKMARK").a("BOOKMARK");
		messageTab = tabLayout.newTab().setTag((Object) "MESSAGE").a("MESSAGE");
		tabLayout.addTab(historyTab, 0);
		tabLayout.addTab(bookmarkTab, 1);
		tabLayout.addTab(messageTab, 2);
		historyTab.a(R.layout.bookshelf_tab_history);
		bookmarkTab.a(R.layout.bookshelf_tab_bookmark);
		messageTab.a(R.layout.bookshelf_tab_message);
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void a(TabLayout.Tab tab) {
				// Records the position first; the pager move and restyle are skipped while
				// viewPager is null, which is the case when the initial select() below runs inside
				// initTabs, before initViewPager.
				selectedTabIndex = tab.getPosition();

				if ( viewPager != null ) {
					viewPager.setCurrentItem(tab.getPosition());
					updateTabStyles(tab.getPosition());
				}
			}

			@Override
			public void b(TabLayout.Tab tab) {

			}

			@Override
			public void c(TabLayout.Tab tab) {

			}
		});
		tabLayout.setTabTextColors(ContextCompat.getColor(j(), R.color.app_font_color_black), ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
		// Because the listener skips styling while the pager does not exist yet, the stored
		// position is selected and then styled directly on the next line.
		tabLayout.getTabAt(selectedTabIndex).select();
		updateTabStyles(selectedTabIndex);
	}

	private void initPlaceholder(View v) {
	}

	private void initViewPager(View v) {
		// Both list pages get the same four header views, so the header's edit-mode controls are
		// shared between history and bookmarks; the message page gets none.
		historyFragment = ProductHistoryFragment.newInstance( customActionBarFrame, editModeFrame, selectAllButton, deleteButton );
		bookmarkFragment = BookmarkFragment.newInstance( customActionBarFrame, editModeFrame, selectAllButton, deleteButton );
		notificationFragment = AppNotificationFragment.newInstance();

		// 컴포넌트 초기화
		viewPager = (ViewPager) v.findViewById(R.id.view_pager_bookshelf);

		// 페이저 어댑터 생성
		pagerAdapter = new BookshelfPagerAdapter(k().e(), historyFragment, bookmarkFragment, notificationFragment);

		// 페이지 전환리스너 지정
		viewPager.a(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void a(int state) {
			}

			@Override
			public void b(int position) {
				// Keeps the tab strip in step when the user swipes, hides the edit button on the
				// message page, leaves edit mode, schedules a reload and tracks the page as a
				// screen.
				LogUtil.debug("!!!!! Page Position : %d !!!!!", position);

				if ( tabLayout != null ) {
					tabLayout.getTabAt(position).select();
				}

				selectedTabIndex = position;
				// 메시지 탭에서는 편집 버튼 숨김
				if ( position == 2 ) {
					editButton.setVisibility(View.INVISIBLE);
				}
				else {
					editButton.setVisibility(View.VISIBLE);	
				}

				try {
					if ( position == 2 ) {
						if ( activity != null ) {
							activity.onMessageTabSelected();
						}
					}
				}
				catch (Exception e) {
					LogUtil.error(e);
				}

				// Only the header is reset here; the lists learn of the change from the reload
				// posted below.
				resetEditMenu();

				// The plain list reload is posted 500 ms later on a Handler bound to the current
				// thread's looper, and it is posted for every page, the message page included.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 리로드 이벤트 전송
						AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
					}
				}, 500);

				// Screen names come from the page fragments' simple class names, so renaming those
				// classes changes what is tracked.
				switch ( position ) {
					case 0:
						AnalyticsTracker.getInstance().trackScreen(historyFragment.getClass().getSimpleName());
						break;
					case 1:
						AnalyticsTracker.getInstance().trackScreen(bookmarkFragment.getClass().getSimpleName());
						break;
					case 2:
						AnalyticsTracker.getInstance().trackScreen(notificationFragment.getClass().getSimpleName());
						break;
					default:
						break;
				}
			}
		});

		// 미리 로드할 페이지 수 지정
		viewPager.setOffscreenPageLimit(2);

		// 페이지간 20 만큼 마진
		viewPager.setPageMargin(DisplayUtils.dpToPx(20));

		// 어댑터 적용
		viewPager.setAdapter(pagerAdapter);

		// 선택 반영
		viewPager.setCurrentItem(selectedTabIndex);
	}

	@Override
	public void onTabShown() {
		super.onTabShown();

		// Acts only while the edit-mode frame is still visible on the history or bookmark page; it
		// posts the plain list reload but leaves the edit button text and the frame as they are.
		if ( tabLayout != null && editModeFrame != null && editModeFrame.getVisibility() == View.VISIBLE ) {
			if ( tabLayout.getSelectedTabPosition() == 0 || tabLayout.getSelectedTabPosition() == 1 ) {
				// 리로드 이벤트 전송
				AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
			}
		}
	}

	/**
	 * Switching goes through the tab's select(), so the tab listener moves the pager; the list
	 * type is then forced to HISTORY_LIST and a reload posted at once, without the 500 ms delay
	 * the page listener uses.
	 */
	public void selectHistoryTab() {
		if ( historyTab != null ) {
			historyTab.select();

			if ( historyFragment != null ) {
				historyFragment.setListType(ProductHistoryFragment.ListType.HISTORY_LIST);
				AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
			}
		}
	}

	/**
	 * Besides reloading, it switches to the message tab; the message list reload is posted 500 ms
	 * later, separately from the history reload that the page listener schedules.
	 */
	public void reloadMessages() {
		if ( messageTab != null ) {
			messageTab.select();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 리로드 이벤트 전송
					AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_APP_NOTIFICATION_EVENT_LIST_RELOAD");
				}
			}, 500);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 프레그먼트의 최상위 뷰 생성
		View v = inflater.inflate(R.layout.fragment_main_bookshelf, container, false);

		// Registered on every view creation and removed in v().
		registerBadgeObserver();

		// 상단 헤더 설정
		initActionBar(v);

		// 탭 설정
		initTabs(v);

		// 페이저 설정
		initViewPager(v);

		initPlaceholder(v);

		// 페이지 트래킹
		if ( selectedTabIndex == 0 ) {
			// Only position 0 is tracked at creation; other pages are tracked in the page change
			// listener.
			AnalyticsTracker.getInstance().trackScreen(historyFragment.getClass().getSimpleName());
		}

		return v;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onTabHidden() {

		if ( appBarLayout != null ) {
			// Leaving the main tab expands the header again, so it is fully shown when the tab
			// returns.
			appBarLayout.setExpanded(true);
		}

		if ( historyFragment != null && historyFragment.getListView() != null ) {
			historyFragment.getListView().a(0);
		}

		if ( bookmarkFragment != null && bookmarkFragment.getListView() != null ) {
			bookmarkFragment.getListView().a(0);
		}

		if ( notificationFragment != null && notificationFragment.getListView() != null ) {
			notificationFragment.getListView().a(0);
		}
	}

	@Override
	public void onTabReselected() {
		super.onTabReselected();

		if ( tabLayout != null ) {
			// Reselecting the main tab posts the list reload at once on the history or bookmark
			// page; on the message page the activity is notified instead, and any error is only
			// logged.
			if (tabLayout.getSelectedTabPosition() == 0 || tabLayout.getSelectedTabPosition() == 1) {
				// 리로드 이벤트 전송
				AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
			}

			try {
				if (tabLayout.getSelectedTabPosition() == 2 ) {
					if ( activity != null ) {
						activity.onMessageTabSelected();
					}
				}
			}
			catch (Exception e) {
				LogUtil.error(e);
			}
		}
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

		// Back to history, so the next onCreateView starts on page 0 and tracks that screen.
		selectedTabIndex = 0;

		// Only these references are dropped; the page fragments and the header view fields keep
		// their values.
		if ( pagerAdapter != null ) {
			pagerAdapter = null;
		}

		if ( viewPager != null ) {
			viewPager = null;
		}

		if ( historyTab != null ) {
			historyTab = null;
		}

		if ( bookmarkTab != null ) {
			bookmarkTab = null;
		}

		if ( messageTab != null ) {
			messageTab = null;
		}

		// After the tab strip is released, the badge observer is removed by the same event name
		// used in registerBadgeObserver.
		if ( tabLayout != null ) {
			tabLayout = null;
		}

		// 옵저버 해제
		AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_BADGE_ICON_UPDATE_FOR_MESSAGE_TAB", this);
	}
}
