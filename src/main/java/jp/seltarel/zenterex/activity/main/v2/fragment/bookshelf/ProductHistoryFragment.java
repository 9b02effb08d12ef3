/*
 * Shows one of several bookshelf product lists in a RecyclerView through a BookshelfListAdapter,
 * choosing the data source from listType. Most control runs through named events on
 * AppObserverNotificationManager: pull-to-refresh and the filter buttons post LIST_RELOAD, whose
 * handler empties the list, leaves edit mode, reloads the products and binds them again, while
 * EDIT_MODE_RELOAD switches the adapter into edit mode. onCreateView registers the observers and
 * loads the data before initViews builds the views, because initViews reads listProducts. v()
 * removes the three observers. listType, editMode, listProducts and the three count lists are
 * shared state, replaced on every load.
 */
package jp.seltarel.zenterex.activity.main.v2.fragment.bookshelf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.main.v2.BaseMainTabFragment;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.data.BookshelfDataManager;
import jp.seltarel.zenterex.model.product.Product;
import jp.seltarel.zenterex.notification.AppObserverNotificationManager;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.DisplayUtils;

public class ProductHistoryFragment extends BaseMainTabFragment {
    /**
     * Selects which source loadProducts reads and which filter button updateFilterButtons draws as
     * active. UNKNOWN and BOOKMARK_PRODUCT_LIST match no filter branch, so the buttons keep their
     * previous style and listeners; UNKNOWN also matches no source, so loadProducts leaves an
     * emptied list.
     */
    public enum ListType {
        UNKNOWN(-100),
        HISTORY_LIST(1),
        HAS_TICKET_PRODUCT_LIST(2),
        WAIT_FREE_TICKET_CHARGE_FINISHED_PRODUCT_LIST(3),
        BOOKMARK_PRODUCT_LIST(4);

        private final int value;
        ListType(int value) {
            this.value = value;
        }
    }

    /**
     * Starts as HISTORY_LIST and changes only through setListType, which the filter buttons call
     * before they post a reload.
     */
    protected ListType listType = ListType.HISTORY_LIST;

    protected BookshelfListAdapter listAdapter = null;
    protected RecyclerView recyclerView = null;
    protected BookshelfListAdapter.EditMode editMode;
    protected LinearLayoutManager layoutManager = null;
    /**
     * The list bound to the adapter. loadProducts replaces the reference, so the adapter only sees
     * new data after setData is called again.
     */
    protected ArrayList<Product> listProducts;
    /**
     * These three lists are fetched on every load, whatever listType is, so the filter buttons can
     * show all three totals.
     */
    ArrayList<Product> historyProducts;
    ArrayList<Product> waitFreeTicketProducts;
    ArrayList<Product> hasTicketProducts;
    protected String notFoundMessage;

    /**
     * The action-bar and edit-menu views come from setActionBarViews rather than the inflated
     * layout, so each use checks them for null.
     */
    View actionBarView;
    View editMenuLayout;
    Button editAllButton;
    Button deleteButton;
    SwipeRefreshLayout swipeRefreshLayout;
    View topStatusMenuLayout;
    Button totalCountButton;
    View listFilterLayout;
    Button totalFilterButton;
    Button waitFreeTicketButton;
    Button hasTicketButton;

