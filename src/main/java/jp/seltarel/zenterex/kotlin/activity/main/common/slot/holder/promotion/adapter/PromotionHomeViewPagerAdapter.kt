/*
 * Builds the home promotion carousel pages from the dataList of one PromotionHomeItem. Each call
 * to instantiateItem inflates a page into the shared vb field. It then sizes the page's image to
 * fakeBackgroundView's measured size, enables taps only when a scheme exists, and lets the caller
 * set the page tag through requestTag. Finally it loads the image, and a loaded bitmap goes to
 * prepareBitmap together with that page's root view. Pages use their root view as the key object,
 * which isViewFromObject compares against.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.viewpager.widget.PagerAdapter
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import com.android.volley.toolbox.ImageLoader
import home.item.HomeItem.PromotionHomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.V3LayoutMainPromotionItemBinding
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.StringUtils
import zenterex.model.MessageItem

class PromotionHomeViewPagerAdapter(
    private val fakeBackgroundView: View,
    private val item: PromotionHomeItem,
    private val requestTag: (Int, (String) -> Unit) -> Unit,
    private val prepareBitmap: (Int, ViewGroup, Bitmap) -> Unit,
    private val onClick: (Int) -> Unit
) : PagerAdapter() {
    lateinit var vb: V3LayoutMainPromotionItemBinding
    var imageContainer: ImageLoader.ImageContainer? = null

    /**
     * Reads vb when it is called, so it must run after instantiateItem assigns the current page's
     * binding. The placeholder serves as both the loading image and the error image. The bitmap is
     * forwarded only when the load reports success and the bitmap is non-null, so on failure
     * onSuccess never runs.
     */
    private fun loadBitmap(url: String, onSuccess: (Bitmap) -> Unit) {
        ZenterexApi.getInstance().loadImageFull(
            url, vb.bigImageView,
            vb.bigImageView.getPlaceHolderResId(), vb.bigImageView.getPlaceHolderResId(),
            fakeBackgroundView.measuredWidth, fakeBackgroundView.measuredHeight,
            true, false
        ) { success, _, bitmap ->
            bitmap
                ?.takeIf { success }
                ?.let { onSuccess(it) }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        imageContainer?.cancelRequest()
        container.removeView((obj as View))
    }

    override fun getCount(): Int {
        return item.dataList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Throws a ClassCastException if a dataList entry is not a MessageItem.
        val messageItem = item.dataList[position] as MessageItem
        vb = container.inflateBinding(V3LayoutMainPromotionItemBinding::inflate)

        // Apply message bottom margin depending on availability of quick menu
        vb.message.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = run {
                // Uses the v2_alter39dp dimension while the quick menu is visible and v2_alter21dp
                // otherwise. It is converted to whole pixels for the current screen density.
                @DimenRes val dimenId = if (item.isVisibleQuickMenu) R.dimen.v2_alter39dp else R.dimen.v2_alter21dp
                getAppGlobalApplication2().resources.getDimensionPixelSize(dimenId)
            }
            layoutParams = params
        }

        vb.message.text = messageItem.message
        vb.bigImageView.let {
            it.setPlaceHolderResId(item.defaultPlaceHolderRes)
            // Shows the placeholder until a bitmap arrives, so a failed or skipped load leaves it
            // in place.
            it.setImageResource(it.getPlaceHolderResId())
            it.layoutParams = it.layoutParams.apply { width = fakeBackgroundView.measuredWidth }
        }

        // Set click listener
        vb.root.isEnabled = !messageItem.scheme.isNullOrBlank()
        vb.root.setOnSafeClickListener {
            messageItem.scheme
                .takeIf { !it.isNullOrBlank() }
                ?: return@setOnSafeClickListener
            onClick(position)
        }

        // The setter lambda reads vb when requestTag invokes it, not when it is created.
        requestTag(position) { vb.root.tag = it }
        val url = messageItem.serverImageUrl
        if (!StringUtils.isNullOrEmpty(url)) {
            // Captures this page's root before the load, so prepareBitmap gets this page even if
            // vb is reassigned before the callback.
            val root = vb.root
            // The isNullOrEmpty check above guarantees url is non-null here.
            loadBitmap(url!!) { _bitmap ->
                prepareBitmap(position, root, _bitmap)
            }
        }
        container.addView(vb.root)
        return vb.root
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
