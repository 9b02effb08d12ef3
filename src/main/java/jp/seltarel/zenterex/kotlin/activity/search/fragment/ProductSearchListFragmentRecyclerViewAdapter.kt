/*
 * Binds product rows for search results and similar product lists into a RecyclerView, supporting
 * tile rows, list rows, a loading footer, section titles and dividers. onCreateViewHolder maps
 * each view-type code to a holder class, and onBindViewHolder dispatches on that holder class to a
 * bind method. bindListItem first applies the common product fields, then hands off to a
 * list-type–specific step (ranking, new list, keyword search, pre-order) that overrides parts of
 * the row. The mutable settings listType, layoutType, keyword and loadingVisible are read at bind
 * time, so a change only reaches visible rows after they are rebound. Recycled list rows cancel
 * their pending thumbnail loads before the base class handles recycling.
 */
package jp.seltarel.zenterex.kotlin.activity.search.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.volley.toolbox.ImageLoader
import com.safedk.android.utils.Logger

import app.model3.ProductItem
import app.ui.extension.appGlobalApplication
import app.ui.extension.inflateBinding as viewBinding
import app.ui.extension.setOnSafeClickListener

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.common.holder.ProductVOTileHolder
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExtraBadgeImageView
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.BadgeSpan
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import jp.seltarel.zenterex.view.ResizableCustomImageView
import jp.seltarel.zenterex.vo.product.ProductVO


/**
 * The item list and the item-type-to-layout map go to the base adapter. fgaFrom defaults to an
 * empty string and is passed unchanged into every product navigation started from a row.
 */
open class ProductSearchListFragmentRecyclerViewAdapter(activity: BaseActivity, itemDataArrayList: ArrayList<RecyclerViewItem>, itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>, fgaFrom: String = "") : BaseRecyclerViewAdapter(activity, itemDataArrayList, itemLayoutFileHashMap) {
    /**
     * Built once in init and shared by every row, so a badge drawable is not rebuilt on each bind.
     */
    private val newBadgeInfo: BadgeSpan
    private val upBadgeInfo: BadgeSpan
    val activity: BaseActivity
    val fgaFrom: String

    /**
     * Overwritten to true in init, so a new adapter shows the footer spinner until a caller sets
     * this to false and rebinds the footer.
     */
    var loadingVisible: Boolean = false

    /**
     * Starts as UNKNOWN, which matches none of the list-specific branches, so rows get only the
     * common binding until a caller sets a concrete list type.
     */
    var listType: ActivityExtras.ListType2
    var layoutType: ActivityExtras.LayoutType
    /**
     * An empty keyword turns off title and author highlighting in bindTitle.
     */
    var keyword: String

    /**
     * Holder for divider rows; onBindViewHolder has no branch for it, so dividers show their
     * inflated layout unchanged.
     */
    private class FallbackViewHolder(view: View): BaseRecyclerViewAdapter.BaseViewHolder(view)

    init {
        this.activity = activity

        this.fgaFrom = fgaFrom
        this.loadingVisible = true
        listType = ActivityExtras.ListType2.UNKNOWN
        layoutType = ActivityExtras.LayoutType.NORMAL
        keyword = "";

        LogUtil.debug("ProductSearchListFragmentRecyclerViewAdapter - init")
        /**
         * The two dp values are converted to pixels for the current display before they reach the
         * span; both badges use the same spacing.
         */
        newBadgeInfo = BadgeSpan(activity, R.drawable.badge_new_m, DisplayUtils.intDpToPixels(3), DisplayUtils.intDpToPixels(2))
        upBadgeInfo = BadgeSpan(activity, R.drawable.badge_up_m, DisplayUtils.intDpToPixels(3), DisplayUtils.intDpToPixels(2))
    }