    /**
     * After 200 ms it stops the spinner and posts LIST_RELOAD, so a pull-to-refresh reloads
     * through the same observer path as a filter tap.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            LogUtil.debug("ProductHistoryFragment - onRefresh");

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
                }
            }, 200);
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Running sum of every vertical delta since this listener was created; it is never reset,
        // so it stands for the distance from the top only if scrolling began there.
        private int overallScroll = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            overallScroll = overallScroll + dy;

            LogUtil.debug("listViewScrollingListener - x : %d   ->   y : %d   --> overallXScroll : %d   //   %d", dx, dy, overallScroll, recyclerView.computeVerticalScrollOffset());

            if(swipeRefreshLayout != null) {
                // Scrolling down anywhere below the top turns pull-to-refresh off, and scrolling
                // up to within dpToPx(30) of the top turns it back on. For example, dy 40 from 0
                // gives a sum of 40 and disables after 100 ms; a later dy -35 gives 5, which
                // re-enables after 300 ms. The isEnabled checks stop a new runnable being posted
                // on every scroll event once the state is already set.
                if (dy > 0 && overallScroll > 0) {
                    if (swipeRefreshLayout.isEnabled()) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        }, 100);
                    }
                } else if (dy < 0 && overallScroll <= DisplayUtils.dpToPx(30)) {
                    if (!swipeRefreshLayout.isEnabled()) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setEnabled(true);
                            }
                        }, 300);
                    }
                }
            }
        }
    };

    /**
     * The four action-bar views are stored on the instance rather than in the empty Bundle, so
     * they must be supplied here.
     */
    public static synchronized ProductHistoryFragment newInstance(View actionBarView, View editMenuLayout, Button editAllButton, Button deleteButton){
        ProductHistoryFragment f = new ProductHistoryFragment();

        Bundle args = new Bundle();
        f.g(args);
        f.setActionBarViews(actionBarView, editMenuLayout, editAllButton, deleteButton);

        return f;
    }

