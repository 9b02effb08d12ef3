/*
 * Shows one channel's home screen as a RecyclerView of slot items that ChannelHomeItemConverter
 * builds from the channel home API response. onResume fetches that response when the kept response
 * time is more than 30 minutes behind server time, so the first resume loads it because
 * responseTime starts at 0. onChannelHomeResponse caches the channel, and updateChannelHeader then
 * rebuilds slotItems, the list the adapter reads directly. Click lambdas held as fields are passed
 * to the view holders made in initRecyclerView; they navigate, show a product preview, log
 * analytics, or start series and registration requests. Scrolling derives header transparency from
 * the first item's position, and a configuration change rebuilds the list and restores the scroll
 * position.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.home

import app.slot.SlotRecyclerAdapter as SlotRecyclerViewAdapter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import zenterex.promotion.PromotionResponse
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ChannelHomeBinding
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ActionableProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HeaderSubViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HeaderViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HorizontalRecyclerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.BannerViewHolder as PickSpecialViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.PickUpViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SpaceViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SynopsysProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerBottomViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerEventListViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerEventViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerThemeViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion.PromotionBinder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion.PromotionChannelInfoViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.series.SeriesViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter.ChannelHomeItemConverter
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.ChannelCacheManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as VoResponse
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannelRegister
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi as ImageManager
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import recommend.RecommendItem
import recycler.BaseViewHolder
import home.item.HomeItem
import app.model3.Banner as VoBanner
import app.model3.ProductItem as VoBaseProduct

/**
 * チャンネル専用ホーム画面の Activity
 */
class ChannelHomeActivity : BaseActivity() {
    // 遷移元から渡されるチャンネルID
    private var channelId = 0L

    // APIレスポンスの時刻
    private var responseTime = 0L

    // ユーザーのマイリストにチャンネルが追加されている場合はtrue
    private var myListAdded: Boolean? = null

    private var isLoading = false

    // チャンネル登録API実行中であればtrue
    private var isRegistering = false

    // ViewBinding
    private lateinit var binding: ChannelHomeBinding

    // チャンネルのレスポンス情報
    private var channelResponse: PromotionResponse? = null

    // スロットのアイテム一覧
    private val slotItems = ArrayList<HomeItem>()

    // RecyclerView アダプタ
    private val slotAdapter: SlotRecyclerViewAdapter
        get() = binding.channelSlotRecyclerView.adapter as SlotRecyclerViewAdapter

    // 通信中のリクエストを保持しておく
    // key:シリーズテーマID, value:通信リクエスト
    private val pendingRequests = hashMapOf<Long, ZenterexRequest<*>>()

    // APIレスポンスをスロットアイテムに変換するコンバータ
    private val slotConverter: ChannelHomeItemConverter by lazy {
        // Lazy because ScreenSizeUtil needs this Activity as a context, and it is first used
        // inside initRecyclerView, after onCreate. onConfigurationChanged replaces its
        // screenSizeUtil, so later buildItems calls and span counts follow the new screen size.
        ChannelHomeItemConverter(ScreenSizeUtil(this))
    }

    // アクションバーの高さ
    private val actionBarHeight = AppGlobalApplication.getInstance().applicationContext
        .resources.getDimension(R.dimen.action_bar_size).toInt()

    // マイリスト追加ボタンが押された時のハンドラ
    private val onSwitchChanged: ((checked: Boolean) -> Unit) = { checked ->
        loadChannelDetail(checked.not())
    }

    /**
     * プロモーションのタイマーを停止する.
     */
    private val onHidden = fun() {
        // findHeaderHolder gives null when no PromotionChannelItem is in slotItems or its holder
        // is not bound at the moment, and then no call is made. The call's return value is
        // discarded.
        findHeaderHolder()?.getPromotionCount()
        isLoading = false
    }

    // スキームを開くハンドラ
    private var onSchemeOpen: (channelItem: String?) -> Unit = fun(scheme: String?) {
        // Null, empty or whitespace-only schemes are dropped here, so holders can pass an absent
        // value, such as a missing action button scheme, without any navigation happening.
        if (scheme.isNullOrBlank()) {
            return
        }
        ScreenNavigator.openUri(this, scheme)
    }

    // 商品アイテムがロングタップされた時のハンドラ ... 商品のプレビューを表示する
    private val onProductLongTap: ((productItem: HomeItem.ProductItem) -> Unit)? =
        when (FirebaseRemoteConfigManager.getProductPreviewType()) {
            // ロングタップの場合のみハンドラを渡す
            FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP -> { productItem ->
                try {
                    // Items without a theme are ignored, and no preview is shown for them.
                    if (productItem.theme != null) {
                        // The theme's own product list wins. previewList is used only when
                        // theme.productList is null, so the preview pages through whichever list
                        // the item was drawn from.
                        val productList =
                            if (productItem.theme.productList != null) productItem.theme.productList else productItem.previewList

                        // 商品をプレビュー表示
                        showProductPreviewFor(
                            productItem.product.product,
                            productList,
                            productItem.theme.title
                        )
                    }
                } catch (e: Exception) {
                    // Any failure while building the preview is only logged, so a long tap never
                    // ends the screen.
                    LogUtil.logException(e)
                }
            }
            else -> {
                // Chosen once, when the Activity is constructed. For any other preview type the
                // holders get null, which leaves long taps unhandled even if the remote config
                // changes later in the screen's life.
                null
            }
        }

