/*
 * Shows a full-screen, bottom-gravity dialog with a horizontally swiped pager of products. It is
 * opened through the companion show(), which stores the Param, the dismiss callback and the
 * starting page before the dialog is shown. onCreate sets up the window, wires
 * pull-down-to-dismiss, builds the ViewPager2 and logs opening analytics. Each page selection logs
 * a swipe event and records a recommendation impression, either through the Param's
 * TorosScrollClient or, for the cross-popup type, through a direct API call that is sent once per
 * product id. dismiss queues preview cache deletion, detaches the adapter, clears the shared
 * summary cache, resets the sent-id set and runs the callback before the window closes.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatDialog
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.android.volley.VolleyError
import com.google.gson.Gson
import recycler.Recommendable
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.databinding.ProductPreviewActionSheetDialogBinding
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.TorosScrollClient
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi as ZenterexRequestFactory
import jp.seltarel.zenterex.kotlin.view.PullDownFrameLayout
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.util.fileManager.CacheCleaner
import recommend.RecommendRequest
import app.ui.extension.getCurrentActivity
import recommend.RecommendItem
import toros.TorosItem
import org.json.JSONObject
import app.popup2.CrossPopupItem
import app.model3.ProductItem

/**
 * Dialog over a BaseActivity using the ProductPreviewDialog theme; the activity is also the owner
 * of the click request sent from the pager.
 */
