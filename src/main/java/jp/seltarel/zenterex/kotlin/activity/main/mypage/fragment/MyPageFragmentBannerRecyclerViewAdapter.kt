/*
 * Binds a row of MyPage banners on top of BaseRecyclerViewAdapter. onCreateViewHolder maps the
 * view-type code to a layout. Only COMM_LIST_ITEM rows get ListItemViewHolder, and all others get
 * a plain BaseViewHolder. ListItemViewHolder sets margins by position and a fixed width, then
 * loads the banner image. On click it either routes through ScreenNavigator or builds a scheme
 * Intent, then logs three analytics events.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import app.model3.Banner as BannerVO
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.setOnSafeClickListener

class MyPageFragmentBannerRecyclerViewAdapter(
    val activity: BaseActivity,
    itemDataArrayList: ArrayList<RecyclerViewItem>,
    itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>
) : BaseRecyclerViewAdapter(activity, itemDataArrayList, itemLayoutFileHashMap) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemType = BaseRecyclerViewItemType.fromCode(viewType)
        // The same code is decoded again here; getLayoutResId supplies the layout resource for
        // that item type.
        val layoutResId = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return when (itemType) {
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> ListItemViewHolder(view = view)
            else -> BaseViewHolder(view)
        }
    }

    inner class ListItemViewHolder(
        view: View
    ): BaseViewHolder(view) {

        /**
         * Looked up once per holder, so each layout used for COMM_LIST_ITEM must contain a view
         * with id banner_image.
         */
        val bannerImage: ImageView = view.findViewById(R.id.banner_image)

        override fun bind(viewItem: RecyclerViewItem, position: Int) {
            super.bind(viewItem, position)

            // Precondition: every item bound here carries a Banner as its data; this cast sits
            // outside the try below.
            val bannerItem = viewItem.data as BannerVO
            // A failure here, such as layout params that are not margin params, is logged, and
            // binding still goes on to load the image and set the click handler.
            try {
                itemView.run {
                    (layoutParams as ViewGroup.MarginLayoutParams).let { marginLayoutParams: ViewGroup.MarginLayoutParams ->
                        val topMargin = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
                        val bottomMargin = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter24dp)

                        // Only the first item gets a 16dp start margin, and only the last gets a
                        // 16dp end margin; the others use a 7dp start margin and no end margin.
                        // With a single item, position 0 matches first, so that item gets no end
                        // margin.
                        when (position) {
                            0
                            -> marginLayoutParams.setMargins(DisplayUtils.intDpToPixels(16), topMargin, 0, bottomMargin)
                            itemCount - 1 -> marginLayoutParams.setMargins(DisplayUtils.intDpToPixels(7), topMargin, DisplayUtils.intDpToPixels(16), bottomMargin)
                            else
                            -> marginLayoutParams.setMargins(DisplayUtils.intDpToPixels(7), topMargin, 0, bottomMargin)
                        }

                        marginLayoutParams.width = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter154dp)
                        // Reassigning layoutParams makes the view pick up the changed margins and
                        // width.
                        layoutParams = marginLayoutParams
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }

            ZenterexApi.getInstance().loadImage(bannerItem.getServerImageUrl(), bannerImage, true)
            bannerImage.setOnSafeClickListener {
                // Offer-wall links are opened through ScreenNavigator with an extra string
                // argument. Every other URI is turned into an Intent; if that returns null,
                // nothing starts, but the analytics below still run.
                when (DeepLinkRouter.matchesTarget(
                    DeepLinkRouter.DeepLinkTarget.OFFER_WALL,
                    bannerItem.schemeUri
                )) {
                    true
                    -> ScreenNavigator.openUriWithParam(
                        activity,
                        bannerItem.schemeUri,
                        "2"
                    )
                    else -> IntentManager.schemeUriIntent(activity, bannerItem.schemeUri)?.let {
                        when (DeepLinkRouter.matchesTarget(
                            DeepLinkRouter.DeepLinkTarget.WEB_VIEW_CHALLENGE,
                            bannerItem.schemeUri
                        )) {
                            // Only challenge web-view links get the dialog location extra marking
                            // the MyPage banner as the source.
                            true -> it.putExtra(
                                IntentManager.intentParamWebViewDialogLocation,
                                ActivityExtras.DialogSource.MY_PAGE_BANNER.code
                            )
                            else -> {}
                        }
                        activity.startActivity(it)
                    }
                }
                // All three events fire on every click, whichever branch ran.
                val screenName = AnalyticsManager.ScreenName.MYPAGE
                val location = bannerItem.imageTitle
                AnalyticsManager.logEvent(
                    AnalyticsManager.LogCategory.CLK_BANNER,
                    hashMapOf(
                        AnalyticsManager.LogParam.PARAMS to "$screenName - onepiece - $location",
                        AnalyticsManager.LogParam.TARGET to "$screenName - onepiece"
                    )
                )
                AnalyticsManager.logEvent(
                    AnalyticsManager.LogCategory.MYPAGE,
                    hashMapOf(
                        AnalyticsManager.LogParam.__EVENT_NAME to "CLK_banner",
                        AnalyticsManager.LogParam.DIMEN_02 to "CLK_banner",
                        AnalyticsManager.LogParam.ACTION to "CLK",
                        AnalyticsManager.LogParam.TARGET to "banner"
                    )
                )
                // An empty image title is logged as unknown, so the element reads
                // "$screenName-unknown".
                val element = if(location.isEmpty()) "unknown" else location
                AnalyticsManager.logEvent(
                    AnalyticsManager.LogCategory.CLK_BTN, hashMapOf(
                        AnalyticsManager.LogParam.LOCATION_ELEMENT to "$screenName-$element",
                    )
                )
            }
        }
    }
}