    /**
     * Used for keyword-search lists, and runs after bindListItem has already set a plain title.
     * When the keyword is non-empty, both the trimmed title and the author name are highlighted.
     * Either one falls back to its raw value if highlighting throws.
     */
    private fun bindTitle(holder: ListItemViewHolder, position: Int) {
        val productVO = getItem(position).data as ProductVO
        var title: CharSequence = productVO.title
        if (keyword.isNotEmpty()) {
            try {
                // The !! turns a null highlight result into a NullPointerException, which the
                // catch below turns into the unhighlighted title.
                title = StringUtils.highlightSearchKeyword(productVO.title.trim(), keyword)!!
            } catch (e: Exception) {
                LogUtil.exception(e)
                title = productVO.title
            }
            // The author highlight only happens inside the keyword branch, so with an empty
            // keyword the author text set by bindListItem stays as it is.
            val authorName = holder.authorNameText
            if (authorName != null) {
                var highlightedAuthorName: CharSequence? = productVO.authorName
                try {
                    highlightedAuthorName = StringUtils.highlightSearchKeyword(productVO.authorName.trim(), keyword)
                } catch (e: Exception) {
                    LogUtil.exception(e)
                    highlightedAuthorName = productVO.authorName
                }
                authorName.text = highlightedAuthorName
            }
        }
        // A NEW or UP mark puts the badge in front of the possibly highlighted title, so the
        // highlight spans are kept inside the badged text.
        when (productVO.newMarkTypeValue) {
            ProductVO.NewMarkType.NEW -> setBadgedText(holder.titleView, title, newBadgeInfo)
            ProductVO.NewMarkType.UP -> setBadgedText(holder.titleView, title, upBadgeInfo)
            else -> {
                holder.titleView.text = title
            }
        }
    }