open class ProductPreviewActionSheetDialog(
    val activity: BaseActivity,
) : AppCompatDialog(activity, R.style.ProductPreviewDialog) {
    /**
     * Inflated at construction from the dialog's own inflater, so setupPager and dismiss can reach
     * the views without a null check.
     */
    val binding = ProductPreviewActionSheetDialogBinding.inflate(layoutInflater)
    /**
     * Page the pager opens on; show() sets it before dialog.show(), so it is ready when
     * setCurrentItem reads it in setupPager.
     */
    private var selectedIndex = 0
    /**
     * Replaced only by show(); a dialog built any other way keeps the defaults, including an empty
     * product list.
     */
    var param = Param()
        private set
    /**
     * Run from dismiss, before the window itself is closed.
     */
    private var onDismissCallback: () -> Unit = {}

    /**
     * Input for one preview. An empty rcmId turns off pager impressions. location is added to the
     * end of the log labels. toros receives non-cross-popup impressions, and voCrossPopup supplies
     * the fga and rcmId logged on open.
     */
    data class Param(
        var title: String = "",
        var selectedProduct: ProductItem = ProductItem(),
        var productList: ArrayList<ProductItem> = arrayListOf(),
        var rcmId: String = "",
        var toros: TorosScrollClient? = null,
        var pickSlotId: Long? = null,
        var pickSlotType: String? = null,
        var location: String = "UNKNOWN",
        var previewType: PreviewType = PreviewType.ETC_LIST,
        var voCrossPopup: CrossPopupItem? = null,
    )

    /**
     * Selects the impression path: PRODUCT_HOME_CROSS_POPUP sends its own deduplicated requests,
     * while any other value goes through the TorosScrollClient.
     */
    enum class PreviewType {
        ETC_LIST,
        PRODUCT_HOME_CROSS_POPUP,
    }

    companion object {
        @JvmStatic
        fun show(
            activity: BaseActivity,
            param: Param = Param(),
            callback: () -> Unit = {},
        ) {
            ProductPreviewActionSheetDialog(activity).also { dialog ->
                dialog.param = param
                dialog.onDismissCallback = callback
                try {
                    // If the same id appears twice, the last match wins; a selected id of 0 or
                    // below never matches, so the index stays 0. Example: ids [5, 9, 12] with
                    // selected 9 give index 1.
                    param.productList.forEachIndexed { index, item ->
                        if (param.selectedProduct.id > 0 && item.id == param.selectedProduct.id) {
                            dialog.selectedIndex = index
                        }
                    }
                    // A finishing activity skips show(); an exception from show() is logged and
                    // not rethrown.
                    if (!activity.isFinishing) {
                        dialog.show()
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        }
    }

    /**
     * Passed to CacheCleaner for each product's delete task; the result is ignored and only a
     * debug line is written.
     */
    private fun onPreviewCacheDeleted(result: CacheCleaner.DeleteResult) {
        LogUtil.debug("Preview Product Cache File Delete")
    }

    private fun clearPreviewCache() {
        // Swallows the failure, so dismiss goes on to the callback and the window close.
        try {
            AppGlobalApplication.clearProductSummaryCache()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun setPullDownEnabled(enabled: Boolean) {
        // The pager's touch listener calls this with false, so touches on the pager are not read
        // as a pull-down.
        binding.contentLayout.setDragEnabled(enabled)
    }

    private fun logFgaImpression(fga: String) {
        // An empty fga logs nothing; fga "A" logs DIMEN_01 "IMP_A" with target "A".
        if (fga.isEmpty()) return
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.PRODUCT_HOME_RECOMMEND_POPUP,
            mapOf(
                FirebaseAnalyticsManager.Param.DIMEN_01 to "IMP_$fga",
                FirebaseAnalyticsManager.Param.ACTION to "IMP",
                FirebaseAnalyticsManager.Param.TARGET to fga,
            ),
        )
    }

    /**
     * True until the first onPageSelected call, which is not logged as a swipe.
     */
    private var firstPageShown = true
    /**
     * Product ids already sent as cross-popup impressions while this dialog is open; dismiss
     * empties the set.
     */
    private val impressedProductIds = mutableSetOf<Long>()

    private fun sendTorosImpression(
        rcmId: String,
        product: ProductItem,
    ) {
        try {
            // 상품별 중복 방지
            if (AppConfig.IS_PROD_CHECK || rcmId.isEmpty() || impressedProductIds.contains(product.id)) return

            val gson = Gson()
            val impressionRcmId = rcmId
            // The payload holds one RecommendItem containing one TorosItem: the product id as a
            // string and its torosItemPosition. It is serialized with Gson.
            val torosDateList = RecommendRequest().apply {
                dataList.add(
                    RecommendItem().apply {
                        recommendId = impressionRcmId
                        itemList.add(TorosItem(product.id.toString(), product.torosItemPosition))
                    },
                )
            }

            val json = gson.toJson(torosDateList)

            // A failure is only logged through onTorosError and the success body is ignored; the
            // id is added to the set right after the call whatever the outcome, so a failed
            // impression is not retried.
            ZenterexApi.getInstance().crossPopupImpression(
                json,
                { response -> onTorosSuccess(response) },
                { error -> onTorosError(error) },
            )

            // 이미 보낸 상품으로 등록
            impressedProductIds.add(product.id)

            // One DEV TOROS IMP event for each impression request sent.
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DEV,
                mapOf(
                    FirebaseAnalyticsManager.Param.DEV_DIMEN to "TOROS",
                    FirebaseAnalyticsManager.Param.ACTION to "IMP",
                    FirebaseAnalyticsManager.Param.LOCATION to "CROSS_POPUP",
                    FirebaseAnalyticsManager.Param.TARGET to "PRODUCT",
                ),
            )
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun onTorosSuccess(response: JSONObject) {}

    private fun onTorosError(error: VolleyError) {
        LogUtil.printStackTrace(error)
    }

    // Shown only until the tooltip has been marked as finished
    private fun showSwipeGuide() {
        // Shown once per user: the stored flag stops every later call.
        if (UserManager2.getInstance().isProductPreviewNavigationTooltipFinished) return

        val view = binding.navigationTooltip
        view.visibility = View.VISIBLE
        val anim =
            AlphaAnimation(1f, 0f).apply {
                duration = 500
                setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                            view.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            view.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {}
                    },
                )
            }
        // After 2 s the tooltip fades from full opacity to zero over 500 ms, and the listener then
        // sets it to GONE.
        Handler(Looper.getMainLooper()).postDelayed({ view.startAnimation(anim) }, 2000)
        // The flag is set at once, before the fade runs, so a dialog closed early still counts the
        // guide as seen.
        UserManager2.getInstance().isProductPreviewNavigationTooltipFinished = true
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPager(binding: ProductPreviewActionSheetDialogBinding, param: Param) {
        binding.viewPager.apply {
            // Returns false, so the pager still handles the swipe itself; the pull-down is only
            // disabled.
            setOnTouchListener { _, _ ->
                setPullDownEnabled(false)
                false
            }

            // setupPager is called with the field param, so the adapter gets that param together
            // with its own productList.
            adapter = ProductPreviewActionSheetDialogViewPager2Adapter(
                getCurrentActivity()!!,
                this@ProductPreviewActionSheetDialog,
                param,
                this@ProductPreviewActionSheetDialog.param.productList,
            )

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Every selection logs a swipe except the first. Nothing more happens without an
                // rcmId; otherwise the selected product's impression is recorded.
                override fun onPageSelected(position: Int) {
                    try {
                        // 첫 페이지 진입만 예외 처리
                        if (!firstPageShown) {
                            FirebaseAnalyticsManager.logEvent(
                                FirebaseAnalyticsManager.Event.PRODUCT_PREVIEW,
                                mapOf(
                                    FirebaseAnalyticsManager.Param.DIMEN_04 to
                                        "IMP_SWIPE_${FirebaseRemoteConfigManager.getProductPreviewType().logValue}_${param.location}",
                                ),
                            )
                        }

                        firstPageShown = false

                        // With an empty rcmId the swipe is still logged, but no impression or
                        // click is recorded.
                        if (param.rcmId.isEmpty()) return

                        val item = param.productList[position]

                        // 크로스 팝업에서만 다른 방식으로 처리
                        if (param.previewType == PreviewType.PRODUCT_HOME_CROSS_POPUP) {
                            param.voCrossPopup?.fga?.let { fga ->
                                logFgaImpression(fga)
                            }
                            sendTorosImpression(param.rcmId, item)
                            return
                        }

                        // Other preview types hand one RecommendItem for this page's product to
                        // the TorosScrollClient; a null toros skips the recording.
                        val torosDateList =
                            RecommendItem().apply {
                                recommendId = param.rcmId
                                itemList.add(
                                    TorosItem(
                                        item.id.toString(),
                                        item.torosItemPosition,
                                    ),
                                )
                            }

                        param.toros?.recordImpression(
                            Recommendable.TorosType.PRODUCT,
                            torosDateList,
                        )
                        if (param.previewType == PreviewType.PRODUCT_HOME_CROSS_POPUP) return
                        // Also sends a recommendation click for each selected page with key
                        // rcmId:position, for example "r1:3" for rcmId "r1" at position 3. It is
                        // not deduplicated and is skipped when IS_PROD_CHECK is set.
                        if (!AppConfig.IS_PROD_CHECK) {
                            ZenterexRequestFactory
                                .recommendProductClick(
                                    param.rcmId + ":" + param.productList[position].torosItemPosition,
                                    param.productList[position].id.toString(),
                                ).apply {
                                    setOwner(activity)
                                }.send()

                            FirebaseAnalyticsManager.logEvent(
                                FirebaseAnalyticsManager.Event.DEV,
                                mapOf(
                                    FirebaseAnalyticsManager.Param.DEV_DIMEN to "TOROS",
                                    FirebaseAnalyticsManager.Param.ACTION to "CLK",
                                    FirebaseAnalyticsManager.Param.LOCATION to "PREVIEW",
                                    FirebaseAnalyticsManager.Param.TARGET to "PRODUCT",
                                ),
                            )
                        }
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
            })

            // Keeps one page on each side of the current page attached.
            offscreenPageLimit = 1

            // 20 dp, converted to pixels, is placed between neighbouring pages.
            val offsetPx = DisplayUtils.intDpToPixels(20)
            setPageTransformer(MarginPageTransformer(offsetPx))

            // Jumps to the page chosen in show() without animation.
            setCurrentItem(selectedIndex, /* smoothScroll = */ false)

            // The pager stays invisible for 300 ms after setup and then appears.
            visibility = View.INVISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                visibility = View.VISIBLE
            }, 300)
        }
    }

    private fun clearAllPreviewCaches() {
        // One delete task per product id in the list, each with 0L as its last argument.
        for (p in param.productList) {
            CacheCleaner.startDeleteTaskForEpisode(
                activity,
                CacheCleaner.DeleteTaskType.DELETE_PRODUCT_PREVIEW,
                ::onPreviewCacheDeleted,
                p.id,
                0L,
            )
        }
    }

    override fun dismiss() {
        // Teardown runs in a fixed order and any exception in it is logged. super.dismiss() runs
        // either way, so the window always closes after the callback.
        try {
            clearAllPreviewCaches()
            binding.viewPager.adapter = null
            clearPreviewCache()
            impressedProductIds.clear()
            onDismissCallback()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        super.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // The window is marked secure only in the PROD environment, and this happens before
            // the content is set.
            if (AppConfig.ENV == AppConfig.Environment2.PROD) {
                window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            }
            super.onCreate(savedInstanceState)
            setContentView(binding.root)

            // Releasing a pull-down goes through the overridden dismiss, so its teardown runs.
            binding.contentLayout.setCallback(
                object : PullDownFrameLayout.PullDownListener {
                    override fun onReleased() {
                        dismiss()
                    }
                },
            )

            setupPager(binding, param)

            // The guide is scheduled 1 s after creation; with its own 2 s delay, the fade starts
            // about 3 s after the dialog opens.
            Handler(Looper.getMainLooper()).postDelayed({
                showSwipeGuide()
            }, 1000)

            window?.apply {
                // Fills the screen with bottom gravity and uses the dialog's own window animation
                // style.
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                setGravity(Gravity.BOTTOM)
                attributes?.windowAnimations = R.style.ProductPreviewWidowAnimationStyle
            }

            // Cross popup impression
            val cb = param.voCrossPopup
            // For a cross popup, the selected product is sent on open using the popup's rcmId
            // rather than param.rcmId.
            if (cb != null && param.previewType == PreviewType.PRODUCT_HOME_CROSS_POPUP) {
                logFgaImpression(cb.fga)
                sendTorosImpression(cb.rcmId, param.selectedProduct)
            }

            // Opening label "IMP_OPEN_<remote config logValue>_<location>", with location
            // "UNKNOWN" by default.
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PRODUCT_PREVIEW,
                mapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_04 to
                        "IMP_OPEN_${FirebaseRemoteConfigManager.getProductPreviewType().logValue}_${param.location}",
                ),
            )

            if (param.previewType == PreviewType.PRODUCT_HOME_CROSS_POPUP) {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.DEV,
                    mapOf(
                        FirebaseAnalyticsManager.Param.DEV_DIMEN to "IMP_cross_popup_preview",
                    ),
                )
            }
        } catch (e: Exception) {
            // Any setup failure is logged here and not rethrown.
            LogUtil.printStackTrace(e)
        }
    }
}