    // 商品アイテムがロングタップされた時のハンドラ ... 商品のプレビューを表示する
    private val onProductAction: ((VoBaseProduct, ArrayList<VoBaseProduct>, String, String?) -> Unit)? =
        when (FirebaseRemoteConfigManager.getProductPreviewType()) {
            // ロングタップの場合のみハンドラを渡す
            FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP -> { productItem, productList, title, _ ->
                showProductPreviewFor(productItem, productList, title)
            }

            else -> {
                // As with onProductLongTap, null is passed on for every preview type except
                // ENABLED_BY_LONG_TAP, so the `?.invoke` calls in initRecyclerView then do
                // nothing.
                null
            }
        }

    // 商品アイテムがタップされた時のハンドラ
    private val onProductActionWithRecommend: (VoBaseProduct, ArrayList<VoBaseProduct>, String, String?, ArrayList<RecommendItem>?) -> Unit =
        { productItem, productList, title, torosRecommendId, recommendList ->
            openProductAction(productItem, productList, title, torosRecommendId, recommendList)
        }

    /**
     * 商品アイテムのクリック時に呼ばれる関数
     */
    private val onSeriesItemClick:
            (channelItem: HomeItem.ProductItem) -> Unit =
        { channelItem ->
            val productList =
                if (channelItem.theme.productList != null) channelItem.theme.productList else channelItem.previewList
            openProductAction(
                channelItem.product.product,
                productList,
                channelItem.theme.title,
                channelItem.theme.torosRecommendId,
                channelItem.clickTorosList
            )
        }

    // プロモーション内のバナーアイテムをクリックした時のリスナ
    private val onPromotionClick = fun(channelItem: HomeItem.PromotionChannelItem) {
        // タイマーを停止
        onHidden()

        // promotions is indexed by the carousel's currentPosition. A click while no position is
        // set returns before any logging or navigation.
        val message = channelItem.promotions
        val index = channelItem.currentPosition ?: return
        // An empty title is logged as ".". For example, a channel "News" and an empty title
        // produce the event name "CLK_News_banner_promotion_." and the source string
        // "channel_home_banner - 12 - . - promotion" for channel 12.
        val clickValue = message[index].title!!.takeIf { it.isNotEmpty() } ?: "."

        // アクションログ
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.CHANNEL_HOME,
            mapOf(
                AnalyticsManager.Param.__EVENT_NAME to "CLK_${channelItem.data.name ?: "."}_banner_promotion_${clickValue}",
                AnalyticsManager.Param.DIMEN_02 to "CLK_banner_promotion",
                AnalyticsManager.Param.ACTION to "CLK",
                AnalyticsManager.Param.TARGET to "banner_promotion"
            )
        )