    /**
     * For the new-products list, the like-count view is reused to show the product description in
     * a lighter gray. Its compound drawables and padding are cleared so nothing from an earlier
     * binding stays on the recycled view.
     */
    private fun bindCaptionText(holder: ListItemViewHolder, position: Int) {
        val productVO = getItem(position).data as ProductVO
        val likeCount = holder.likeCountText
        likeCount?.visibility = View.VISIBLE
        likeCount?.text = productVO.newProductDesc
        likeCount?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_light_gray_a6))
        likeCount?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        likeCount?.compoundDrawablePadding = 0
    }

    /**
     * For pre-order lists, the sub text goes into the genre view on tiles and hides the campaign
     * view. In other layouts it replaces the like-count view's text, color and drawables.
     */
    @SuppressLint("SetTextI18n")
    private fun bindInfoText(holder: ListItemViewHolder, position: Int) {
        val productVO = getItem(position).data as ProductVO
        when(layoutType) {
            ActivityExtras.LayoutType.TILE -> {
                holder.genreText?.text = productVO.subTextValue
                holder.genreText?.visibility = View.VISIBLE
                holder.campaignText?.visibility = View.GONE
            }
            else -> {
                val likeCount = holder.likeCountText
                likeCount?.visibility = View.VISIBLE
                likeCount?.text = productVO.subTextValue
                likeCount?.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_light_gray_99))
                likeCount?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                likeCount?.compoundDrawablePadding = 0
            }
        }

    }

    /**
     * Ranking-specific binding. It wires up the navigation and preview taps, shows the rank as
     * text and/or an image, and shows exactly one rank-change indicator, or none at all when the
     * product has no gap value and is not new.
     */
    @SuppressLint("SetTextI18n")
    private fun bindRanking(holder: ListItemViewHolder, position: Int) {
        val item = getItem(position)
        val productVO = item.data as ProductVO
        val productItem = item.extra as ProductItem

        // previewItems is evaluated when the preview opens, not at bind time, so the sheet lists
        // whatever products the adapter holds at the moment of the tap.
        val showPreviewAction = Runnable {
            val param = ProductPreviewActionSheetDialog.Param()
            param.title = item.title
            param.productList = previewItems
            param.selectedProduct = productItem
            param.location = "RANKING"
            ProductPreviewActionSheetDialog.show(activity, param)
        }

        // The default tap notifies the item's listener and then navigates. This replaces the plain
        // listener that bindListItem installed earlier.
        holder.rootView7.setOnSafeClickListener {
            item.clickListener?.onClick(this)

            val schemeUriString = productVO.schemeUri
            // With no scheme URI, the row opens the product home through an intent. Otherwise the
            // URI is opened directly, and fgaFrom is passed along in both cases.
            if (schemeUriString.isNullOrEmpty()) {
                val startIntent: Intent? =
                    IntentManager.productHomeFgaIntent(this.context, productVO.productId, fgaFrom)

                startActivitySafely(activity, startIntent)
            } else {
                ScreenNavigator.openUriWithFrom(activity, schemeUriString, fgaFrom)
            }
        }
        // Clears any long-press listener left from an earlier binding of this recycled view,
        // because the long-tap branch below may not apply to the current row.
        holder.rootView7.setOnLongClickListener(null)

        // Under a short-tap preview setting, the navigation listener above is replaced, so a tap
        // opens the preview instead of the product. Under a long-tap setting, a tap still
        // navigates and a long press opens the preview. Returning true marks the long press as
        // consumed.
        when(FirebaseRemoteConfigManager.getProductPreviewType()) {
            FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_SHORT_TAP -> holder.rootView7.setOnSafeClickListener {
                item.clickListener?.onClick(this)
                showPreviewAction.run()
            }
            FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP -> holder.rootView7.setOnLongClickListener {
                showPreviewAction.run()
                true
            }
            else -> {}
        }

        val rankIn = holder.rankInText
        rankIn?.text = productVO.rank.toString()

        val rankInImage = holder.rankInImage
        if (rankInImage != null) {
            try {
                // The typed array is recycled in the finally block even if getDrawable throws. A
                // missing resource or a failed lookup is only logged, and the image keeps its
                // previous drawable.
                val drawables = AppGlobalApplication.getInstance().resources.obtainTypedArray(R.array.ranking_num_resources)
                try {
                    // The rank is used directly as the array index, so rank 3 shows the drawable
                    // at index 3. An out-of-range rank is handled by the catch below.
                    rankInImage.setImageDrawable(drawables.getDrawable(productVO.rank))
                } finally {
                    drawables.recycle()
                }
            } catch (e: Exception) {
                LogUtil.exception(e)
            }
        }

        // Every rank-change view is hidden first, so a recycled row never keeps an indicator from
        // its previous product.
        holder.rankGapNewView?.visibility = View.GONE
        holder.rankGapUpText?.visibility = View.GONE
        holder.rankGapDownText?.visibility = View.GONE
        holder.rankGapStayView?.visibility = View.GONE

        holder.rankUpDownImage?.visibility = View.GONE
        holder.rankGapNumText?.visibility = View.GONE

        // New entries show only the new marker, and the method returns before the gap is read.
        if (productVO.isNew) {
            holder.rankGapNewView?.visibility = View.VISIBLE
            return
        }

        // A positive gap shows the up views and a negative gap shows the down views, both with the
        // absolute value. For example, gap 3 shows "3" with the up arrow, and gap -2 shows "2"
        // with the down arrow. Zero shows the stay view. A null gap leaves all indicators hidden.
        val gap = productVO.gap
        if (gap != null) {
            val rankGap = gap.toInt()
            val gapText = Math.abs(rankGap).toString()
            if (rankGap > 0) {
                holder.rankGapUpText?.let {
                    it.visibility = View.VISIBLE
                    it.text = gapText
                }
                holder.rankUpDownImage?.let {
                    it.setImageResource(R.drawable.ranking_ico_rank_up)
                    it.visibility = View.VISIBLE
                }
                holder.rankGapNumText?.let {
                    it.text = gapText
                    it.visibility = View.VISIBLE
                }
            } else if (rankGap < 0) {
                holder.rankGapDownText?.let {
                    it.visibility = View.VISIBLE
                    it.text = gapText
                }
                holder.rankUpDownImage?.let {
                    it.setImageResource(R.drawable.ranking_ico_rank_down)
                    it.visibility = View.VISIBLE
                }
                holder.rankGapNumText?.let {
                    it.text = gapText
                    it.visibility = View.VISIBLE
                }
            } else {
                holder.rankGapStayView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Common binding for list rows. Every optional view is reset or set on each bind because
     * holders are reused across products. The list-type step at the end runs last, so it can
     * override the title, the like-count text and the click handling set here.
     */
    private fun bindListItem(holder: ListItemViewHolder, position: Int) {
        LogUtil.debug("ProductSearchListFragmentRecyclerViewAdapter - onBindViewHolderListItemViewHolder")

        val item = getItem(position)
        val productVO = item.data as ProductVO
        holder.titleView.text = productVO.title
        holder.authorNameText?.text = productVO.authorName
        holder.narratorNameText?.visibility = View.GONE
        if (!productVO.narratorName.isNullOrBlank()) {
            holder.narratorNameText?.visibility = View.VISIBLE
            holder.narratorNameText?.text = productVO.narratorName
        }

        holder.likeCountText?.visibility = View.GONE
        // A count of zero or less hides the view. Positive counts are formatted with grouping
        // separators, for example 12345 becomes "12,345" in locales that use a comma.
        if (productVO.likeCount > 0) {
            holder.likeCountText?.visibility = View.VISIBLE
            holder.likeCountText?.text = String.format("%,d", productVO.likeCount)
        }

        // Non-tile layouts force the thumbnail to a fixed width and height taken from dimension
        // resources, whatever size the inflated layout gave it.
        if (layoutType != ActivityExtras.LayoutType.TILE) {
            holder.badgeThumbnail?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = appGlobalApplication.resources.getDimensionPixelSize(R.dimen.v2_alter68dp)
                layoutParams.height = appGlobalApplication.resources.getDimensionPixelSize(R.dimen.v2_alter98dp)
                it.layoutParams = layoutParams
            }
        }

        val productState = ProductListItemState(productVO)

        // The free-access badge is split between two views. ALL_FREE is drawn on the thumbnail
        // overlay, and any other value goes to bmBadgeLayout, so each row shows it in one place
        // only. The wait-free period on the overlay is always zero.
        holder.badgeThumbnail?.let {
            it.bmImageType = when (productState.bmBadge) {
                BmBadgeImageLayout.ImageType.ALL_FREE -> productState.bmBadge
                else -> BmBadgeImageLayout.ImageType.NONE
            }
            it.waitFreePeriodTime = 0
            it.bandImageType = productState.bandBadge
            it.exclusiveImageType = productState.exclusiveBadge
            it.extraBadgeImageType = ExtraBadgeImageView.ExtraBadgeType.NONE
            it.thumbnailUrl = productState.thumbnailUrl
        }
        holder.bmBadgeLayout?.let {
            it.imageType = when (productState.bmBadge) {
                BmBadgeImageLayout.ImageType.ALL_FREE -> BmBadgeImageLayout.ImageType.NONE
                else -> productState.bmBadge
            }
        }

        holder.bmBadgeLayout?.waitFreePeriodTime = productState.visibleWaitFreePeriod
        // A placeholder is set before the load starts, so the reused view does not flash the
        // previous product's image. The returned container is kept so onViewRecycled can cancel
        // the request.
        when (listType) {
            ActivityExtras.ListType2.WAIT_FREE_WEEKLY_LIST -> {
                holder.thumbnailView.setImageResource(R.drawable.bookshelf_thumbnail_placeholder)
                holder.imageContainer = ZenterexApi.getInstance().loadImageOptionalAnimation(productVO.thumbnailUrlX2, holder.thumbnailView, true)
            }
            else -> {
                if (layoutType != ActivityExtras.LayoutType.TILE) {
                    holder.thumbnailView.setImageResource(R.drawable.bookshelf_thumbnail_placeholder)
                } else {
                    holder.thumbnailView.setImageResource(R.drawable.product_thumbnail_placeholder)
                }
                holder.imageContainer = ZenterexApi.getInstance().loadImageOptionalAnimation(productVO.thumbnailUrlX2,holder.thumbnailView,true)
            }
        }

        // Only NEW and UP prefix a badge. Any other mark keeps the plain title set above.
        when (productVO.newMarkTypeValue) {
            ProductVO.NewMarkType.NEW -> setBadgedString(holder.titleView, productVO.title, newBadgeInfo)
            ProductVO.NewMarkType.UP -> setBadgedString(holder.titleView, productVO.title, upBadgeInfo)
            else -> {
            }
        }
        holder.finishIcon?.visibility = View.GONE
        if (productVO.isPublishFinished) {
            holder.finishIcon?.visibility = View.VISIBLE
        }
        holder.campaignText?.visibility = View.GONE
        holder.genreText?.visibility = View.GONE
        holder.campaignText?.text = productVO.campaignText
        holder.genreText?.text = productVO.genreTagName
        holder.campaignText?.compoundDrawablePadding = DisplayUtils.intDpToPixels(0)
        holder.campaignText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        // A non-empty campaign text takes the place of the genre text. The info icon is added only
        // for products on campaign in non-tile layouts. Drawables and padding were cleared above
        // so that rows without a campaign reset correctly.
        if (productVO.campaignText.isNotEmpty()) {
            holder.campaignText?.visibility = View.VISIBLE
            holder.genreText?.visibility = View.GONE
            holder.campaignText?.let {
                it.compoundDrawablePadding = DisplayUtils.intDpToPixels(3)

                if (productVO.isOnCampaign) {
                    if (layoutType != ActivityExtras.LayoutType.TILE) {
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.list_ico_info_red, 0, 0, 0
                        )
                    }
                } else {
                    it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
        // With no listener the row is only marked non-clickable, and a listener set by an earlier
        // binding is not removed here.
        if (item.clickListener == null) {
            holder.rootView7.isClickable = false
        } else {
            holder.rootView7.setOnClickListener(item.clickListener)
        }

        // List-type–specific overrides run after the common binding. Types without a branch keep
        // the common result.
        when (listType) {
            ActivityExtras.ListType2.RANKING -> bindRanking(holder, position)
            ActivityExtras.ListType2.NEW_LIST -> bindCaptionText(holder, position)
            ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_PRODUCT,
            ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME -> bindTitle(holder, position)
            ActivityExtras.ListType2.PRE_ORDER_LIST -> bindInfoText(holder, position)
            else -> {
            }
        }
    }

    /**
     * The position is only logged. When the footer is not loading, its spinner is hidden and, for
     * two list types, the footer height is set to a fixed dp value, leaving blank space at the end
     * of the list.
     */
    private fun bindLoadingItem(holder: LoadingItemViewHolder, position: Int) {
        LogUtil.debugFormat("ProductSearchListFragmentRecyclerViewAdapter - onBindViewHolderLoadingItemViewHolder - position : %d", position)

        // LayoutParams
        val layoutParams = holder.rootView8.layoutParams

        if (this.loadingVisible) {
            holder.progressBar.visibility = View.VISIBLE
        } else {
            holder.progressBar.visibility = View.GONE
            when (this.listType) {
                ActivityExtras.ListType2.WAIT_FREE_WEEKLY_LIST -> {
                    layoutParams.height = DisplayUtils.intDpToPixels(20)
                    holder.rootView8.layoutParams = layoutParams
                }
                ActivityExtras.ListType2.FREE_PLUS_LIST -> {
                    layoutParams.height = DisplayUtils.intDpToPixels(50)
                    holder.rootView8.layoutParams = layoutParams
                }
                else -> {
                }
            }
        }
    }

    /**
     * Title rows store their display text directly as the item's data, so the data must be a
     * String or the cast throws.
     */
    private fun bindTitleItem(holder: TitleViewHolder, position: Int) {
        val item = getItem(position)
        val text = item.data as String
        holder.titleView.text = text
    }

    /**
     * Puts the badge span over a single leading space, at range 0 to 1, and then appends the text.
     * For example, "Abc" becomes " Abc" with the badge drawn in place of the space.
     * setBadgedString below does the same for a String argument.
     */
    private fun setBadgedText(view: TextView, text: CharSequence, badge: BadgeSpan) {
        val spannable = SpannableStringBuilder()
        spannable.append(" ")
        spannable.setSpan(badge, spannable.length - 1, spannable.length, 0)
        spannable.append(text)
        view.text = spannable
    }

    private fun setBadgedString(view: TextView, text: String, badge: BadgeSpan) {
        val spannable = SpannableStringBuilder()
        spannable.append(" ")
        spannable.setSpan(badge, spannable.length - 1, spannable.length, 0)
        spannable.append(text)
        view.text = spannable
    }

    /**
     * Returns one drawable per supported genre, choosing a different variant for tile layouts. Any
     * other genre returns null, meaning no type badge.
     */
    private fun getTypeBadgeRes(genre: ProductVO.ProductGenre): Int? {
        return when (genre) {
            ProductVO.ProductGenre.SMARTOON -> if (layoutType == ActivityExtras.LayoutType.TILE) R.drawable.badge_st_m else R.drawable.badge_st_s
            ProductVO.ProductGenre.NOVEL ->  if (layoutType == ActivityExtras.LayoutType.TILE) R.drawable.badge_novel_m else R.drawable.badge_novel_s
            ProductVO.ProductGenre.AUDIOBOOK -> if (layoutType == ActivityExtras.LayoutType.TILE) R.drawable.badge_audio_m else R.drawable.badge_audio_s
            else -> null
        }
    }

    /**
     * Recomputed on every read. It collects the ProductItem extras of list and tile rows and skips
     * loading, title and divider rows. If any cast fails, it logs the error and returns an empty
     * list instead of a partial one.
     */
    private val previewItems: ArrayList<ProductItem>
        get() {
            return try {
                val productItems = ArrayList<ProductItem>()

                val list = getItemList()
                for (rvItem: RecyclerViewItem in list) {
                    if (rvItem.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM ||
                        rvItem.itemType == BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_TILE
                        ) {
                        productItems.add(rvItem.extra as ProductItem)
                    }
                }
                productItems
            } catch (ex: Exception) {
                LogUtil.exception(ex)
                ArrayList()
            }
        }

    /**
     * A null intent does nothing. A non-null intent is started with the given context.
     */
    private fun startActivitySafely(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }

    /**
     * List rows cancel their image request and clear the badge thumbnail before super runs, so a
     * load that finishes late cannot draw into a view now showing another product.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is ProductVOTileHolder) {
            holder.recycle()
        } else if (holder is ListItemViewHolder) {
            holder.releaseResources()
        }

        super.onViewRecycled(holder)
    }

    /**
     * Dispatch goes by holder class, not by view type. Holders without a branch, such as dividers
     * and the plain fallback holder, are left unbound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        LogUtil.debug("ProductSearchListFragmentRecyclerViewAdapter - onBindViewHolder")
        if (holder is ProductVOTileHolder) {
            val item = getItem(position)
            val productVO = item.data as ProductVO
            holder.bindWithListener(productVO, item.clickListener)
        } else if (holder is ListItemViewHolder) {
            bindListItem(holder, position)
        } else if (holder is LoadingItemViewHolder) {
            bindLoadingItem(holder, position)
        } else if (holder is TitleViewHolder) {
            bindTitleItem(holder, position)
        }
    }

    /**
     * Tile rows are created through view binding and returned early. All other types inflate the
     * layout registered for their type code, and any type without a specific holder falls back to
     * a plain BaseViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseRecyclerViewItemType: BaseRecyclerViewItemType = BaseRecyclerViewItemType.fromCode(viewType)
        // Turning off clipping on the parent lets row content draw outside its own bounds and into
        // the padding.
        parent.setClipChildren(false)
        parent.setClipToPadding(false)

        when (baseRecyclerViewItemType) {
            BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_TILE -> {
                val binding = parent.viewBinding(ProductListTileBinding::inflate)
                return ProductVOTileHolder(binding)
            }
            else -> {
            }
        }

        val layoutId = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val itemView: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        var holder: BaseViewHolder =
                BaseViewHolder(itemView)
        when (baseRecyclerViewItemType) {
            BaseRecyclerViewItemType.COMM_LIST_ITEM_DIVIDER -> {
                holder = FallbackViewHolder(itemView)
            }
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> {
                holder = ListItemViewHolder(itemView)
            }
            BaseRecyclerViewItemType.COMM_LIST_ITEM_LOADING -> {
                holder = LoadingItemViewHolder(itemView)
            }
            BaseRecyclerViewItemType.COMM_LIST_ITEM_TITLE -> {
                holder = TitleViewHolder(itemView)
            }
            else -> {
            }
        }
        return holder
    }

    /**
     * Open so other adapters can extend it. The nullable views are looked up by id and stay null
     * in layouts that lack them, which is why every bind step accesses them with ?.
     */
    open class ListItemViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * Set on each bind by the thumbnail load and cancelled in releaseResources.
         */
        var imageContainer: ImageLoader.ImageContainer? = null

        var rootView7 = view
        /**
         * Declared non-null, as is thumbnailView, so layouts used with this holder are expected to
         * contain both ids.
         */
        var titleView: TextView = view.findViewById(R.id.thumbnail_title)
        var thumbnailView: ImageView = view.findViewById(R.id.product_image)
        var campaignText: TextView? = view.findViewById(R.id.campaign_text)
        var genreText: TextView? = view.findViewById(R.id.genre_text)
        var badgeThumbnail: ProductBadgeThumbnailView? = view.findViewById(R.id.productBadgeThumbnailView)
        var bmBadgeLayout: BmBadgeImageLayout? = view.findViewById(R.id.list_bm_image_layout)
        var finishIcon: ImageView? = view.findViewById(R.id.episode_update_finish_icon)
        var likeCountText: TextView? = view.findViewById(R.id.product_like_count)
        var authorNameText: TextView? = view.findViewById(R.id.product_author_name)

        var narratorNameText: TextView? = view.findViewById(R.id.product_narrator_name)
        var rankInText: TextView? = view.findViewById(R.id.rank_in)
        var rankGapNewView: View? = view.findViewById(R.id.rank_gap_new)
        var rankGapUpText: TextView? = view.findViewById(R.id.rank_gap_up)
        var rankGapDownText: TextView? = view.findViewById(R.id.rank_gap_down)
        var rankGapStayView: View? = view.findViewById(R.id.rank_gap_stay)

        var rankInImage: ResizableCustomImageView? = view.findViewById<ResizableCustomImageView>(R.id.rank_in_image)
        var rankUpDownImage: ImageView? = view.findViewById(R.id.rank_up_or_down)
        var rankGapNumText: TextView? = view.findViewById(R.id.rank_gap_num)

        init {
            LogUtil.debug("ProductSearchListFragmentRecyclerViewAdapter - ListItemViewHolder - init")
        }

        /**
         * Called from onViewRecycled. It clears the overlay image and cancels the in-flight
         * thumbnail request, if any.
         */
        fun releaseResources() {
            badgeThumbnail?.let {
                it.clearImage()
            }
            imageContainer?.cancelRequest()
        }
    }

    /**
     * The root view is kept so bindLoadingItem can change the footer height.
     */
    protected class LoadingItemViewHolder(view: View) : BaseViewHolder(view)
    {
        var rootView8: View = view
        var progressBar: ProgressBar = view.findViewById(R.id.more_loading_progress_bar)

        init {
            LogUtil.debug("ProductSearchListFragmentRecyclerViewAdapter - LoadingItemViewHolder - init")
        }
    }

    /**
     * Used only for COMM_LIST_ITEM_TITLE rows, whose layout must contain the title id.
     */
    private class TitleViewHolder(view: View) : BaseViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)
    }

}