    /**
     * Products load before listType is read from getListType, so the first load uses the field's
     * current value even where getListType returns something else.
     */
    protected void initObservers() {
        // 목록 초기화 및 데이타 로드
        loadProducts();

        // 수정 모드 초기화
        this.editMode = BookshelfListAdapter.EditMode.NORMAL;
        this.listType = this.getListType();

        // 리프레시 이벤트 등록
        AppObserverNotificationManager.getInstance().addObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_DATE_NOT_RELOAD_LIST_VIEW_ONLY_REFRESH", this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_DATE_NOT_RELOAD_LIST_VIEW_ONLY_REFRESH !!!!!");

                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().c();
                }
            }
        });
        // Does nothing until initViews has created the adapter and the RecyclerView; an event
        // posted earlier is only logged. The order matters: refreshList empties the view,
        // exitEditMode resets the edit controls, loadProducts fetches the list for the current
        // listType, and setData binds it again in NORMAL mode.
        AppObserverNotificationManager.getInstance().addObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD", this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (activity != null && listAdapter != null && recyclerView != null
                        && recyclerView.getAdapter() != null && listProducts != null) {
                    LogUtil.debug("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD - %s !!!!!", listType.toString());

                    refreshList();
                    exitEditMode();
                    loadProducts();

                    editMode = BookshelfListAdapter.EditMode.NORMAL;
                    listAdapter.setData(listProducts, editMode, listType);
                    recyclerView.getAdapter().c();
                    // With at least one product the message is hidden and the total count is
                    // refreshed; an empty list shows notFoundMessage instead.
                    if (listAdapter.getProducts() != null && listAdapter.getProducts().size() >= 1) {
                        // When the adapter has no message view yet, the call is deferred 500 ms;
                        // otherwise it runs at once.
                        if (listAdapter.getMessageView() == null) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    listAdapter.hideMessage();
                                }
                            }, 500);
                        } else {
                            listAdapter.hideMessage();
                        }

                        totalCountButton.setText(String.format(l().getString(R.string.main_bookshelf_fragment_normal_menu_layout_total), listProducts.size()));
                    } else {
                        if (listAdapter.getMessageView() == null) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    listAdapter.showMessage(notFoundMessage);
                                }
                            }, 500);
                        } else {
                            listAdapter.showMessage(notFoundMessage);
                        }
                    }
                } else {
                    // Default - 리스트 데이타 없음
                    LogUtil.debug("!!!!! List View Data is Null !!!!!");
                }
            }
        });
        // Posted by deleteSelected, so after a delete the list is rebuilt in edit mode and the
        // delete and select-all buttons are wired again.
        AppObserverNotificationManager.getInstance().addObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD", this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.debug("!!!!! Called Observer Event : AppObserverNotificationManager.FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD !!!!!");

                enterEditMode();
            }
        });
    }

    /**
     * Synchronized on the fragment. The old list is cleared in place before the reference is
     * replaced by the source that matches listType.
     */
    protected synchronized void loadProducts() {
        if(this.listProducts == null){
            this.listProducts = new ArrayList<Product>();
        }
        this.listProducts.clear();

        if (this.listType == ListType.HISTORY_LIST) {
            this.listProducts = BookshelfDataManager.getInstance().getHistoryProducts();
        } else if (this.listType == ListType.WAIT_FREE_TICKET_CHARGE_FINISHED_PRODUCT_LIST) {
            this.listProducts = Product.getWaitFreeTicketChargeFinishedProducts();
        } else if (this.listType == ListType.HAS_TICKET_PRODUCT_LIST) {
            this.listProducts = Product.getHasTicketProducts();
        } else if (this.listType == ListType.BOOKMARK_PRODUCT_LIST) {
            this.listProducts = BookshelfDataManager.getInstance().getBookmarkProducts();
        }

        if (historyProducts == null) historyProducts = new ArrayList<>();
        // These fetches replace the empty lists created just above, so the counts always reflect
        // the current data.
        historyProducts = BookshelfDataManager.getInstance().getHistoryProducts();
        if (waitFreeTicketProducts == null) waitFreeTicketProducts = new ArrayList<>();
        waitFreeTicketProducts = Product.getWaitFreeTicketChargeFinishedProducts();
        if (hasTicketProducts == null) hasTicketProducts = new ArrayList<>();
        hasTicketProducts = Product.getHasTicketProducts();

        // Hides the filter row when history and wait-free lists are both empty, for the three
        // filter types only. updateFilterButtons then checks again with hasTicketProducts
        // included, and its result wins once the buttons exist. Example: counts 0, 0 and 2 give
        // GONE here and VISIBLE there.
        if (historyProducts != null && waitFreeTicketProducts != null && listFilterLayout != null) {
            if (this.listType == ListType.HISTORY_LIST
                    || this.listType == ListType.HAS_TICKET_PRODUCT_LIST
                    || this.listType == ListType.WAIT_FREE_TICKET_CHARGE_FINISHED_PRODUCT_LIST) {
                if (historyProducts.size() == 0 && waitFreeTicketProducts.size() == 0) {
                    listFilterLayout.setVisibility(View.GONE);
                } else {
                    listFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        updateFilterButtons();
    }

    /**
     * Returns at once until initViews has found the three buttons. The active filter's button is
     * drawn bold black with no click listener, and the other two are gray and switch the type and
     * post LIST_RELOAD when tapped. Any exception is logged rather than thrown.
     */
    protected void updateFilterButtons() {
        try {
            if (totalFilterButton == null || waitFreeTicketButton == null || hasTicketButton == null) return;

            if (this.listType == ListType.HISTORY_LIST) {
                totalFilterButton.setTypeface(null, Typeface.BOLD);
                waitFreeTicketButton.setTypeface(null, Typeface.NORMAL);
                hasTicketButton.setTypeface(null, Typeface.NORMAL);
                totalFilterButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_black));
                waitFreeTicketButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
                hasTicketButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
                // Clearing the active button's listener means tapping the current filter triggers
                // no reload.
                totalFilterButton.setOnClickListener(null);
                waitFreeTicketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setListType restyles the buttons immediately; the data itself changes
                        // only when the observer handles the posted event.
                        ProductHistoryFragment.this.setListType(ListType.WAIT_FREE_TICKET_CHARGE_FINISHED_PRODUCT_LIST);
                        AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
                    }
                });
                hasTicketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductHistoryFragment.this.setListType(ListType.HAS_TICKET_PRODUCT_LIST);
                        AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
                    }
                });
            } else if (this.listType == ListType.WAIT_FREE_TICKET_CHARGE_FINISHED_PRODUCT_LIST) {
                totalFilterButton.setTypeface(null, Typeface.NORMAL);
                waitFreeTicketButton.setTypeface(null, Typeface.BOLD);
                hasTicketButton.setTypeface(null, Typeface.NORMAL);
                totalFilterButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
                waitFreeTicketButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_black));
                hasTicketButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
                totalFilterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductHistoryFragment.this.setListType(ListType.HISTORY_LIST);
                        AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
                    }
                });
                waitFreeTicketButton.setOnClickListener(null);
                hasTicketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductHistoryFragment.this.setListType(ListType.HAS_TICKET_PRODUCT_LIST);
                        AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
                    }
                });
            } else if (this.listType == ListType.HAS_TICKET_PRODUCT_LIST) {
                totalFilterButton.setTypeface(null, Typeface.NORMAL);
                waitFreeTicketButton.setTypeface(null, Typeface.NORMAL);
                hasTicketButton.setTypeface(null, Typeface.BOLD);
                totalFilterButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
                waitFreeTicketButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_light_gray_99));
                hasTicketButton.setTextColor(androidx.core.content.ContextCompat.getColor(j(), R.color.app_font_color_black));
                totalFilterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductHistoryFragment.this.setListType(ListType.HISTORY_LIST);
                        AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
                    }
                });
                waitFreeTicketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductHistoryFragment.this.setListType(ListType.WAIT_FREE_TICKET_CHARGE_FINISHED_PRODUCT_LIST);
                        AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD");
                    }
                });
                hasTicketButton.setOnClickListener(null);
            }

            if (historyProducts != null) {
                // Each label is a format string filled with the size of its list, for example 12
                // history products give that number in the total label.
                totalFilterButton.setText(String.format(AppGlobalApplication.getInstance().getResources().getString(R.string.bookshelf_fragment_list_filter_menu_total_button_title), historyProducts.size()));
            }
            if (waitFreeTicketProducts != null) {
                waitFreeTicketButton.setText(String.format(AppGlobalApplication.getInstance().getResources().getString(R.string.bookshelf_fragment_list_filter_menu_wait_free_ticket_button_title), waitFreeTicketProducts.size()));
            }
            if (hasTicketProducts != null) {
                hasTicketButton.setText(String.format(AppGlobalApplication.getInstance().getResources().getString(R.string.bookshelf_fragment_list_filter_menu_my_ticket_title), hasTicketProducts.size()));
            }

            // Repeats the visibility rule from loadProducts with hasTicketProducts added, so the
            // row stays visible while any of the three lists has items.
            if (historyProducts != null && waitFreeTicketProducts != null && listFilterLayout != null) {
                if (this.listType == ListType.HISTORY_LIST
                        || this.listType == ListType.HAS_TICKET_PRODUCT_LIST
                        || this.listType == ListType.WAIT_FREE_TICKET_CHARGE_FINISHED_PRODUCT_LIST) {
                    if (historyProducts.size() == 0 && waitFreeTicketProducts.size() == 0 && hasTicketProducts.size() == 0) {
                        listFilterLayout.setVisibility(View.GONE);
                    } else {
                        listFilterLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Returns early when nothing is selected. Otherwise the adapter deletes the selection, the
     * selection is cleared and the adapter's edit mode is reset. The list is reloaded and bound
     * again in EDIT mode so the user stays in editing, and the total count is updated.
     */
    protected synchronized void deleteSelected() {
        if(this.listAdapter.getSelectedProducts() == null || this.listAdapter.getSelectedProducts().size() == 0)
        {
            return;
        }

        // 읽은내역 삭제
        this.listAdapter.deleteSelectedProducts();

        // remove - 클라이언트 배열 즉시 제거
        this.listAdapter.getSelectedProducts().clear();

        // 수정 모드 초기화
        this.listAdapter.resetEditMode();

        // 데이타 리로드
        this.loadProducts();

        this.editMode = BookshelfListAdapter.EditMode.EDIT;
        this.listAdapter.setData(this.listProducts, this.editMode, this.listType);
        this.listAdapter.c();

        this.totalCountButton.setText(String.format(l().getString(R.string.main_bookshelf_fragment_normal_menu_layout_total), listProducts.size()));

        // 선택 버튼 처리를 수행하도록 한다
        AppObserverNotificationManager.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD");
    }

    /**
     * Empties the view, reloads for the current listType and binds in EDIT mode. The message shows
     * when the list is empty. The delete and select-all listeners are replaced on every call, so
     * the repeated call from deleteSelected leaves only one listener on each button.
     */
    protected void enterEditMode() {
        // 목록 초기화
        this.refreshList();

        // 데이타 가져오기
        this.loadProducts();

        this.editMode = BookshelfListAdapter.EditMode.EDIT;
        this.listAdapter.setData(this.listProducts, this.editMode, this.listType);
        this.recyclerView.getAdapter().c();
        if(this.listAdapter == null || this.listAdapter.getProducts() == null || this.listAdapter.getProducts().size() < 1) {
            this.listAdapter.showMessage(this.notFoundMessage);
        }

        // 삭제 버튼
        if (this.deleteButton != null)
        {
            // The confirm dialog only opens when a selection exists; its positive action runs
            // deleteSelected.
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listAdapter != null && listAdapter.getSelectedProducts() != null && listAdapter.getSelectedProducts().size() != 0) {
                        activity.showConfirmDialog(a(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_message),
                                a(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_positive_button_lable),
                                a(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_negative_button_lable),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both branches call deleteSelected, so bookmark lists are
                                        // deleted the same way as the other lists.
                                        if (listType == ListType.BOOKMARK_PRODUCT_LIST) {
                                            deleteSelected();
                                        } else {
                                            deleteSelected();
                                        }
                                    }
                                });
                    }
                }
            });
        }

        // 전체 선택 버튼
        if (this.editAllButton != null)
        {
            // Acts as a toggle on whether anything is selected. With 3 products and 1 selected, a
            // tap clears the selection rather than selecting the other two.
            this.editAllButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(listAdapter != null && listAdapter.getSelectedProducts() != null)
                    {
                        if(listAdapter.getSelectedProducts().size() == 0)
                        {
                            // The label changes to the cancel text only when products exist, so on
                            // an empty list it stays as select-all.
                            editMode = BookshelfListAdapter.EditMode.SELECT_ALL_EDIT;
                            listAdapter.setData(listProducts, editMode, listType);
                            listAdapter.c();

                            if (listAdapter != null && listAdapter.getProducts() != null && listAdapter.getProducts().size() > 0) {
                                editAllButton.setText(l().getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_cancel));
                            }
                        }
                        else
                        {
                            // 전체 선택 해제
                            editMode = BookshelfListAdapter.EditMode.UNSELECT_ALL_EDIT;
                            listAdapter.setData(listProducts, editMode, listType);
                            listAdapter.c();

                            editAllButton.setText(l().getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select));
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets the selection, button labels, edit menu and action-bar edit label. It does not touch
     * the editMode field; the LIST_RELOAD handler sets NORMAL itself. Exceptions, such as a
     * missing action-bar button, are logged.
     */
    protected void exitEditMode() {
        try {
            // 선택된 데이터 목록 초기화
            if (this.listAdapter != null) {
                this.listAdapter.getSelectedProducts().clear();
            }

            // 전체선택 버튼 텍스트 변경
            if (this.editAllButton != null) {
                this.editAllButton.setText(l().getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select));
            }

            // 삭제 버튼
            if (this.deleteButton != null) {
                this.deleteButton.setText(l().getString(R.string.main_bookshelf_fragment_edit_menu_layout_delete));
            }

            // 편집 레이아웃 비활성화
            if (this.editMenuLayout != null) {
                this.editMenuLayout.setVisibility(View.GONE);
            }

            // 액션 바 텍스트 초기화
            if (this.actionBarView != null) {
                ((Button) this.actionBarView.findViewById(R.id.custom_action_bar_edit_button)).setText(l().getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit));
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Clears listProducts in place and binds it, so the view shows nothing until the next load.
     * Needs listAdapter and recyclerView, so it is only called after initViews.
     */
    protected synchronized void refreshList() {
        this.listProducts.clear();
        this.listAdapter.setData(this.listProducts, this.editMode, this.listType);
        this.recyclerView.getAdapter().c();

        updateFilterButtons();
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * 초기화 처리 진행<br/>
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Each call registers the observers again and rebuilds the adapter.
        View v = inflater.inflate(R.layout.fragment_main_bookshelp_product_history, container, false);

        // This must run before initViews, because initViews reads listProducts.size() and passes
        // the list to the adapter.
        initObservers();	//옵져버 등록
        initViews(v);		//화면 초기화

        return v;
    }

    /**
     * Returns the field unchanged; initObservers calls it to set listType.
     */
    protected ListType getListType() {
        return this.listType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * 화면 초기화 진행<br/>
     */
    protected void initViews(View v){
        // The message text is stored once here and is used whenever a list turns out empty.
        this.notFoundMessage = l().getString(R.string.main_bookshelf_fragment_not_found_data_error_message);

        this.swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefreshLayout.setOnRefreshListener(this.onRefreshListener);

        this.topStatusMenuLayout = (View) v.findViewById(R.id.top_status_menu_layout);
        this.totalCountButton = (Button)v.findViewById(R.id.total_count_status_button);
        // Uses the list loaded by initObservers; the button is hidden just below but its text is
        // still kept current.
        this.totalCountButton.setText(String.format(l().getString(R.string.main_bookshelf_fragment_normal_menu_layout_total), listProducts.size()));
        listFilterLayout = (View) v.findViewById(R.id.list_filter_layout);
        // A first guess at visibility; updateFilterButtons below may hide the row when all three
        // count lists are empty.
        if (this.listType == ListType.HISTORY_LIST
                || this.listType == ListType.HAS_TICKET_PRODUCT_LIST
                || this.listType == ListType.WAIT_FREE_TICKET_CHARGE_FINISHED_PRODUCT_LIST) {
            listFilterLayout.setVisibility(View.VISIBLE);
        } else {
            listFilterLayout.setVisibility(View.GONE);
        }

        this.totalCountButton.setVisibility(View.GONE);

        this.layoutManager = new LinearLayoutManager(j());

        // The adapter receives the edit buttons as well, so both the adapter and this fragment
        // refer to them.
        this.listAdapter = new BookshelfListAdapter(
                j(),
                this.listType,
                this.listProducts,
                this.editMode,
                this.editAllButton,
                this.deleteButton);
        this.listAdapter.setLayoutResources(R.layout.list_item_common_recycler_view_header,
                R.layout.list_item_common_recycler_view_footer,
                R.layout.list_item_fragment_my_box_product_history_list_recycler_view_normal);

        this.recyclerView = (RecyclerView) v.findViewById(R.id.list_recycler_view);
        this.recyclerView.setAdapter(this.listAdapter);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.layoutManager.b(LinearLayoutManager.VERTICAL);

        totalFilterButton = (Button) v.findViewById(R.id.list_filter_menu_total_button);
        waitFreeTicketButton = (Button) v.findViewById(R.id.list_filter_menu_wait_free_ticket_button);
        hasTicketButton = (Button) v.findViewById(R.id.list_filter_menu_has_ticket_button);
        // Now that the buttons exist, this call gets past its null check and applies the styles
        // and counts loaded earlier.
        updateFilterButtons();

        // The message view may not exist yet right after the adapter is created, so the call is
        // deferred 500 ms in that case.
        if(listAdapter.getProducts() == null || listAdapter.getProducts().size() < 1) {
            if (listAdapter.getMessageView() == null) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listAdapter.showMessage(notFoundMessage);
                    }
                }, 500);
            } else {
                listAdapter.showMessage(this.notFoundMessage);
            }
        }
    }

    /**
     * Only stores the type and restyles the buttons; the list reloads when a caller posts
     * LIST_RELOAD.
     */
    public void setListType(ListType listType) {
        this.listType = listType;

        updateFilterButtons();
    }

    @Override
    public void b(Bundle savedInstanceState){
        super.b(savedInstanceState);
    }

    /**
     * Views owned by the enclosing screen; exitEditMode and enterEditMode change their text,
     * visibility and listeners.
     */
    protected void setActionBarViews(View actionBarView, View editMenuLayout, Button editAllButton, Button deleteButton){
        this.actionBarView = actionBarView;
        this.editMenuLayout = editMenuLayout;
        this.editAllButton = editAllButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public void g(Bundle args){
        super.g(args);
    }

    @Override
    public void t()
    {
        super.t();
    }

    /**
     * After super.v(), removes the three observers registered in initObservers for this fragment,
     * so later events no longer reach its handlers.
     */
    @Override
    public void v()
    {
        super.v();

        // 리프레시 이벤트 해제
        AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_DATE_NOT_RELOAD_LIST_VIEW_ONLY_REFRESH", this);
        AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD", this);
        AppObserverNotificationManager.getInstance().removeObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_EDIT_MODE_RELOAD", this);
    }
}