        // 開く
        ScreenNavigator.openUriWithFrom(
            this,
            message[index].scheme,
            "channel_home_banner - " + channelId.toString() + " - " + clickValue + " - promotion"
        )
    }

    // ONE PIECEのバナーアイテムをクリックした時のリスナ
    private val onBannerEvent = fun(banner: VoBanner) {
        // Built only when both the response and its channel exist, for example
        // "channel_home_banner - 12 - Summer - onepiece". Otherwise it falls back to an empty
        // string.
        val clickedId = channelResponse?.let {
            it.channel?.let { channel ->
                "channel_home_banner - ${channel.id.toString()} - ${banner.title} - onepiece"
            }
        } ?: ""

        // Read before navigating so the log below uses the same channel name, with "." when no
        // name is known.
        val channelName = channelResponse?.channel?.name
        // オファーウォールのスキームの場合は掲載元 5 を渡す
        if (DeepLinkRouter.matchesTarget(DeepLinkRouter.DeepLinkTarget.OFFER_WALL, banner.scheme)) {
            // Offer-wall schemes get the fixed source parameter "5" instead of the clickedId
            // string that other schemes get.
            ScreenNavigator.openUriWithParam(this, banner.scheme, "5")
        } else {
            // 画面遷移
            ScreenNavigator.openUriWithFrom(this, banner.scheme, clickedId)
        }

        // CLKログ送信
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.CHANNEL_HOME,
            mapOf(
                AnalyticsManager.Param.__EVENT_NAME to "CLK_${channelName ?: "."}_banner_onepiece_${banner.title}",
                AnalyticsManager.Param.DIMEN_02 to "CLK_banner_onepiece",
                AnalyticsManager.Param.ACTION to "CLK",
                AnalyticsManager.Param.TARGET to "banner_onepiece"
            )
        )
    }

    // イベントバナーのクリックハンドラ
    private val onBannerEventCallback: (VoBanner, Boolean, Int) -> Unit =
        { banner, _, _ ->
            onBannerEvent(banner)
        }

    // URLクリック時のハンドラ
    private var onUrlClick: (url: String, adCampaignUrl: String) -> Unit =
        { url, _ -> onSchemeOpen(url) }

    // シリーズテーマのクリックハンドラ
    private var onThemeClick: (HomeItem.SeriesItem) -> Unit =
        { channelItem: HomeItem.SeriesItem ->
            // 読み込み中・エラー発生時などは処理しない
            if (
                channelItem.isConnecting ||
                channelItem.isVisibleError ||
                channelItem.voSeriesProducts != null
            ) {
            } else {
                // A load is started only when no request is in flight, no error is on display and
                // the series products have not been fetched yet. A second tap after a successful
                // load therefore does nothing, and later pages come only through onThemeLoadMore.
                loadSeriesInfo(channelItem, false)
            }
            Unit
        }

    // シリーズテーマの追加読み込みハンドラ
    private var onThemeLoadMore: (HomeItem.SeriesItem) -> Unit =
        { channelItem: HomeItem.SeriesItem ->
            loadSeriesInfo(channelItem, true)
            Unit
        }

    // スキームの遷移ハンドラ
    private val onSchemeClick = { scheme: String ->
        ScreenNavigator.openUri(this, scheme)
    }

    /**
     * 商品タップ時の処理. プレビュー表示または画面遷移を行う
     */
    private fun openProductAction(
        selectedProduct: VoBaseProduct,
        productList: ArrayList<VoBaseProduct>,
        title: String,
        torosRecommendId: String?,
        recommendList: ArrayList<RecommendItem>?
    ) {
        // Called before either branch, so the promotion holder is reached on every product tap,
        // whether it opens a preview or navigates.
        onHidden()

        // 遷移元として渡す文字列
        val finalTitle = title.takeIf { it.isNotEmpty() } ?: "."

        // シングルタップがOnのときだけ商品プレビューダイアログ表示
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_SHORT_TAP) {
            // 商品をプレビュー表示
            showProductPreview(title, productList, selectedProduct)
        }
        // それ以外は遷移
        else {
            // finalTitle is used only in this source string, so an empty title becomes
            // "channel_home_theme - 42 - ." for channel 42. The preview branch gets the raw title.
            // The analytics event below is sent in both branches.
            ScreenNavigator.openUriWithFrom(
                this,
                selectedProduct.scheme,
                "channel_home_theme - $channelId - $finalTitle"
            )
        }

        // ログ
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.CLK_PRODUCT_IN_MAIN_SLOT,
            mapOf(
                AnalyticsManager.Param.PARAMS to "CHANNEL_HOME",
                AnalyticsManager.Param.TARGET to "CHANNEL_HOME"
            )
        )
    }

    /**
     * 保存済みの登録チャンネルに含まれていればマイリスト追加状態とする
     */
    private fun checkMyListState() {
        // Only ever sets true. When the channel id is not among the cached registered ids,
        // myListAdded keeps its previous value, which starts as null.
        if (ChannelCacheManager.getRegisteredIds().contains(channelId)) {
            myListAdded = true
        }
    }

    /**
     * スクロール量に応じてヘッダーの表示を更新する
     */
    private fun updateHeaderAlpha(
        promotionAlpha: Int,
        channelInfoAlpha: Int
    ) {
        // The whole update sits in one try, so a failure part-way leaves the remaining views at
        // their previous alpha and only logs.
        val bind = binding
        try {
            // 背景色の透明度を更新
            bind.customActionBarLayout.background?.mutate()?.alpha = Math.min(promotionAlpha, 255)

            // 透明度が0の時は白色に、それ以外は黒色に変更
            val colorResId = when (promotionAlpha) {
                // Only an alpha of exactly 0 keeps the back button white over the transparent bar.
                // Any visible background, even alpha 1, turns it black.
                0 -> R.color.app_background_color_white
                else -> R.color.app_background_color_black
            }
            // 戻るボタンに色を付ける
            val defaultColor = ContextCompat.getColor(this, colorResId)
            bind.actionBarBackButton.setColorFilter(defaultColor)

            // channelInfoAlpha is treated as a percentage: values are capped at 100, then scaled
            // to 0..1. For example, 36 gives 0.36 and 250 gives 1.0.
            val channelAddAlpha = Math.min(channelInfoAlpha, 100)
            val infoAlpha = channelAddAlpha / 100.0f

            // マイリスト追加ボタンの透明度を更新
            val addButton = bind.channelAddButton
            // At 0 the button is GONE rather than invisible, so it takes no layout space and
            // receives no taps until the channel info area scrolls far enough up.
            if (infoAlpha > 0) {
                addButton.alpha = infoAlpha
                addButton.visibility = View.VISIBLE
            } else {
                addButton.visibility = View.GONE
            }

            // The logo follows the same 0..1 value as the add button but is never hidden. It only
            // fades.
            bind.headerLogoImage.alpha = Math.max(infoAlpha, 0f)

        } catch (e: Exception) {
            // ランタイム例外が起きた場合はエラーログ
            LogUtil.logException(e)
        }
    }

    /**
     * チャンネル情報をもとにヘッダーのUI情報を更新する
     */
    private fun updateChannelHeader(response: PromotionResponse) {
        // The response is stored before the cache lookup, so onResume and onConfigurationChanged
        // can reuse it even when the cache has no channel and the list is left unchanged.
        try {
            // レスポンス保持
            channelResponse = response
            // The cached channel, which onChannelHomeResponse puts in just before this call,
            // drives the logo, the registration badge and the rebuild. Without a cache entry
            // nothing below runs.
            ChannelCacheManager.getChannel(channelId)?.let {
                // ロゴ読み込み
                val logoUrl = it.mainLogoUrl
                // The channel object in the response is replaced by the cached one on a later
                // line, so registration changes made through onRegisterChannelResponse win over
                // the state in the original response.
                ImageManager.getInstance().loadImageAnimated(
                    logoUrl,
                    binding.headerLogoImage,
                    R.drawable.channel_home_logo_placeholder,
                    0,
                    0,
                    0,
                    true
                )

                // チャンネル登録状態の反映
                binding.channelRegisteredLottie.setRegistered(it.isRegistered)

                // チャンネル情報更新
                channelResponse?.channel = it

                // スロット再構築
                val prevItems = ArrayList(slotItems)
                // The copy in prevItems is passed to the converter because slotItems is cleared on
                // the next line while the adapter still points at that same list.
                slotItems.clear()
                slotItems.addAll(slotConverter.buildItems(response, prevItems))
                // The whole list is rebound, because the rebuilt items need not match the previous
                // ones position by position.
                slotAdapter.notifyDataSetChanged()
            }

        } catch (e: Exception) {
            // ランタイム例外が起きた場合はエラーログ
            LogUtil.logException(e)
        }
    }

    /**
     * プレビューダイアログの表示
     */
    private fun showProductPreview(
        title: String,
        productList: ArrayList<VoBaseProduct>,
        selectedProduct: VoBaseProduct
    ) {
        // `param` collects title, products, selection and location for
        // ProductPreviewActionSheetDialog.show. The list is a de-duplicated copy, so the caller's
        // list is left as it is.
        val param = ProductPreviewActionSheetDialog.Param()
        // distinctBy keeps the first product for each id. For example, ids [3, 5, 3, 8] become [3,
        // 5, 8], and the selected product is passed on even when it was the one dropped.
        param.title = title
        // 同一のidを持つ商品を除外
        param.productList = ArrayList(productList.distinctBy { it.id })
        param.selectedProduct = selectedProduct
        // Fixed location tag for every preview opened from this screen, short tap or long tap.
        param.location = "CHANNEL_HOME"

        // プレビューダイアログ表示
        ProductPreviewActionSheetDialog.show(this, param)
    }

    /**
     * Only reorders the arguments for the long-tap handlers and passes them to showProductPreview.
     */
    private fun showProductPreviewFor(
        selectedProduct: VoBaseProduct,
        productList: ArrayList<VoBaseProduct>,
        title: String
    ) {
        showProductPreview(title, productList, selectedProduct)
    }

    /**
     * チャンネルのシリーズ情報を読み込み
     * @param channelItem 対象になるデータ
     * @param isAdditional 追加読み込みかどうかのフラグ
     */
    @Synchronized
    private fun loadSeriesInfo(channelItem: HomeItem.SeriesItem, isAdditional: Boolean = false) {
        // @Synchronized locks on the Activity, so two calls for different themes cannot interleave
        // their cancel-and-replace steps on pendingRequests. The callbacks run later, outside the
        // lock.
        try {
            // 対象のテーマID
            val targetId = channelItem.theme.id
            // The series is taken from the selection at call time. It is compared again in the
            // callbacks to detect the user switching series meanwhile. An out-of-range
            // selectSeriesPosition throws here and is logged by the outer catch.
            val targetSeriesId = channelItem.theme.seriesInfo[channelItem.selectSeriesPosition].id

            // 既にリクエスト実行中の場合はリクエストをキャンセル
            pendingRequests[targetId]?.cancel()

            // リクエスト実行
            pendingRequests[targetId] = ZenterexApi.seriesProducts(targetSeriesId).apply {
                // Ties the request to this Activity's lifecycle. The request goes out only when
                // send() is called at the end of this block.
                bindLifecycle(this@ChannelHomeActivity)
                onStart {
                    // ローディングに変更
                    channelItem.isConnecting = true
                    if (isAdditional) {
                        // Only "load more" shows the waiting dialog, and onFinish hides it under
                        // the same condition. A first load shows its progress through isConnecting
                        // on the item.
                        showLoadingWithDelay(null, -1)
                    }
                }
                onSuccess {
                    try {
                        // The item is looked up again by theme id instead of using channelItem,
                        // because updateChannelHeader or onConfigurationChanged may have rebuilt
                        // slotItems with new item objects while the request was running.
                        findThemeById(targetId)?.let { themeItem ->
                            // 展開中のシリーズが変わった場合は反映しない
                            val currentSeriesId = themeItem.theme.seriesInfo[themeItem.selectSeriesPosition].id
                            // Drops stale results. For example, if series 7 was requested and the
                            // user then picked series 9 on the same theme, the response for 7 is
                            // ignored.
                            if (targetSeriesId == currentSeriesId) {
                                // isAdditional is passed on, so the item can add a following page
                                // to its products or take the first page.
                                themeItem.updateSeriesProducts(it.data, isAdditional)
                                // スロットの表示更新
                                val itemIndex = slotItems.indexOf(themeItem)
                                // indexOf is -1 when the theme item is no longer in slotItems, and
                                // then no redraw is asked for.
                                if (itemIndex >= 0) {
                                    binding.channelSlotRecyclerView.adapter?.notifyItemChanged(itemIndex)
                                }
                            }
                        }

                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                }
                onError {
                    try {
                        // エラーハンドリング
                        findThemeById(targetId)?.let { themeItem ->
                            // 展開中のシリーズが変わった場合は反映しない
                            val currentSeriesId = themeItem.theme.seriesInfo[themeItem.selectSeriesPosition].id
                            if (targetSeriesId == currentSeriesId) {
                                // Same stale-series guard as onSuccess. The item is reset with the
                                // same isAdditional flag, so the error state matches the kind of
                                // load that failed.
                                themeItem.reset(isAdditional)
                                // スロットの表示更新
                                val itemIndex = slotItems.indexOf(themeItem)
                                if (itemIndex >= 0) {
                                    binding.channelSlotRecyclerView.adapter?.notifyItemChanged(itemIndex)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }

                    // Returns false here, while the registration and channel home requests in this
                    // class return true from their error handlers.
                    false
                }
                onFinish {
                    // Runs after success, error or cancellation, so the dialog shown in onStart
                    // for "load more" does not stay on screen.
                    if (isAdditional) hideWaitingDialog()
                }
                // Sends the request and keeps it under targetId. A later call for the same theme
                // cancels it first.
                send()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun getGridLayoutManager(): GridLayoutManager {
        // The cast holds because initRecyclerView always installs a GridLayoutManager. Calling
        // this before initRecyclerView would throw.
        return binding.channelSlotRecyclerView.layoutManager as GridLayoutManager
    }

    /**
     * idに該当するシリーズテーマのデータを取得する
     */
    private fun findThemeById(slotThemeId: Long): HomeItem.SeriesItem? {
        // first throws NoSuchElementException when no item matches. That case ends in the callers'
        // try blocks and is logged, so the `?.let` null branch is not what handles a missing
        // theme.
        return slotItems.first {
            if (it is HomeItem.SeriesItem && it.theme.id == slotThemeId) {
                return@first true
            }
            return@first false
        } as? HomeItem.SeriesItem
    }

    /**
     * プロモーションのViewHolderを取得
     */
    private fun findHeaderHolder(): PromotionBinder? {
        val headerPosition = slotItems.indexOfFirst { it is HomeItem.PromotionChannelItem }
        if (headerPosition < 0) {
            return null
        }
        // Gives null when the item is off screen and its holder is not bound, or when the holder
        // is not a PromotionBinder. Callers then skip the update.
        return binding.channelSlotRecyclerView.findViewHolderForAdapterPosition(headerPosition) as? PromotionBinder
    }

    /**
     * スロットのリサイクルビュー初期化
     */
    private fun initRecyclerView() {
        binding.channelSlotRecyclerView.apply {
            // The RecyclerView's own size does not depend on its adapter contents, which lets item
            // changes avoid a full relayout of the list.
            setHasFixedSize(true)
            // The adapter reads slotItems directly, so every change to that list must be followed
            // by a notify call. The viewType is an ordinal of HomeItem.ItemType, mapped back
            // through entries.
            adapter = SlotRecyclerViewAdapter(slotItems, {}, null) { parent, viewType ->
                // 表示スロットの定義
                when (HomeItem.ItemType.entries[viewType]) {
                    // Taps on the promotion's register control pass the current registered state,
                    // and the negation turns it into a request for the opposite state.
                    HomeItem.ItemType.PROMOTION_CHANNEL -> PromotionChannelInfoViewHolder(parent, onPromotionClick, { registered -> loadChannelDetail(!registered) })
                    HomeItem.ItemType.BANNER -> BannerViewHolder(parent, onBannerEvent)
                    HomeItem.ItemType.BANNER_THEME -> BannerThemeViewHolder(parent, onUrlClick)
                    HomeItem.ItemType.BANNER_BOTTOM -> BannerBottomViewHolder(parent, onSchemeOpen)
                    HomeItem.ItemType.BANNER_EVENT_LIST -> BannerEventListViewHolder(parent, onBannerEventCallback)
                    HomeItem.ItemType.BANNER_EVENT -> BannerEventViewHolder(parent, onBannerEventCallback)
                    HomeItem.ItemType.HEADER -> HeaderViewHolder(parent, onSchemeOpen)
                    HomeItem.ItemType.HEADER_SUB -> HeaderSubViewHolder(parent)
                    HomeItem.ItemType.PRODUCT -> ProductViewHolder(parent, onSeriesItemClick, onProductLongTap)
                    // The horizontal list has its own factory for child view types. Only the child
                    // types listed here can appear inside it.
                    HomeItem.ItemType.HORIZONTAL_LIST -> HorizontalRecyclerViewHolder(parent, null, { hParent, hViewType ->
                        when (HomeItem.ItemType.entries[hViewType]) {
                            // Child products use the same click and long-tap handlers as
                            // full-width PRODUCT slots.
                            HomeItem.ItemType.PRODUCT -> ProductViewHolder(hParent, onSeriesItemClick, onProductLongTap)
                            HomeItem.ItemType.PICK_UP -> PickUpViewHolder(hParent, onSchemeOpen)
                            HomeItem.ItemType.PICK_SPECIAL -> PickSpecialViewHolder(hParent, onSchemeOpen)
                            HomeItem.ItemType.ACTIONABLE_PRODUCT -> ActionableProductViewHolder(parent, {
                                // The full actionable product list of the theme goes to the
                                // product action, together with the recommend id and the click
                                // list of the item.
                                onProductActionWithRecommend(
                                    it.product,
                                    it.theme.actionableProductList as ArrayList<VoBaseProduct>,
                                    it.theme.title,
                                    it.theme.torosRecommendId,
                                    it.clickTorosList
                                )
                            }, {
                                onProductAction?.invoke(
                                    it.product,
                                    it.theme.actionableProductList as ArrayList<VoBaseProduct>,
                                    it.theme.title,
                                    null
                                )
                            }, {
                                // A missing action button gives a null scheme, which onSchemeOpen
                                // drops without navigating.
                                onSchemeOpen(it.product.actionButton?.scheme)
                            })
                            else -> {
                                // Thrown for any child view type not listed above.
                                throw Exception("not define.")
                            }
                        } as BaseViewHolder<HomeItem>
                    })
                    HomeItem.ItemType.SPACER -> SpaceViewHolder(parent)
                    // Series slots get both theme handlers, onThemeClick for the first load and
                    // onThemeLoadMore for further pages, plus the product handlers.
                    HomeItem.ItemType.SERIES -> SeriesViewHolder(parent, onThemeClick, onThemeLoadMore, onProductActionWithRecommend, onProductAction, onSchemeClick)
                    // Same wiring as the ACTIONABLE_PRODUCT case inside the horizontal list,
                    // applied to a full-width slot.
                    HomeItem.ItemType.ACTIONABLE_PRODUCT -> ActionableProductViewHolder(parent, {
                        onProductActionWithRecommend(
                            it.product,
                            it.theme.actionableProductList as ArrayList<VoBaseProduct>,
                            it.theme.title,
                            it.theme.torosRecommendId,
                            it.clickTorosList
                        )
                    }, {
                        onProductAction?.invoke(
                            it.product,
                            it.theme.actionableProductList as ArrayList<VoBaseProduct>,
                            it.theme.title,
                            null
                        )
                    }, {
                        onSchemeOpen(it.product.actionButton?.scheme)
                    })
                    HomeItem.ItemType.SYNOPSYS -> SynopsysProductViewHolder(parent, {
                        // A synopsis shows one product, so the product list becomes a one-element
                        // list with that product.
                        onProductActionWithRecommend(
                            it.theme.product,
                            arrayListOf<VoBaseProduct>(it.theme.product),
                            it.theme.title,
                            it.theme.torosRecommendId,
                            it.clickTorosList
                        )
                    }, {
                        // The recommend id is passed as the fourth argument here, while the
                        // long-tap handler ignores that argument.
                        onProductAction?.invoke(
                            it.theme.product,
                            arrayListOf<VoBaseProduct>(it.theme.product),
                            it.theme.title,
                            it.theme.torosRecommendId
                        )
                    })
                    else -> {
                        // Any item type not mapped above makes the adapter throw while it creates
                        // the holder.
                        throw Exception("not define.")
                    }
                } as BaseViewHolder<HomeItem>
            }

            // LayoutManagerの設定
            layoutManager = GridLayoutManager(this@ChannelHomeActivity, slotConverter.screenWidth)
                .apply {
                    setOrientation(RecyclerView.VERTICAL)
                    // The span count equals slotConverter.screenWidth, so each item's width is
                    // expressed in spans of that grid.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // 列数の設定
                            val spanCount =
                                (binding.channelSlotRecyclerView.layoutManager as? GridLayoutManager)?.spanCount
                                    ?: slotConverter.screenWidth
                            // For example, with 360 spans: WidthSizeFull takes 360,
                            // WidthSizeFixed(120) takes 120 so three items share a row, and
                            // WidthSizeFixed(400) is capped at 360.
                            try {
                                // アイテムの幅指定に応じたSpanSize
                                val widthSize = slotItems[position].widthSize
                                return when (widthSize) {
                                    HomeItem.WidthSize.WidthSizeFull -> spanCount
                                    is HomeItem.WidthSize.WidthSizeFixed -> if (spanCount < widthSize.pixels) spanCount else widthSize.pixels
                                }
                            } catch (e: Exception) {
                                LogUtil.logException(e)
                            }
                            // Also reached when the lookup throws, for example for a position
                            // outside slotItems, so such items get a full row.
                            return spanCount
                        }
                    }
                }

            // スクロールイベントの設定
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    val l = binding.channelSlotRecyclerView.layoutManager
                    // findViewByPosition(0) gives null once the first item is scrolled out and
                    // recycled. The fallbacks of 255 and 100 then make the bar fully opaque and
                    // the add button fully visible.
                    val headerView = l?.findViewByPosition(0)
                    // The header's top goes negative as it scrolls up, and adding the top of each
                    // inner area gives that area's scrolled position.
                    val offset = headerView?.top ?: 0

                    // プロモーションエリアの位置から背景の透明度を算出
                    val promotionAlpha = headerView?.findViewById<View>(R.id.promotion_area)
                        ?.let { view -> Math.max(-(view.top + offset) - actionBarHeight, 0) }
                        ?: 255

                    // チャンネル情報エリアの位置から透明度を算出
                    val channelInfoAlpha =
                        headerView?.findViewById<View>(R.id.channel_info_area)
                            ?.let { view -> Math.max(-(offset + view.top) + actionBarHeight, 0) }
                            ?: 100

                    // 透明度の変化
                    updateHeaderAlpha(
                        promotionAlpha,
                        channelInfoAlpha
                    )
                }
            })

            // アニメーションを無効化
            (itemAnimator as? SimpleItemAnimator)?.also { animator ->
                animator.supportsChangeAnimations = false
            }
        }
    }

    /**
     * 各Viewの初期化
     */
    private fun initViews() {
        // スロットのSwipeRefreshLayout初期化
        binding.swipeRefreshLayout.also { srl ->
            srl.setOnRefreshListener {
                // Pull-to-refresh does the same full reload as a stale onResume, which also shows
                // the waiting dialog. onFinish stops the refresh indicator.
                loadChannelHome()
            }
            // プログレスを描画する位置を指定（開始位置、終了位置）
            srl.setProgressViewOffset(
                true, DisplayUtils.intDpToPixels(10), DisplayUtils.intDpToPixels(85)
            )
        }

        // The bar, the add button and the logo all start fully transparent. The scroll listener
        // then sets their real values from the header position.
        try {
            binding.apply {
                // アクションバーの初期設定
                // 背景色を透明化
                customActionBarLayout.background?.mutate()?.alpha = 0

                // アクションバーへのタップを下のスロットに通さない
                customActionBarLayout.setOnClickListener { }

                // マイリスト追加ボタンの初期設定
                channelAddButton.alpha = 0.0f

                // ロゴ表示の初期設定
                headerLogoImage.alpha = 0.0f
            }
        } catch (e: Exception) {
            // ランタイム例外が起きた場合はエラーログ
            LogUtil.logException(e)
        }

        // 戻るボタン
        binding.actionBarBackButton.also { btn ->
            val defaultColor = ContextCompat.getColor(this, R.color.app_background_color_white)
            // White at start to match the transparent bar. updateHeaderAlpha switches it to black
            // once the background becomes visible.
            btn.setColorFilter(defaultColor)

            // 終了
            btn.setOnSafeClickListener { finish() }
        }

        // マイリスト追加ボタン
        binding.channelAddButton.also { btn ->
            btn.setOnSafeClickListener {
                // Does nothing until a channel home response has arrived. The current isRegistered
                // value goes through onSwitchChanged, which negates it, so a registered channel
                // gets an unregister request.
                channelResponse?.channel?.let {
                    onSwitchChanged(it.isRegistered)
                }
            }
        }

        // リサイクラー初期化
        initRecyclerView()
    }

    /**
     * チャンネルホームのレスポンス処理
     */
    private fun onChannelHomeResponse(c: VoResponse<PromotionResponse>) {
        // All parsing and UI updates are guarded, so a malformed response is logged instead of
        // ending the screen. Only a missing channel closes it.
        try {
            // レスポンスの時刻を保持
            responseTime = c.responseTimeMs ?: responseTime

            // チャンネル情報が取得できなかった場合
            val channel = c.data.channel ?: run {
                // The screen cannot work without channel data, so the user sees the common error
                // message and the Activity finishes from its callback.
                showMessageResWithCallback(R.string.common_error_message) {
                    finish()
                }
                return
            }

            // レスポンスのチャンネル情報を一時保持
            ChannelCacheManager.putChannel(channel)
            // 更新日時の保存
            UserManager2.getInstance().updateChannelHomeUpdateAt(channel.id, channel.updatedAtMs)

            // ヘッダー更新
            updateChannelHeader(c.data)
            // Recorded only after the header update has run, and skipped if an earlier step threw.
            UserManager2.getInstance().addOpenedChannelHomeId(channel.id)
        } catch (e: Exception) {
            // ランタイム例外が起きた場合はエラーログ
            LogUtil.logException(e)
        }
    }

    /**
     * チャンネル登録/解除のレスポンス処理
     */
    private fun onRegisterChannelResponse(c: VoResponse<VoChannelRegister>) {
        // The cache is updated outside the try, so a failure there propagates instead of being
        // logged, and the UI below reads the updated registration from the cache.
        val myList = c.data.myList
        ChannelCacheManager.updateRegistration(myList, channelId)

        try {
            // The promotion holder, the registration animation and the analytics log all read the
            // same cached channel, so they agree on the new state.
            ChannelCacheManager.getChannel(channelId)?.let {
                // キャッシュのチャンネル情報を反映
                channelResponse?.channel = it
                // プロモーション更新
                findHeaderHolder()?.bindPromotion(
                    it.name,
                    it.isRegistered,
                    it.channelUserCount
                )
                // 登録アニメーションの更新
                binding.channelRegisteredLottie.updateRegistration(it.isRegistered, it.name)
                AnalyticsManager.logChannelRegister(it.isRegistered, "CHANNEL_HOME")
            }
        } catch (e: Exception) {
            // ランタイム例外が起きた場合はエラーログ
            LogUtil.logException(e)
        }
    }

    /*
     * チャンネル登録または登録解除
     * @params: isRegister: 登録する場合はtrue、解除する場合はfalse
     * */
    private fun loadChannelDetail(isRegister: Boolean) {
        // 多重タップで複数のリクエストが出るのを防ぐ対応
        if (isRegistering) {
            // Skips any request started while an earlier registration request is in flight or
            // during the 200 ms after it finishes.
            return
        }

        val builder = ZenterexApi.channelRegistration(channelId, isRegister)
        builder.bindLifecycle(this)
        // The flag is set when the request starts and cleared on the main thread 200 ms after it
        // finishes, whether it succeeded or failed, which absorbs rapid repeated taps.
        builder.onStart { isRegistering = true }
        builder.onSuccess(::onRegisterChannelResponse)
        builder.onError {
            // A failed registration is only logged. The cache and UI keep their previous state.
            LogUtil.logException(it)
            true
        }
        builder.onFinish {
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    isRegistering = false
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }, 200L)
        }
        builder.send()
    }

    /**
     * スロットを取得
     */
    private fun loadChannelHome() {
        // The whole screen is loaded from this one request, started from onResume when the data is
        // stale and from pull-to-refresh.
        val builder = ZenterexApi.channelHome(channelId)
        builder.bindLifecycle(this)
        builder.onStart(::showWaitingDialog)
        builder.onSuccess(::onChannelHomeResponse)
        // Unlike the other requests in this class, a failure here closes the screen, because
        // nothing can be shown without the channel home data.
        builder.onError {
            // データが取れない場合は画面を閉じる
            LogUtil.logException(it)
            // 終了
            finish()
            true
        }
        builder.onFinish {
            // Runs on success and failure, so both the waiting dialog and the swipe indicator are
            // cleared either way.
            hideWaitingDialog()
            // リフレッシュ終了
            binding.swipeRefreshLayout.stopRefreshing()
        }
        builder.send()
    }

    /*
    * 画面構成の変更時にスロットを再構築する
    * */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // A new ScreenSizeUtil measures the new configuration, so buildItems and the span
            // count used below follow the new width.
            slotConverter.screenSizeUtil = ScreenSizeUtil(this)

            // APIレスポンスがまだであればRecyclerViewの初期化のみ
            val data = channelResponse ?: run {
                initRecyclerView()
                return
            }

            // 表示されているindexと先頭アイテムの位置を保持する
            val firstVisiblePosition = getGridLayoutManager().findFirstVisibleItemPosition()
            val topView = binding.channelSlotRecyclerView.getChildAt(0)
            val offset = topView?.let { v -> v.top - binding.channelSlotRecyclerView.paddingTop } ?: 0

            // RecyclerView再初期化
            val currentItems = ArrayList(slotItems)
            val newItems = slotConverter.buildItems(data, currentItems)
            slotItems.clear()
            slotItems.addAll(newItems)
            // A new adapter and a GridLayoutManager with the new span count replace the old ones,
            // because the old span count came from the previous screen width.
            initRecyclerView()

            // 保持していた情報で表示位置を復元する
            getGridLayoutManager().scrollToPositionWithOffset(firstVisiblePosition, offset)

        } catch (e: Exception) {
            // ランタイム例外が起きた場合はエラーログ
            LogUtil.logException(e)
        }
    }

    /**
     * 初期化処理
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only builds the views. The channel home request is first sent from onResume, whose
        // staleness check passes while responseTime is still 0.
        super.onCreate(savedInstanceState)
        try {
            // ViewBindingの設定
            binding = ChannelHomeBinding.inflate(this.layoutInflater)
            // Views must be inflated and set here before any use of binding, in checkMyListState,
            // initViews or later callbacks.
            setContentView(binding.root)

            // Intentからの情報取得
            channelId = intent.getLongExtra(IntentManager.EXTRA_CHANNEL_ID, channelId)

            // 保存済みの登録状態に応じて状態更新
            checkMyListState()

            // Viewの初期化
            initViews()

        } catch (e: Exception) {
            // ランタイム例外が起きた場合はエラーログ
            LogUtil.logException(e)
        }
    }

    override fun onResume() {
        // The impression event uses the cached channel name, which on the first resume is not
        // cached yet, so "." is logged then.
        super.onResume()

        // 閲覧ログ送信
        AnalyticsManager.logEvent(
            AnalyticsManager.Event.CHANNEL_HOME,
            mapOf(
                AnalyticsManager.Param.__EVENT_NAME to "IMP_${ChannelCacheManager.getChannel(channelId)?.name ?: "."}",
                AnalyticsManager.Param.ACTION to "IMP",
            )
        )

        // 画面計測
        AnalyticsManager.trackScreenView(this, AnalyticsManager.ScreenName.CHANNEL_HOME)

        // 30 * 60 * 1000 = 1,800,000 ms. For example, a response kept 31 minutes ago triggers a
        // reload, and one kept 10 minutes ago only re-renders the header from the kept response,
        // which also rebuilds slotItems from the cache.
        if (responseTime < DateUtils.getServerTimeMillis() - 30 * 60 * 1000) {
            // 30分以上経過している場合はAPI更新
            loadChannelHome()
        } else {
            // ヘッダー更新
            channelResponse?.let {
                updateChannelHeader(it)
            }
        }
    }
}
