/*
 * Binds bookshelf product rows for the history, bookmark and purchased lists, and runs an edit
 * mode in which tapping a row toggles its selection instead of opening the product's home screen.
 * The constructor picks a small or medium badge set and an analytics referrer from the list type,
 * and takes the select-all and delete buttons from the edit-mode frame. onCreateViewHolder maps
 * view-type codes to header, footer or product holders, and onBindViewHolder sends product holders
 * to bindProduct. bindProduct reads listViewMode and selectedProducts to choose the click handler
 * and checkbox state. setEditMode and the per-row check handler change selectedProducts, and
 * updateEditMenu redraws both buttons from its size. The companion object holds the click
 * handlers, which receive the adapter explicitly.
 */
package jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.safedk.android.utils.Logger

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.EditMode
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.BadgeSpan
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * 메인 - 책장 - 각 서브 탭 별로 보여지는 작품 리스트용 리사이클러뷰 어댑터 클래스
 *
 * 히스토리, 북마크, 구매 작품 리스트의 편집 상태도 여기서 관리
 */
class BaseBookshelfProductListFragmentRecyclerViewAdapter : BaseRecyclerViewAdapter {
    /** 리스트 탭 타입 */
    private var listType = ListType.UNKNOWN
    /** 현재 리스트 뷰 편집 모드 */
    private var listViewMode = EditMode.NORMAL
    /** 삭제 모드 중 soft delete 모드 (구매 작품 리스트에서만 사용) */
    private val softDeleteMode: Boolean
    /** GA referrer 값 */
    private var referrer = ""
    /** 선택된 작품 객체 목록 (Key : 작품 아이디, Value : 작품 객체) */
    @SuppressLint("UseSparseArrays")
    val selectedProducts = HashMap<Long, ProductVO>()
    /** 전체선택 / 전체취소 버튼 */
    private var selectAllButton: Button
    /** 삭제 (포함된 선택된 아이템 개수) 버튼 */
    private var deleteButton: Button
    /** 뱃지 - up 뱃지 span */
    private var badgeSpan: BadgeSpan
    /** 뱃지 - st 뱃지 */
    private var stateBadgeResId = 0
    /** 뱃지 - novel 뱃지 */
    private var novelBadgeResId = 0
    /** 뱃지 - audio 뱃지 */
    private var audioBadgeResId = 0
    /** 뱃지 - mate-ba 뱃지 */
    private var mateBadgeResId = 0
    /** 뱃지 - 0 뱃지 */
    private var zeroBadgeResId = 0

    /**
     * 생성자 - 초기화 수행
     * @param activity : BaseActivity
     * @param itemDataArrayList : 리스트 데이터 목록
     * @param itemLayoutFileHashMap : 아이템 레이아웃 xml 매핑
     * @param listType : 이 리스트 타입
     * @param listViewMode : 편집 모드 여부
     * @param editModeFrame : 편집 모드 상단 메뉴
     * @param softDeleteMode : soft delete 모드 여부 (구매 작품 리스트에서만 사용)
     */
    constructor(
        activity: BaseActivity,
        itemDataArrayList: ArrayList<RecyclerViewItem>, itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>,
        listType: ListType, listViewMode: EditMode, editModeFrame: View,
        softDeleteMode: Boolean
    ) :
        super(activity, itemDataArrayList, itemLayoutFileHashMap) {
        // All three fields must be assigned before the when blocks below, which read this.listType
        // rather than the parameter.
        this.softDeleteMode = softDeleteMode
        this.listType = listType
        this.listViewMode = listViewMode
        // 선택된 아이템 목록 초기화
        selectedProducts.clear()
        // editModeFrame must contain both button IDs; the cast to Button fails if either lookup
        // returns null or a non-Button view.
        selectAllButton =
            editModeFrame.findViewById<View>(R.id.custom_action_bar_edit_mode_select_all_button) as Button
        deleteButton =
            editModeFrame.findViewById<View>(R.id.custom_action_bar_edit_mode_delete_button) as Button
        // UNKNOWN and the three history types get the "_s" drawables, with 4 dp and 2 dp converted
        // to pixels for the span; every other list type gets the "_m" drawables with 3 dp and 2
        // dp.
        when (this.listType) {
            ListType.UNKNOWN,
            ListType.HISTORY_LIST,
            ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED,
            ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
                badgeSpan = BadgeSpan(
                    activity, R.drawable.badge_up_s,
                    DisplayUtils.intDpToPixels(4), DisplayUtils.intDpToPixels(2)
                )
                stateBadgeResId = R.drawable.badge_st_s
                novelBadgeResId = R.drawable.badge_novel_s
                audioBadgeResId = R.drawable.badge_audio_s
                mateBadgeResId = R.drawable.badge_mateba_s
                zeroBadgeResId = R.drawable.badge_0_s
            }
            else -> {
                badgeSpan = BadgeSpan(
                    activity, R.drawable.badge_up_m,
                    DisplayUtils.intDpToPixels(3), DisplayUtils.intDpToPixels(2)
                )
                stateBadgeResId = R.drawable.badge_st_m
                novelBadgeResId = R.drawable.badge_novel_m
                audioBadgeResId = R.drawable.badge_audio_m
                mateBadgeResId = R.drawable.badge_mateba_m
                zeroBadgeResId = R.drawable.badge_0_m
            }
        }

