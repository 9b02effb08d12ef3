/*
 * Shows the end-of-viewer panel for a downloaded episode. The constructor inflates the layout and
 * casts the context to both viewer activity types. init, which has to run after construction, then
 * sizes the panel, loads a thumbnail from local storage and wires the buttons. The panel's height
 * uses the activity's screen height plus any hidden system-bar space, and root touches are passed
 * to the activity's gesture detector. Most failures are caught and logged through LogUtil, leaving
 * a default size or a placeholder image instead of throwing.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import viewerend.ViewerEndView as InitializableView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.OfflineViewerEndInfoBinding
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil
import jp.seltarel.zenterex.manager.SystemUiHelper
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.BaseViewerActivity
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import java.io.File

@SuppressLint("ViewConstructor")
class OfflineViewerEndInfo(
    context: Context, private val productVO: ProductVO, private val productEpisodeVo: ProductEpisode
) : ConstraintLayout(context), InitializableView {
    private lateinit var binding: OfflineViewerEndInfoBinding
    private lateinit var viewerActivity: BaseViewerActivity
    /**
     * Holds the same object as viewerActivity; it is kept so getNavigationBarHeight can be called
     * on it.
     */
    private lateinit var imageViewerActivity: ImageViewerActivity

    /**
     * Pixel width given to contentLayout by updateContentWidth; it stays 0 until that runs.
     */
    private var contentWidth = 0

    /**
     * The context must be an activity that is both a BaseViewerActivity and an
     * ImageViewerActivity; a failed cast is only logged, and the lateinit fields after it stay
     * unset.
     */
    init {
        try {
            binding = OfflineViewerEndInfoBinding.inflate(LayoutInflater.from(context), this, true)
            viewerActivity = context as BaseViewerActivity
            imageViewerActivity = context as ImageViewerActivity
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    override val view: View = this


    /**
     * Returns the top of the window's visible display frame, which is the space taken above it,
     * such as by a status bar. Returns 0 if the lookup throws.
     */
    private fun getVisibleTopInset(activity: Activity): Int {
        var top = 0
        try {
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            top = rect.top
        } catch (e: Exception) {
            LogUtil.p(e)
        }
        return top
    }

    private fun findExistingFile(path: String?): File?{
        var result: File? = null
        if(path == null) return null
        val file = File(path)
        if(file.exists()){
            result = file
        }
        return result
    }

    /**
     * Returns false so the event is not consumed here, which lets normal view handling still run
     * after the gesture detector sees it.
     */
    private fun onViewerTouch(view: View, event: MotionEvent): Boolean {
        try {
            viewerActivity.gestureDetector.onTouchEvent(event)
        } catch (e: Exception) {
            LogUtil.p(e)
        }
        return false
    }

    /**
     * In portrait the width is screenWidth minus a side margin on each side; for example, 1080
     * minus 2 × 40 gives 1000. In landscape it uses screenHeight instead, and the margin is
     * dropped unless is_over_w580 is true, so 1080 stays 1080 on a narrower configuration.
     */
    private fun updateContentWidth() {
        try {
            var contentHorizontalMargin = resources.getDimensionPixelSize(R.dimen.main_home_side_margin_for_large_screen) * 2
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                contentWidth = viewerActivity.screenWidth - contentHorizontalMargin
            } else {
                val is580w = resources.getBoolean(R.bool.is_over_w580)
                if (!is580w) {
                    contentHorizontalMargin = 0
                }
                contentWidth = viewerActivity.screenHeight - contentHorizontalMargin
            }
            val contentLayoutParams = binding.contentLayout.layoutParams
            contentLayoutParams.width = contentWidth
            binding.contentLayout.layoutParams = contentLayoutParams
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    private fun setupFirstButtonListener() {
        binding.moveDownloadPage.setOnSafeClickListener { viewerActivity.closeViewer() }
    }

    private fun setupSecondButtonListener() {
        binding.moveFirstPage.setOnSafeClickListener { viewerActivity.onReloadMenu() }
    }

    /**
     * The button is hidden first, so it stays gone when prevEpisode is null or its title is empty.
     * The click handler reads prevEpisode again when tapped, then opens that episode through
     * EpisodeUseTypeHelper.
     */
    private fun setupNextEpisodeButton() {
        binding.viewerEndInfoNextEpisodeButton.visibility = GONE
        val nextEpisode = productEpisodeVo.prevEpisode
        if (nextEpisode != null && nextEpisode.title.isNotEmpty()) {
            binding.viewerEndInfoNextEpisodeButton.visibility = VISIBLE
            binding.viewerEndInfoNextEpisodeButton.setOnSafeClickListener {
                try {
                    productEpisodeVo.prevEpisode.saveFinishedPage(0, "")
                    EpisodeUseTypeHelper.openDownloadedEpisode(
                        viewerActivity, productEpisodeVo.productId, productEpisodeVo.prevEpisode.episodeId
                    )
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }
            binding.viewerEndInfoNextEpisodeTitle.text = nextEpisode.title
        }
    }

    /**
     * Prefers the episode thumbnail path of prevEpisode and falls back to the product thumbnail
     * only when there is no prevEpisode or its path is null. If a path is chosen but decodeFile
     * returns null or throws, the placeholder is shown instead.
     */
    private fun loadThumbnail(){
        var bitmap: Bitmap? = null
        try {
            var episodePath: String? = null

            val nextEpisode = productEpisodeVo.prevEpisode
            if(nextEpisode != null){
                episodePath = DownloadDiskUtil.getEpisodeThumbnailAbsolutePath(nextEpisode.productId, nextEpisode.episodeId)
            }

            val path = episodePath ?: DownloadDiskUtil.getProductThumbnailAbsolutePath(productVO.productId)
            bitmap = if (path != null) BitmapFactory.decodeFile(path) else null
        } catch (e: Exception) {
            LogUtil.p(e)
        }

        setBitmapThumbnailImage(bitmap)
    }



    @SuppressLint("ClickableViewAccessibility")
    override fun init() {
        // Sets a minimum height of at least a full screen, including any hidden bar space.
        binding.root.minimumHeight = contentHeightNew
        binding.root.setOnTouchListener { view: View, event: MotionEvent -> onViewerTouch(view, event) }

        // Runs before the button setup; the thumbnail and buttons do not depend on the width.
        updateContentWidth()
        loadThumbnail()
        setupNextEpisodeButton()
        setupSecondButtonListener()
        setupFirstButtonListener()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Recomputed on every read. For example, with both bars hidden, a 63 px top inset, a 126 px
     * navigation bar and a screenHeight of 2000, the result is 2189. On an exception it falls back
     * to the display's height in pixels.
     */
    private val contentHeightNew: Int
        get() = try {
            var topOffset = 0
            if (!SystemUiHelper.shouldShowStatusBar()) {
                topOffset += getVisibleTopInset(viewerActivity)
            }
            if (!SystemUiHelper.shouldShowNavigationBar()) {
                topOffset += imageViewerActivity.getNavigationBarHeight()
            }
            topOffset + viewerActivity.screenHeight
        } catch (e: Exception) {
            LogUtil.p(e)
            context.resources.displayMetrics.heightPixels
        }

    /**
     * A null bitmap, whether from a missing file or a failed decode, shows the product placeholder
     * drawable.
     */
    private fun setBitmapThumbnailImage(bitmap: Bitmap?) {
        if (bitmap != null) {
            binding.thumbnailImage.setImageBitmap(bitmap)
        } else {
            binding.thumbnailImage.setImageResource(R.drawable.product_thumbnail_placeholder)
        }
    }

}
