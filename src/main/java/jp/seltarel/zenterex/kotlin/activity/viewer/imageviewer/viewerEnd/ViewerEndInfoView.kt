/*
 * Builds the panel shown after the last page of the viewer: a header with like, rewind and
 * product-home buttons, a middle section with the next-episode link and a banner, and an optional
 * ad block. The host calls init, which sizes the layout for the viewing mode, then sets up the
 * header, the middle section and the ad in that order, and release tears the ad down. While an ad
 * is shown, a scroll listener on the root's ViewTreeObserver rechecks the ad's visibility until
 * the first impression is logged. The adImpressed flag keeps that log to one per instance. Click
 * paths send analytics events through FirebaseAnalyticsManager.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.databinding.ViewerEndInfoBinding
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper
import jp.seltarel.zenterex.kotlin.manager.ExternalLinkSchemeManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Event
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Param
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import viewerend.ViewerEndView as InitializableView
import viewermode.ViewingMode

/**
 * ビューワー末尾の情報View
 */
@SuppressLint("ViewConstructor")
class ViewerEndInfoView(
    context: Context,
    private val productVO: ProductVO,
    private val productEpisodeVo: ProductEpisode,
    mode: ViewingMode
) : BaseViewerScrollView(context, mode), InitializableView {

    /**
     * Inflated with attachToParent set to true, so the layout is added under this view at
     * construction, before init runs; later methods reach the child views through this binding.
     */
    private val binding = ViewerEndInfoBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    // 初期化されたかどうかを保持
    private var initialized: Boolean = false

    // 広告表示フラグ
    private var adImpressed = false

    // スクロールリスナーを取り付けるかどうか
    private var adScrollListening = false
    
    /**
     * リスナーの作成
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        // スクロールのたびに広告の表示判定
        this@ViewerEndInfoView.checkOnAdImpressed()
    }

    /**
     * Hands this instance to the host as the view the InitializableView interface requires.
     */
    override val view: View = this

    /**
     * 上部部分のセットアップ
     */
    private fun setupTopLayout() {
        // An exception while binding the header is logged and swallowed, so init still goes on to
        // setMiddleLayout and updateAdLayout even if the header is only partly set up.
        try {
            val topLayout = binding.viewerEndTop

            // カウントを設定
            topLayout.totalLikeCount = productEpisodeVo.volumeProduct.likeCount
            // The like handler writes the counts it receives back into volumeProduct, so the
            // episode object holds the updated totals after a tap.
            topLayout.userLikeCount = productEpisodeVo.volumeProduct.userLikeCount

            // ハートをクリック
            topLayout.onLikeButtonClick = { totalCount, userCount ->
                activity.incrementLikeCount()
                productEpisodeVo.volumeProduct.likeCount = totalCount
                productEpisodeVo.volumeProduct.userLikeCount = userCount
                trackEvent("CLK", "like")
                trackViewerEndCta("ハート")
            }

            // 最初のページへ
            topLayout.onFirstPageButtonClick = {
                topLayout.postDelayed({
                    // Runs 100 ms after the tap through postDelayed on the header; trackEvent then
                    // sends the event name CLK_rewind.
                    activity.onReloadMenu()
                    trackEvent("CLK", "rewind")
                    trackViewerEndCta("最初のページ")
                }, 100)
            }

            // 作品ホームへ
            topLayout.onProductHomeButtonClick = {
                topLayout.postDelayed({
                    // The close notification below is posted at once, while finishWithResult and
                    // its events wait 300 ms, so listeners of that notification hear of the close
                    // before the activity finishes.
                    activity.finishWithResult()
                    trackEvent("CLK", "product_home")
                    trackViewerEndCta("作品ホーム")
                }, 300)
                // ビューワー終了
                NotificationCenter.getInstance().postNotification(
                    "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE"
                )
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
    
    /**
     * バナークリックセットアップ
     */
    private fun setupBannerClick() {
        // Shared handler for banner clicks. Offer-wall schemes go to ScreenNavigator with the
        // argument "3". Any other scheme is first offered to ExternalLinkSchemeManager and then,
        // if that does not handle it, turned into an in-app intent.
        fun onBannerClick(scheme: String, action: String, status: String) {
            if (DeepLinkRouter.matchesTarget(DeepLinkRouter.DeepLinkTarget.OFFER_WALL, scheme)) {
                ScreenNavigator.openUriWithParam(activity, scheme, "3")
            } else {
                // TEMP: パートナーを経由したバナー流入数チェック
                trackPartnerBanner(Event.Temp_CLK_BANNER_7_1, productEpisodeVo.volumeProduct.bannerScheme, productEpisodeVo.volumeProduct.bannerTitle)

                // 外部リンクとして処理された場合はここで終了
                if (ExternalLinkSchemeManager.handleUrl(context, scheme)) {
                    // Returning here skips the close notification, finish and click events below,
                    // so a banner handled as an external link leaves the viewer open and logs only
                    // the partner event.
                    return
                }
                // If no intent can be built, the elvis return also skips closing and logging; only
                // the offer-wall path or a started activity reaches the code below.
                IntentManager.schemeUriIntent(activity, scheme)
                    ?.let { intent -> activity.startActivity(intent) }
                    ?: return
            }

            // ビューワー終了
            NotificationCenter.getInstance().postNotification(
                "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE"
            )
            // The viewer is finished only after the close notification, and the analytics calls
            // that follow still run because finish does not leave this method.
            activity.finish()
            // With the arguments passed from setBanner this sends CLK_banner.
            trackEvent(action, status)
            // The banner location becomes VIEWER_END- followed by the element name derived from
            // bannerTitle.
            productEpisodeVo.volumeProduct?.let {
                this.trackBannerLocation(Event.CLK_BANNER, FirebaseAnalyticsManager.getElementName(null, it.bannerTitle))
            }
        }
            // バナーをセット
        binding.viewerEndMiddle.setBanner(productEpisodeVo.volumeProduct,
            onClick = { scheme -> onBannerClick(scheme, "CLK", "banner") })

        // 画像バナーのみの場合は、クーポンを利用するのテキストを埋め込む
        binding.viewerEndMiddle.setCouponText(productEpisodeVo.volumeProduct)
    }

    /**
     * 広告表示のインプレッション判定及びイベントログ発報に使用
     */
    private fun checkOnAdImpressed() {
        // 既に表示判定済みであれば処理しない
        if (adImpressed) return

        // Called from every scroll change and from onAdDisplayed, so the impression is caught
        // whether the ad finishes showing before or after the user scrolls to it.
        try {
            // ビューワー表示領域の取得
            val visibleRect = Rect()
            // getHitRect gives the root's bounds in its parent's coordinates; this rectangle is
            // what isAdVisible checks the ad against.
            binding.root.getHitRect(visibleRect)

            // 対象Viewの表示領域（Rect）に広告表示領域が含まれるかを判定
            if (binding.adLayout.isAdVisible(visibleRect)) {
                // フラグON（重複発報を防ぐため）
                adImpressed = true
                
                // 広告IMP通知
                FirebaseAnalyticsManager.logEvent(Event.IMP_AD_MREC)
                // Two events go out per impression, the plain MREC impression and AD_VIEWER_END
                // tagged IMP; because adImpressed was set first, neither is sent again on later
                // scrolls.
                FirebaseAnalyticsManager.logEvent(Event.AD_VIEWER_END, mapOf(
                    Param.__EVENT_NAME to "IMP",
                    Param.ACTION to "IMP"
                ))
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
    
    /**
     * 広告クリックイベントログ送信処理
     * 
     * 広告クリック時のイベントログ送信に使用
     */
    private fun onAdClick() {
        // AD_VIEWER_END: 広告クリック
        FirebaseAnalyticsManager.logEvent(Event.CLK_AD_MREC)
        // Mirrors the impression logging with CLK, but no once-only flag guards it, so each click
        // is logged.
        FirebaseAnalyticsManager.logEvent(Event.AD_VIEWER_END, mapOf(
            Param.__EVENT_NAME to "CLK",
            Param.ACTION to "CLK"
        ))
    }
    
    /**
     * ログ送信処理： ビューワー終了CTAクリック
     */
    private fun trackViewerEndCta(location: String) {
        try {
            // For example, the next-episode button in non-volume content gives VIEWER_END-次の話.
            val locationElement = "VIEWER_END-$location"
            FirebaseAnalyticsManager.logEvent(Event.CLK_VIEWER_END_CTA, mapOf(
                Param.LOCATION_ELEMENT to locationElement
            ))
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * ログ送信処理：バナーの表示位置を含めてログ送信
     */
    private fun trackBannerLocation(event: Event, location: String) {
        // A failure in building or sending this event is logged instead of being thrown to the
        // banner click handler.
        try {
            val bannerLocation = "VIEWER_END-${location}"
            FirebaseAnalyticsManager.logEvent(event, mapOf(
                Param.BANNER_LOCATION_ELEMENT to bannerLocation
            ))
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
    
    /**
     * イベントロガー
     * 
     * [action]_[status]: 定義済みアクションとステータスを指定
     *      
     *      主にCLK
     *      
     *      CLK: クリック
     *      like: いいねをクリックした
     *      rewind: 最初のページをクリックした
     *      product_home: 作品ホームをクリックした
     *      next_episode: 次の話をクリックした
     *      banner: バナーをクリックした
     *      
     * @param action イベントアクション (例:CLK)
     * @param status イベントアクションの状態 (例:like)
     */
    private fun trackEvent(action: String, status: String) {
        // 複数パターンでの送信に対応
        val eventName = "${action}_${status}"
        // For action CLK and status like, the event name, DIMEN_02, ACTION and STATUS become
        // CLK_like, CLK_like, CLK and like; unlike the CTA and banner loggers, this one has no
        // try/catch.
        FirebaseAnalyticsManager.logEvent(Event.VIEWER_END, mapOf(
            Param.__EVENT_NAME to eventName,
            Param.DIMEN_02 to eventName,
            Param.ACTION to action,
            Param.STATUS to status
        ))
    }
    
    /**
     * ビューワー末尾バナーのクリック時のイベントロガー
     * @param url バナーリンク
     */
    private fun trackPartnerBanner(event: Event, url: String?, title: String?) {
        // A null or empty banner URL produces no partner event.
        if (url.isNullOrEmpty()) {
            return
        }

        try {
            // Only links with a non-empty ul_partner query parameter are logged, e.g.
            // ?ul_partner=abc gives a location starting abc-VIEWER_END-; getQueryParameter throws
            // on opaque URIs, and the catch below absorbs that.
            val result = Uri.parse(url).getQueryParameter("ul_partner")
            if (result.isNullOrEmpty())
                return

            val location = result + "-VIEWER_END-" +
                    FirebaseAnalyticsManager.getElementName(null, title)

            FirebaseAnalyticsManager.logEvent(event, mapOf(
                Param.TEMP_LOCATION_ELEMENT to location
            ))
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * 広告のセットアップ
     */
    private fun updateAdLayout() {
        val adLayout = binding.adLayout
        // Outside PROD, a user setting can force the ad on even when the volume disables it; in
        // PROD only isDisplayAdBanner decides.
        val isForceDisplay = AppConfig.ENV != AppConfig.Environment2.PROD && UserManager2.getInstance().isForceDisplayViewerEndAds
        val isAdDisplay = productEpisodeVo.volumeProduct.isDisplayAdBanner || isForceDisplay

        // The ad-off branch only restyles the bottom area and attaches no scroll listener, so
        // checkOnAdImpressed is never triggered by scrolling and adScrollListening is not set
        // here.
        if (!isAdDisplay) {
            // 広告をOFFにする場合の背景色
            binding.bottomWeightView.background = ContextCompat.getDrawable(adLayout.context, R.color.app_tab_layout_default_background_color)
            binding.bottomSpace.background = ContextCompat.getDrawable(adLayout.context, R.color.app_tab_layout_default_background_color)

            // 広告をOFFにする場合の末尾余白
            binding.bottomSpace.let {
                it.layoutParams = it.layoutParams.apply {
                    // The bottom spacer is alter_sw100dp tall without the ad and alter_sw108dp
                    // with it.
                    height = adLayout.resources.getDimensionPixelSize(R.dimen.alter_sw100dp)
                }
            }

            // ピッコマ広告ロゴの表示制御
            binding.zenterexAdLogoLayout.visibility = View.GONE

        } else {
            // 広告表示の場合、リスナーの設定
            binding.root.viewTreeObserver?.run {
                // Removing before adding keeps a repeated call from registering the same listener
                // twice on this observer.
                if (isAlive) {
                    // すでに同じリスナーが設定されていれば解除
                    removeOnScrollChangedListener(scrollChangedListener)
                    // リスナーの取り付け
                    addOnScrollChangedListener(scrollChangedListener)
                }
            }
            // Set even when the observer was not alive, so onAttachedToWindow adds the listener
            // again once the view is attached.
            adScrollListening = true

            adLayout.onAdClick = {
                onAdClick()
            }

            // A null network name leaves the label empty.
            adLayout.onAdLoaded = { networkName ->
                binding.adNetworkText.text = networkName ?: ""
            }
            
            adLayout.onAdDisplayed = {
                checkOnAdImpressed()
            }
            
            // All three callbacks are assigned before loading starts.
            adLayout.loadAd(activity)

            // 広告表示する場合の背景色
            binding.bottomWeightView.background = ContextCompat.getDrawable(adLayout.context, R.color.app_background_color_white_f2)
            binding.bottomSpace.background = ContextCompat.getDrawable(adLayout.context, R.color.app_background_color_white_f2)

            // 広告を表示する場合の末尾余白
            binding.bottomSpace.let {
                it.layoutParams = it.layoutParams.apply {
                    height = adLayout.resources.getDimensionPixelSize(R.dimen.alter_sw108dp)
                }
            }

            // ピッコマ広告ロゴの表示制御
            binding.zenterexAdLogoLayout.visibility = View.VISIBLE
        }

        // When ads are off the whole container is hidden; the network label is cleared in both
        // cases and only onAdLoaded fills it.
        adLayout.visibility = if (isAdDisplay) View.VISIBLE else View.GONE
        binding.adNetworkText.text = ""
    }
    
    /**
     * 作品、話の次の話（または最終話）
     */
    private fun setMiddleLayout() {
        // 表示
        binding.viewerEndMiddle.bindProductAndEpisode(productVO, productEpisodeVo.nextProductEpisode) {
            // The click handler saves a finished page of 0 with an empty string on the next
            // episode, logs the CTA, copies attribution, and then shows the use-type dialog for
            // that episode.
            val episodeVo = productEpisodeVo.nextProductEpisode
            episodeVo.saveFinishedPage(0, "")
            // Volume-based content logs 次の巻 as the CTA location, and all other content logs 次の話.
            val location = if (productEpisodeVo.unitType == ProductEpisode.ContentUnitType.VOLUME) "次の巻" else "次の話"
            trackEvent("CLK", "next_episode")
            trackViewerEndCta(location)
            // ログエントリーの設定
            if (!activity.entryPoint.isNullOrEmpty()) {
                // Entry point and FGA source are passed back to the activity only when they are
                // non-empty.
                activity.setViewerEntry(activity.entryPoint)
            }
            // ログFGAの設定
            if (!activity.fgaFrom.isNullOrEmpty()) {
                activity.setViewerFrom(activity.fgaFrom)
            }
            EpisodeUseTypeHelper.showUseDialog(activity, productVO, productEpisodeVo.nextProductEpisode)
        }

        // ビューにクリックイベントを設定
        setupBannerClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updateLayoutForViewingMode() {
        // 縦スクロール
        if (viewingMode === ViewingMode.SCROLL) {
            // In scroll mode the panel wraps its content, and the spacer views used for page
            // layout are hidden.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            binding.topWeightView.visibility = View.GONE
            binding.bottomWeightView.visibility = View.GONE
            binding.pagerTopSpaceView.visibility = View.GONE
        }
        // ページスクロール
        else {
            // In page mode the panel fills its page, and the root and content layout both get the
            // inherited contentHeight as their minimum height, so a short panel still takes up a
            // whole page.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            binding.topWeightView.visibility = View.VISIBLE
            binding.bottomWeightView.visibility = View.VISIBLE
            binding.pagerTopSpaceView.visibility = View.VISIBLE
            binding.root.minimumHeight = this.contentHeight
            binding.contentLayout.minimumHeight = this.contentHeight
        }

        // タッチイベントをビューワーのジェスチャー検出に渡す
        binding.root.setOnTouchListener { _, motionEvent ->
            try {
                // Touches are forwarded to the viewer's gesture detector, and the listener returns
                // false, so child views such as the buttons still get and handle them.
                activity.gestureDetector.onTouchEvent(motionEvent)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            false
        }

        // 幅をコンテンツ幅に合わせる
        binding.upperContentLayout.run {
            layoutParams = layoutParams.apply {
                // Width is set to the inherited contentWidth so the upper block lines up with the
                // page content.
                width = contentWidth
            }
        }
    }

    /**
     * 初期化
     */
    override fun init() {
        // IDE上での表示では処理しない
        if (isInEditMode) return
        // Set before setup so that onVisibilityChanged may re-set the banner from now on; in edit
        // mode init stops before this and the flag stays false.
        initialized = true
        updateLayoutForViewingMode()
        setupTopLayout()
        setMiddleLayout()
        updateAdLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 広告表示中であればリスナーを取り付け直す
        if (adScrollListening) {
            // onDetachedFromWindow removes the listener, so while ads are on it is added again on
            // each attach; release clears adScrollListening to stop this.
            binding.root.viewTreeObserver?.takeIf { it.isAlive }?.run {
                removeOnScrollChangedListener(scrollChangedListener)
                addOnScrollChangedListener(scrollChangedListener)
            }
        }

        // データセットがない場合は処理しない
        productEpisodeVo.productInfo?.images?.takeIf { it.size > 0 } ?: return

        // スクロールモードでのみ処理する
        if (viewingMode === ViewingMode.SCROLL) {
            // 末尾に移動
            activity.loadLastPage()
            // ビューワーの情報をリセット
            activity.resetViewerEndState()

            // Only in scroll mode and only when product images exist, each attach jumps the viewer
            // to its last page, resets its end state and logs a VIEWER_END screen view.
            FirebaseAnalyticsManager.trackScreenView(activity, FirebaseAnalyticsManager.ScreenName.VIEWER_END)
        }
    }

    override fun onDetachedFromWindow() {
        // Removes the scroll listener before the superclass detaches.
        binding.root.viewTreeObserver?.takeIf { it.isAlive }?.removeOnScrollChangedListener(scrollChangedListener)
        super.onDetachedFromWindow()
    }

    /**
     * Viewが表示されたときにバナーを設定し直す
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // 初期化されてからバナーイベントを設定
        if (visibility == View.VISIBLE) {
            try {
                // Each time the view becomes visible after init, setupBannerClick sets the banner,
                // its click handler and the coupon text again.
                if (initialized) {
                    this@ViewerEndInfoView.setupBannerClick()
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * Adsを除去する
     */
    override fun release() {
        // Cleared first so that a later attach does not restore the scroll listener after the ad
        // is destroyed.
        adScrollListening = false
        binding.root.viewTreeObserver?.takeIf { it.isAlive }?.removeOnScrollChangedListener(scrollChangedListener)
        binding.adLayout.destroy()
        // Clears the network label, which onAdLoaded filled for the destroyed ad.
        binding.adNetworkText.text = ""
    }
}