        // The local value shadows the field until it is copied below. For example,
        // BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET gives "bookshelf_bookmark", which onProductClick
        // sends as the fgaFrom extra; UNKNOWN gives an empty string.
        val referrer: String = when (this.listType) {
            ListType.HISTORY_LIST,
            ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED,
            ListType.HISTORY_LIST_FOR_HAS_TICKET -> "bookshelf_read"
            ListType.BOOKMARK_PRODUCT_LIST,
            ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED,
            ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> "bookshelf_bookmark"
            ListType.PURCHASED_PRODUCT_LIST -> "bookshelf_paid"
            else -> ""
        }
        this.referrer = referrer
    }

    /**
     * 푸터 UI 초기화
     * @param footer : FooterViewHolder
     * @param position : RecyclerView 아이템 포지션
     */
    private fun bindFooter(footer: FooterViewHolder, position: Int) {}

    /**
     * 헤더 레이아웃 초기화
     * @param header : HeaderViewHolder
     * @param position : RecyclerView 아이템 포지션
     */
    private fun bindHeader(header: HeaderViewHolder, position: Int) {}

    /**
     * 작품 Grid/List 타입 RecyclerView 아이템 초기화
     * @param productListItemViewHolder : ProductViewHolder
     * @param position : RecyclerView 아이템 포지션
     */
    private fun bindProduct(productListItemViewHolder: ProductViewHolder, position: Int) {
        // Only list-item types get a ProductViewHolder, so items of those types must carry a
        // ProductVO, or this cast throws.
        val item = getItem(position)
        val product = item.data as ProductVO
        // 편집 모드이면 편집 체크박스 타입으로 바뀌고 미리 선택되어 있을 수 있음
        // 작품 썸네일
        productListItemViewHolder.thumbnailView.let {
            // Thumbnail badges come from ProductListItemState. The wait-free period is forced to 0
            // on this screen.
            ProductListItemState(product).let { state ->
                it.bmImageType = state.bmBadge
                it.waitFreePeriodTime = 0
                it.bandImageType = state.bandBadge
                it.exclusiveImageType = state.exclusiveBadge
                it.extraBadgeImageType = state.extraBadge
                it.thumbnailUrl = state.thumbnailUrl
            }
        }

        // Holders are recycled, so the listener is reassigned on every bind. In any mode other
        // than NORMAL, a tap toggles selection and does not open the product.
        if (listViewMode != EditMode.NORMAL) {
            productListItemViewHolder.rootView2.setOnClickListener { view -> onProductCheckClick(productListItemViewHolder, this, product, view) }
        } else {
            productListItemViewHolder.rootView2.setOnClickListener { view -> onProductClick(this, product, view) }
        }
        // The checkbox and its background show only in the three edit modes and are hidden in
        // every other mode.
        when (listViewMode) {
            EditMode.EDIT, EditMode.SELECT_ALL_EDIT, EditMode.UNSELECT_ALL_EDIT -> {
                productListItemViewHolder.editCheckboxBackground.visibility = View.VISIBLE
                productListItemViewHolder.editCheckbox.visibility = View.VISIBLE
            }
            else -> {
                productListItemViewHolder.editCheckboxBackground.visibility = View.GONE
                productListItemViewHolder.editCheckbox.visibility = View.GONE
            }
        }
        // The checkbox ignores its own taps, so the row listener is the only way to toggle it. Its
        // checked state is rebuilt from selectedProducts, so a recycled holder does not keep a
        // stale check.
        productListItemViewHolder.editCheckbox.isClickable = false
        productListItemViewHolder.editCheckbox.isChecked = selectedProducts[product.productId] != null
        // The placeholder is set first so a recycled holder does not show the previous product's
        // image while the new one loads.
        productListItemViewHolder.productImage.setImageResource(R.drawable.product_thumbnail_placeholder)
        ZenterexApi.getInstance().loadImageOptionalAnimation(product.thumbnailUrlX2, productListItemViewHolder.productImage, true)
        // The pre-order line needs all three: a non-empty poTitle, a bonus coin count above 0, and
        // a pending sale time later than server time. When it shows, the title is cut to one line
        // to make room; otherwise the title gets two lines and the line is hidden.
        if (!product.poTitle.isNullOrEmpty() && product.poBonusCoin > 0 && product.pendingSaleDate.time > DateUtils.getServerTimeMillis()) {
            productListItemViewHolder.productTitle.maxLines = 1
            productListItemViewHolder.preOrderInfo?.let {
                it.visibility = View.VISIBLE
            }
            productListItemViewHolder.preOrderInfo?.let {
                it.text = String.format(
                    mActivity.getString(R.string.bookshelf_fragment_pre_order_title),
                    product.poTitle,
                    product.poBonusCoin
                )
            }
        } else {
            productListItemViewHolder.productTitle.maxLines = 2
            productListItemViewHolder.preOrderInfo?.let {
                it.visibility = View.GONE
            }
        }
        // The colour is reset to black on every bind, because the non-history branch below turns
        // it red and holders are reused.
        productListItemViewHolder.productTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.app_font_color_black))
        // For an open, running product, history lists put the up badge before the title. Other
        // lists show red text, and isRecentDisplay takes precedence over isRecentlyCharged. A
        // product that is not open and running always shows its plain title.
        if (product.isOpenAndRunning) {
            when (listType) {
                ListType.HISTORY_LIST,
                ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED,
                ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
                    // The span covers only the single space appended first (from length-1 to
                    // length), so the badge draws in place of that space and the title text that
                    // follows stays unstyled.
                    val titleSpannableStringBuilder = SpannableStringBuilder()
                    // 뱃지와 작품 title 사이에 whitespace를 삽입합니다.
                    titleSpannableStringBuilder.append(" ")
                    titleSpannableStringBuilder.setSpan(
                        badgeSpan,
                        titleSpannableStringBuilder.length-1, titleSpannableStringBuilder.length, 0
                    )
                    titleSpannableStringBuilder.append(product.title)
                    productListItemViewHolder.productTitle.text = titleSpannableStringBuilder
                }
                else -> {
                    productListItemViewHolder.productTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.app_font_color_red_4c))
                    // 최근 업데이트가 있으면 작품명 대신 업데이트 문구를 표시합니다.
                    if (product.isRecentDisplay) {
                        productListItemViewHolder.productTitle.text = String.format(
                            mActivity.getString(R.string.bookshelf_fragment_update_volume_title),
                            DateUtils.formatMonthDay(product.latestDate)
                        )
                    } else if (product.isRecentlyCharged) {
                        productListItemViewHolder.productTitle.text = String.format(
                            mActivity.getString(R.string.bookshelf_fragment_update_episode_title),
                            DateUtils.formatMonthDay(product.latestDate)
                        )
                    } else {
                        productListItemViewHolder.productTitle.text = product.title
                    }
                }
            }
        } else {
            productListItemViewHolder.productTitle.text = product.title
        }

        productListItemViewHolder.authorNameView?.let {
            it.text = product.authorName
        }
        // The ticket count is hidden with INVISIBLE, which keeps its layout space. The count is
        // formatted with grouping in the default locale, so 1234 shows as "1,234" in an English
        // locale. It becomes visible only for history lists when giftTicket is above 0.
        productListItemViewHolder.ticketCountInfo?.let {
            it.visibility = View.INVISIBLE
        }
        productListItemViewHolder.ticketCountInfo?.let {
            it.text = String.format("%,d", product.giftTicket)
        }
        when (listType) {
            ListType.HISTORY_LIST,
            ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED,
            ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
                if (product.giftTicket > 0) {
                    productListItemViewHolder.ticketCountInfo?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
            }
        }
        // The wait-free frame and both balloon icons are first reset to hidden with default
        // images, so state from a recycled row never carries over; the checks below only turn them
        // on.
        productListItemViewHolder.waitFreeTimeInfoFrame?.let {
            it.visibility = View.GONE
        }
        productListItemViewHolder.freePlusIcon?.let {
            it.visibility = View.GONE
        }
        productListItemViewHolder.freePlusIcon?.let {
            it.setImageResource(R.drawable.bookshelf_img_balloon_0)
        }
        productListItemViewHolder.timeSavingIcon?.let {
            it.visibility = View.GONE
        }
        productListItemViewHolder.timeSavingIcon?.let {
            it.setImageResource(R.drawable.bookshelf_img_balloon_jitan)
        }
        // Audiobooks swap both balloon images for their audio variants; whether the icons show is
        // decided below.
        if (product.format === ProductVO.ProductFormat.AUDIOBOOK) {
            productListItemViewHolder.freePlusIcon?.let {
                it.setImageResource(R.drawable.bookshelf_img_balloon_0_audio)
            }
            productListItemViewHolder.timeSavingIcon?.let {
                it.setImageResource(R.drawable.bookshelf_img_balloon_jitan_audio)
            }
        }

        // The frame shows only when wait-free tickets remain unread. For example, waitFreeCount 3
        // and waitFreeReadCount 2 shows it, while 3 and 3 leaves it hidden even for a WAIT_FREE
        // product.
        if ((product.saleType === ProductVO.SaleType.WAIT_FREE ||
                    product.saleType === ProductVO.SaleType.FREE_PLUS ||
                    product.isWaitFreeState)
            && product.waitFreeCount > product.waitFreeReadCount) {
            productListItemViewHolder.waitFreeTimeChartImage?.let {
                it.setBackgroundResource(R.drawable.home_bg_time_blue)
            }
            productListItemViewHolder.waitFreeTimeInfoFrame?.let {
                it.visibility = View.VISIBLE
            }
            // ProductVO fills the frame, text and chart for the BOOKSHELF view type; any of these
            // views may be null.
            product.buildLayoutParams(
                ProductVO.ViewType.BOOKSHELF,
                productListItemViewHolder.waitFreeTimeInfoFrame,
                productListItemViewHolder.waitFreeTimeText,
                productListItemViewHolder.waitFreeTimeChartImage
            )
            // The free-plus icon needs the user's free-plus charge and event tickets to add up to
            // more than 0 (for example 0 + 1). The product must also be FREE_PLUS, not main
            // wait-free, and OPEN. The time-saving icon is checked only when this fails, so at
            // most one of the two icons is shown in this branch.
            if ((UserManager2.getInstance().userFreePlusChargeTicketCount + UserManager2.getInstance().userFreePlusEventTicketCount) > 0 &&
                       product.saleType === ProductVO.SaleType.FREE_PLUS && !product.isMainWaitFree && product.productState === ProductVO.ProductState.OPEN) {
                productListItemViewHolder.freePlusIcon?.let {
                    it.visibility = View.VISIBLE
                }
            } else {
                if (product.isWaitFreeTimeNear && !product.isMainWaitFree && product.productState === ProductVO.ProductState.OPEN) {
                    productListItemViewHolder.timeSavingIcon?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }

        productListItemViewHolder.stopStatusInfo?.let {
            it.visibility = View.GONE
        }
        // A product that is not OPEN shows the maintenance or stop text, and its wait-free frame
        // and free-plus icon are hidden again. The time-saving icon needs OPEN above, so it is
        // already hidden here.
        if (product.productState !== ProductVO.ProductState.OPEN) {
            productListItemViewHolder.stopStatusInfo?.let {
                it.setText(if (product.productState === ProductVO.ProductState.MAINTENANCE) R.string.my_box_activity_status_info_for_maintenance else R.string.my_box_activity_status_info_for_stop)
                it.visibility = View.VISIBLE
            }
            productListItemViewHolder.waitFreeTimeInfoFrame?.let {
                it.visibility = View.GONE
            }
            productListItemViewHolder.freePlusIcon?.let {
                it.visibility = View.GONE
            }
        }

        // The listener is attached only when the button exists, which keeps the non-null assertion
        // in onFavoriteClick valid. The icon is reset to off and then set to on from isPoReserved
        // on every bind.
        productListItemViewHolder.bookmarkButton?.let {
            it.setOnClickListener { view -> onFavoriteClick(this, product, productListItemViewHolder, view) }
        }
        productListItemViewHolder.bookmarkButton?.let {
            it.setImageResource(R.drawable.bookshelf_ico_favorite_off)
        }
        if (product.isPoReserved) {
            productListItemViewHolder.bookmarkButton?.let {
                it.setImageResource(R.drawable.bookshelf_ico_favorite_on)
            }
        }
    }

    /**
     * 작품 선택 해제. ( Map<productId, ProductVO 객체> )
     */
    fun clearSelection() {
        // Neither the buttons nor the visible checkboxes are refreshed here; updateEditMenu and a
        // rebind are needed for the screen to match.
        selectedProducts.clear()
    }

    /**
     * 편집 모드 변경
     * @param v : 변경할 EditMode
     */
    @Synchronized
    fun setEditMode(v: EditMode) {
        // SELECT_ALL_EDIT adds every ProductVO item and skips header and footer data. Because the
        // map is keyed by productId, items already selected are simply overwritten.
        // UNSELECT_ALL_EDIT and NORMAL empty the selection, and EDIT keeps it as it is. Rows
        // already on screen change only when they are bound again.
        listViewMode = v
        if (v === EditMode.SELECT_ALL_EDIT) {
            for (recyclerViewItem in getItemList()) {
                if (recyclerViewItem.data is ProductVO) {
                    val productVO = recyclerViewItem.data as ProductVO
                    selectedProducts[productVO.productId] = productVO
                }
            }
        } else if (v === EditMode.UNSELECT_ALL_EDIT || v === EditMode.NORMAL) {
            clearSelection()
        }
    }

    /**
     * 삭제/전체선택/전체해제 edit 메뉴 UI 표시 변경
     */
    fun updateEditMenu() {
        // With no items or no selection, the delete button gets its plain label, gray colour and
        // normal weight, and the other button reads "select all". Otherwise the label carries the
        // count, in red and bold, and the other button offers to cancel all. For the purchased
        // list the label says restore when softDeleteMode is set and soft delete when it is not;
        // other lists say delete. For example, 3 selected in the purchased list without
        // soft-delete mode formats the soft-delete count string with 3.
        if (itemCount == 0 || selectedProducts.size == 0) {
            deleteButton.text = if (listType == ListType.PURCHASED_PRODUCT_LIST) {
                if (softDeleteMode) {
                    mActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_restore)
                } else {
                    mActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_soft_delete)
                }
            } else {
                mActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_delete)
            }
            deleteButton.setTextColor(ContextCompat.getColor(mActivity, R.color.app_font_color_light_gray_99))
            deleteButton.setTypeface( null, Typeface.NORMAL )
            selectAllButton.text = mActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select)
        } else {
            deleteButton.text = String.format(
                if (listType == ListType.PURCHASED_PRODUCT_LIST) {
                    if (softDeleteMode) {
                        mActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_restore_count)
                    } else {
                        mActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_soft_delete_count)
                    }
                } else {
                    mActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_delete_count)
                }, selectedProducts.size
            )
            deleteButton.setTextColor(ContextCompat.getColor(mActivity, R.color.app_font_color_light_red))
            deleteButton.setTypeface( null, Typeface.BOLD )
            selectAllButton.text =
                mActivity.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_cancel)
        }
    }

    /**
     * 리사이클러뷰를 구성하는 아이템의 ViewHolder를 onCreateViewHolder 에서 만들어낸 ViewHolder로 바인딩시켜준다.
     * 즉, 여기서 화면에 들어갈 view의 내용을 결정한다.
     * @param holder : BaseViewHolder
     * @param position : 아이템 포지션
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Plain BaseViewHolder instances, created for unmapped item types, are left unbound.
        if ( holder is HeaderViewHolder) {
            bindHeader(holder, position)
        } else if (holder is FooterViewHolder) {
            bindFooter(holder, position)
        } else if ( holder is ProductViewHolder) {
            bindProduct(holder, position)
        }
    }

    /**
     * 화면이 보여질 때 생성된 아이템의 viewType 에 맞게 해당 레이아웃 파일을 생성하고 그 안의 view 를 가져와 view 홀더를 생성한다.
     * @param parent : ViewGroup
     * @param viewType : viewType
     * @return : 생성된 BaseViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The layout comes from the type-to-layout map passed to the constructor. Grid and list
        // items share ProductViewHolder, and any other type gets a plain BaseViewHolder.
        val itemType = BaseRecyclerViewItemType.fromCode(viewType)
        val selectedLayoutId = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val view = LayoutInflater.from(parent.context).inflate(selectedLayoutId, parent, false)
        return when (itemType) {
            BaseRecyclerViewItemType.COMM_HEADER -> HeaderViewHolder(
                view
            )
            BaseRecyclerViewItemType.COMM_FOOTER -> FooterViewHolder(
                view
            )
            // 작품 Grid/List 리스트 타입 모두 같은 view_holder를 이용한다.
            BaseRecyclerViewItemType.COMM_LIST_ITEM, BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_TILE -> ProductViewHolder(
                view
            )
            else -> BaseViewHolder(
                view
            )
        }
    }

    // header용 ViewHolder
    private class HeaderViewHolder(view: View) : BaseViewHolder(view)

    // footer 로 사용한다
    private class FooterViewHolder(view: View) : BaseViewHolder(view)

    // 작품 Grid/List용 ProductViewHolder
    private class ProductViewHolder(rootView: View) : BaseViewHolder(rootView) {

        /** root view */
        var rootView2: View
        /** 편집 체크박스 배경 */
        var editCheckboxBackground: View
        /** 편집 체크박스 */
        var editCheckbox: CheckBox
        /** 작품 썸네일 */
        var productImage: ImageView
        /** 작품 제목 */
        var productTitle: TextView
        /** 뱃지 포함 작품 썸네일 뷰 */
        var thumbnailView: ProductBadgeThumbnailView
        /** 작가 이름 */
        var authorNameView: TextView?
        /** 소지 티켓 수 표시 텍스트뷰 */
        var ticketCountInfo: TextView?
        /** 대기 무료권 진행 정보 화면 */
        var waitFreeTimeInfoFrame: View?
        /** 대기 무료권 진행 차트 ImageView */
        var waitFreeTimeChartImage: ImageView?
        /** 대기무료 시간 텍스트 view */
        var waitFreeTimeText: TextView?
        /** 작품 연재중단/유지보수 상태 표시 텍스트뷰 */
        var stopStatusInfo: TextView?
        /** 즐겨찾기 버튼 */
        var bookmarkButton: ImageView?
        /** free plus 활성화 상태 아이콘 */
        var freePlusIcon: ImageView?
        /** 시간 단축 티켓 일괄 충전 상태 아이콘 */
        var timeSavingIcon: ImageView?
        /** 사전 예약 정보 텍스트 */
        var preOrderInfo: TextView?

        init {
            // The nullable fields let one holder serve layouts that lack those views; bindProduct
            // touches them only through ?.let or, for bookmarkButton, after checking it exists.
            rootView2 = rootView
            editCheckboxBackground =
                rootView.findViewById(R.id.edit_checkbox_background)
            editCheckbox = rootView.findViewById(R.id.edit_checkbox)
            productImage = rootView.findViewById(R.id.product_image)
            productTitle = rootView.findViewById(R.id.product_title)
            thumbnailView =
                rootView.findViewById(R.id.productBadgeThumbnailView)
            authorNameView =
                rootView.findViewById<TextView?>(R.id.product_author_name)
            ticketCountInfo =
                rootView.findViewById<TextView?>(R.id.ticket_count_info)
            waitFreeTimeInfoFrame =
                rootView.findViewById(R.id.wait_free_ticket_time_info_frame_layer)
            waitFreeTimeChartImage =
                rootView.findViewById<ImageView?>(R.id.wait_free_ticket_time_info_chart_image)
            waitFreeTimeText =
                rootView.findViewById<TextView?>(R.id.wait_free_ticket_time_info_text)
            stopStatusInfo =
                rootView.findViewById<TextView?>(R.id.product_stop_status_info)
            bookmarkButton =
                rootView.findViewById<ImageView?>(R.id.bookmark_setting_button)
            freePlusIcon =
                rootView.findViewById<ImageView?>(R.id.free_plus_enable_icon)
            timeSavingIcon =
                rootView.findViewById<ImageView?>(R.id.time_saving_ticket_charge_at_once_state_icon)
            preOrderInfo = rootView.findViewById<TextView?>(R.id.pre_order_info)
        }
    }

    /**
     * isPoReserved decides between removing and adding the bookmark. The icon changes only in the
     * callback passed to the activity, not when the tap happens.
     */
    private fun toggleFavorite(productVO: ProductVO, view: ImageView) {
        if (productVO.isPoReserved) {
            mActivity.removeBookmark(productVO.productId) { onFavoriteRemoved(view) }
        } else {
            mActivity.addBookmark(productVO.productId) { onFavoriteAdded(view) }
        }
    }

    /**
     * These handlers live in the companion object, so they get the adapter as an argument to reach
     * its selection, activity and list type.
     */
    companion object {
        private fun onProductCheckClick(
            productListItemViewHolder: ProductViewHolder, adapter: BaseBookshelfProductListFragmentRecyclerViewAdapter, product: ProductVO,
            view: View
        ) {
            // The toggle follows the checkbox's current state, which bindProduct keeps in step
            // with selectedProducts. The menu is then redrawn so the delete count matches.
            if (productListItemViewHolder.editCheckbox.isChecked) {
                adapter.selectedProducts.remove(product.productId)
                productListItemViewHolder.editCheckbox.isChecked = false
            } else {
                adapter.selectedProducts[product.productId] = product
                productListItemViewHolder.editCheckbox.isChecked = true
            }
            adapter.updateEditMenu()
        }

        private fun onProductClick(
            adapter: BaseBookshelfProductListFragmentRecyclerViewAdapter,
            product: ProductVO,
            view: View
        ) {
            // Opens the product home screen with the referrer and the product's current sale-type
            // code as extras. It then logs a click event whose location element joins a
            // list-specific prefix with a resource string; UNKNOWN and other unmatched types log
            // nothing.
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(adapter.mActivity,
                IntentManager.productHomeWithIdIntent(adapter.mActivity, product.productId) // 작품 홈 화면 intent 생성
                    .putExtra(IntentManager.fgaFrom, adapter.referrer)
                    .putExtra(IntentManager.episodeType, product.currentSaleType.code)
            )
            when (adapter.listType) {
                ListType.HISTORY_LIST,
                ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED,
                ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.CLK_PRODUCT,
                        hashMapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "BOOKSHELF_READ-" + view.resources.getString(R.string.fga_element_bookshelf_read))
                    )
                }
                ListType.BOOKMARK_PRODUCT_LIST,
                ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED,
                ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> {
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.CLK_PRODUCT,
                        hashMapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "BOOKSHELF_BOOKMARK-" + view.resources.getString(R.string.fga_element_bookshelf_bookmark))
                    )
                }
                ListType.PURCHASED_PRODUCT_LIST -> {
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.CLK_PRODUCT,
                        hashMapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "BOOKSHELF_PAID-" + view.resources.getString(R.string.fga_element_bookshelf_paid))
                    )
                }
                else -> {
                }
            }
        }

        private fun onFavoriteClick(
            adapter: BaseBookshelfProductListFragmentRecyclerViewAdapter,
            product: ProductVO,
            viewHolder: ProductViewHolder,
            view: View) {
            // The tapped view stays unclickable for 1000 ms to throttle repeated taps. It is
            // re-enabled by the posted task whatever the bookmark request does.
            view.isClickable = false
            adapter.toggleFavorite(product, viewHolder.bookmarkButton!!)
            view.postDelayed({ enableClick(view) }, 1000L)
        }

        /**
         * 클릭 가능하도록 view 클릭 속성 활성화
         * @param view : 클릭할 view
         */
        private fun enableClick(view: View) {
            view.isClickable = true
        }

        /**
         * The icon turns off and the same reload notification is posted as for an add, so
         * listeners refresh in both cases.
         */
        private fun onFavoriteRemoved(bookmarkIcon: ImageView) {
            bookmarkIcon.setImageResource(R.drawable.bookshelf_ico_favorite_off)
            NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
        }

        /**
         * The icon turns on and the same reload notification is posted as for a remove.
         */
        private fun onFavoriteAdded(bookmarkIcon: ImageView) {
            bookmarkIcon.setImageResource(R.drawable.bookshelf_ico_favorite_on)
            NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
        }

        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
