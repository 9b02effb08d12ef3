/*
 * Shows one product's detail screen: it reads a product id from the launching intent, fetches the
 * product with ZenterexApi, fills in the title, description and tag clouds, and shows episode
 * thumbnails in a ViewPager. Tapping a partner, author, narrator or keyword tag opens a search or
 * scheme intent. When there are three or more thumbnails, the pager imitates an endless loop: it
 * exposes 201 copies' worth of pages and starts in the middle. The selected page is drawn wider
 * and fully opaque, and its image, blurred, becomes the screen background. The fields imageUrls,
 * selectedPosition, currentPage and pagerReady are shared by the response listener, the pager
 * listener, the background loader and onConfigurationChanged, and pagerReady stays false until the
 * first scroll has been placed.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType2
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import jp.seltarel.zenterex.view.ResizableCustomImageView
import jp.seltarel.zenterex.view.SimpleTagCloudLinkView
import jp.seltarel.zenterex.view.SimpleTagCloudLinkView.TagStyleKey
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.wasabeef.glide.transformations.BlurTransformation
import org.json.JSONArray
import org.json.JSONObject
import tag.Tag

class ProductDetailActivity : BaseActivity() {
    companion object {
        /**
         * Width of the selected page image; the pager's side padding is also derived from it, so
         * the selected page sits centred.
         */
        const val SELECTED_WIDTH_DP = 177
        const val UNSELECTED_WIDTH_DP = 150
        const val PAGE_MARGIN_DP = 36
        const val EXTRA_HEIGHT_DP = 50
        /**
         * Number of copies of the image list placed on each side of the starting copy when
         * looping.
         */
        const val LOOP_MULTIPLIER = 100
        /**
         * Lists shorter than this are shown as plain pages with no looping.
         */
        const val MIN_LOOP_COUNT = 3
    }

    /**
     * Zero means not set; onAppReady finishes the screen for any value of zero or below.
     */
    private var productId: Long = 0

    /**
     * Lazy, because getColorHex needs the activity's resources; these styles are shared by the
     * partner, author and narrator tags.
     */
    private val authorColors: HashMap<TagStyleKey, String> by lazy {
        hashMapOf(
            TagStyleKey.SOLID_COLOR to getColorHex(R.color.simple_tag_option_product_author_solid_color),
            TagStyleKey.STROKE_COLOR to getColorHex(R.color.simple_tag_option_product_author_stroke_color),
            TagStyleKey.FONT_COLOR to getColorHex(R.color.simple_tag_option_product_author_font_color)
        )
    }

    /**
     * Styles used only for the keyword tags.
     */
    private val tagColors: HashMap<TagStyleKey, String> by lazy {
        hashMapOf(
            TagStyleKey.SOLID_COLOR to getColorHex(R.color.simple_tag_option_product_tag_solid_color),
            TagStyleKey.STROKE_COLOR to getColorHex(R.color.simple_tag_option_product_tag_stroke_color),
            TagStyleKey.FONT_COLOR to getColorHex(R.color.simple_tag_option_product_tag_font_color)
        )
    }

    private lateinit var mContentView: View
    private lateinit var mTitleTextView: TextView
    private lateinit var mPartnerNameSimpleTagCloudLinkView: SimpleTagCloudLinkView
    private lateinit var mDescriptionTextView: TextView
    private lateinit var mAuthorNameSimpleTagCloudLinkView: SimpleTagCloudLinkView
    private lateinit var mNarratorInfoLayout: TableRow
    private lateinit var mNarratorNameSimpleTagCloudLinkView: SimpleTagCloudLinkView
    private lateinit var mProductTagSimpleTagCloudLinkView: SimpleTagCloudLinkView
    private lateinit var mBackgroundImageView: ImageView

    /**
     * Parses the product detail response, binds the text views and tags, and rebuilds imageUrls
     * from the episode list; then it starts either the background load or the pager setup
     * directly.
     */
    private val productResponseListener = Response.Listener<JSONObject> { response ->
        LogUtil.debug(" !!!!! Request OK !!!!! ")
        LogUtil.debug(response.toString())
        try {
            val dataObj = response.optJSONObject("data")
            // If data is present but has no product object, getJSONObject throws and the catch
            // below closes the screen.
            val productObj = dataObj?.getJSONObject("product")
            val product = ProductVO()
            product.updateTimeSavingInfo(productObj)
            // Each optional list is read only when its key holds something non-blank, so a missing
            // or null key leaves the product's defaults in place.
            if (productObj != null && productObj.hasNonBlankField("authors")) {
                product.initAuthors(productObj.optJSONArray("authors"))
            }
            if (productObj != null && productObj.hasNonBlankField("narrators")) {
                product.initNarrators(productObj.optJSONArray("narrators"))
            }
            if (productObj != null && productObj.hasNonBlankField("keyword_list")) {
                product.updateExtraInfo(productObj.optJSONArray("keyword_list"))
            }

            bindProduct(product)

            // With no data object the episode list falls back to empty; if data exists without
            // episode_list, getJSONArray throws into the catch.
            val episodeListArray = dataObj?.getJSONArray("episode_list") ?: JSONArray()
            // Cleared before refilling, so a repeated response replaces the URLs instead of
            // appending to them.
            imageUrls.clear()
            for (i in 0..episodeListArray.length() - 1) {
                val episode = ProductEpisode()
                episode.initFromJson(episodeListArray.getJSONObject(i))
                imageUrls.add(episode.getThumbnailUrl(product.thumbType, product.isWebOnly))
            }

            // When the first thumbnail has a URL, the background loader's callbacks set up the
            // pager once the image answers; otherwise the pager is set up at once.
            if (imageUrls.isNotEmpty() && !imageUrls[0].isBlank()) {
                loadBackgroundImage(imageUrls[0])
            } else {
                scheduleShowContent()
                setupViewPager {
                    scheduleInitialScroll()
                }
            }

            // The loading indicator is hidden right away, before the background or pager images
            // arrive.
            hideLoadingDefault()
        } catch (ex: java.lang.Exception) {
            LogUtil.error(ex)
            showErrorAndFinish()
        }
    }

    /**
     * False until scheduleInitialScroll's posted block runs. While false, page selection only
     * records currentPage, scaleItem skips its animation, and the background callbacks may still
     * set up the pager.
     */
    var pagerReady = false
    private val imageUrls = ArrayList<String>()
    private lateinit var mViewPager: ViewPager
    private lateinit var mImageViewPagerAdapter: ImageViewPagerAdapter
    /**
     * Minus one means no page is selected yet; instantiateItem only tags pages with positions of
     * zero or more, so scaleItem(-1) finds no view and returns.
     */
    private var selectedPosition = -1
    /**
     * Updated on every selection even before the pager is ready, so a configuration change can
     * restore the page the user was on.
     */
    private var currentPage: Int = 0
    /**
     * Kept invisible; only its measured height is used, to size the pager.
     */
    private lateinit var placeholderViewPagerImageView: ResizableCustomImageView

    /**
     * 에러를 출력하고 Activity를 종료합니다.
     */
    private val productErrorListener = Response.ErrorListener { error: VolleyError ->
        LogUtil.error(error)
        showErrorAndFinish()
    }

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.debug("ProductDetailActivity - initObject")
        // A missing extra reads as 0 and is rejected just below.
        productId = intent.getLongExtra(IntentManager.productId, 0L)
        if (productId <= 0L) {
            showErrorAndFinish()
            return
        }
        // The observer is removed under the same key in onDestroy.
        registerCloseEvent()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.debug("ProductDetailActivity - initUI")
        setContentView(R.layout.v2_activity_product_detail)
        mContentView = findViewById(android.R.id.content)
        mTitleTextView = findViewById(R.id.title)
        mPartnerNameSimpleTagCloudLinkView = findViewById(R.id.partner_name)
        mDescriptionTextView = findViewById(R.id.description)
        mAuthorNameSimpleTagCloudLinkView = findViewById(R.id.author_names)
        mNarratorInfoLayout = findViewById(R.id.narrator_info_layout)
        mNarratorNameSimpleTagCloudLinkView = findViewById(R.id.narrator_names)
        mProductTagSimpleTagCloudLinkView = findViewById(R.id.product_tags)
        mBackgroundImageView = findViewById(R.id.background_image_view)

        val closeButton: ImageView = findViewById(R.id.close_button)
        closeButton.setOnClickListener { finish() }

        hideContent()
        showLoadingWithDelay(null, -1)
        requestProduct()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before the first setup there is no pager to rebuild; it is set up later with the
        // current width.
        if (!::mViewPager.isInitialized) {
            return
        }
        // The pager is rebuilt so its side padding matches the new screen width. The posted block
        // runs after that setup: it clears pagerReady so scaling is not animated and
        // onPageSelected does not reload the background, then restores currentPage.
        setupViewPager {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                pagerReady = false
                scaleItem(selectedPosition, false)
                mViewPager.setCurrentItem(currentPage, false)
                scaleItem(currentPage, true)
                pagerReady = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.debug("ProductDetailActivity - onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.getInstance().removeObserver("ACTIVITY_PRODUCT_DETAIL_NOTIFICATION_EVENT_CLOSE", this)
    }

    /**
     * True only if the key exists, is not JSON null, and its string form is not blank. An empty
     * array still passes, because its string form is "[]".
     */
    private fun JSONObject.hasNonBlankField(name: String): Boolean {
        return has(name) && !(isNull(name)) && !optString(name, "").isBlank()
    }

    private fun getColorHex(colorResId: Int): String {
        return try {
            // Formats the ARGB colour int as eight hex digits with alpha first, e.g. opaque white
            // becomes "#ffffffff"; a negative int prints in its unsigned form.
            String.format("#%08x", ContextCompat.getColor(this, colorResId))
        } catch (ex: Exception) {
            LogUtil.error(ex)
            ""
        }
    }

    private fun hideContent() {
        // INVISIBLE rather than GONE keeps the views laid out, so the placeholder still gets a
        // measured height while the content is hidden.
        mContentView.visibility = View.INVISIBLE
    }

    private fun bindProduct(product: ProductVO) {
        mTitleTextView.text = product.title
        mDescriptionTextView.text = product.description

        // The partner name becomes a single tag; its listener ignores the tapped position and
        // always searches by this name.
        val partnerName = product.partnerName
        if (!partnerName.isNullOrBlank()) {
            val tag = Tag(0, partnerName)
            tag.setStyles(authorColors)
            mPartnerNameSimpleTagCloudLinkView.addTag(tag)
            mPartnerNameSimpleTagCloudLinkView.setOnTagSelectListener { _: Tag, _: Int ->
                val intent = IntentManager.productSearchIntent(this)
                intent.putExtra(IntentManager.productSearchType, ListType2.PARTNER_NAME_SEARCH_LIST.value)
                intent.putExtra(IntentManager.productPartnerName, partnerName)
                startActivity(intent)
            }
            mPartnerNameSimpleTagCloudLinkView.showTags()
        }

        // Blank names are dropped before indexing, and tags are added in authorList order; the
        // listener then uses the position it receives as an index into authorList.
        val authorList = product.authors.filter { it.name.isNotBlank() }
        if (authorList.isNotEmpty()) {
            authorList.forEachIndexed { index, author ->
                val tag = Tag(index, author.name.trim())
                tag.setStyles(authorColors)
                mAuthorNameSimpleTagCloudLinkView.addTag(tag)
            }
            mAuthorNameSimpleTagCloudLinkView.setOnTagSelectListener { _, position ->
                val author = authorList[position]
                val intent = IntentManager.productSearchIntent(this)
                intent.putExtra(IntentManager.productSearchType, ListType2.AUTHOR_ID_SEARCH_LIST.value)
                intent.putExtra(IntentManager.authorId, author.authorId)
                intent.putExtra(IntentManager.authorName, author.name)
                startActivity(intent)
            }
            mAuthorNameSimpleTagCloudLinkView.showTags()
        }

        // The narrator row stays hidden unless at least one narrator has a non-blank name.
        mNarratorInfoLayout.visibility = View.GONE
        val narratorList = product.narrators.filter { it.name.isNotBlank() }
        if (narratorList.isNotEmpty()) {
            mNarratorInfoLayout.visibility = View.VISIBLE
            narratorList.forEachIndexed { index, narrator ->
                val tag = Tag(index, narrator.name.trim())
                tag.setStyles(authorColors)
                mNarratorNameSimpleTagCloudLinkView.addTag(tag)
            }
            mNarratorNameSimpleTagCloudLinkView.setOnTagSelectListener { _, position ->
                val narrator = narratorList[position]
                if (narrator != null) {
                    val intent = IntentManager.productSearchIntent(this)
                    intent.putExtra(IntentManager.productSearchType, ListType2.NARRATOR_PRODUCT_LIST.value)
                    intent.putExtra(IntentManager.narratorId, narrator.narratorId)
                    intent.putExtra(IntentManager.narratorName, narrator.name)
                    startActivity(intent)
                }
            }
            mNarratorNameSimpleTagCloudLinkView.showTags()
        }

        // Keyword tags use their own colours; tapping one opens its scheme URI, and nothing
        // happens when the scheme is null or schemeUriIntent returns no intent.
        val extraInfoList = product.keywordList.filter { !it.name.isNullOrBlank() }
        if (extraInfoList.isNotEmpty()) {
            extraInfoList.forEachIndexed { index, extraInfo ->
                val tag = Tag(index, extraInfo.name.trim())
                tag.setStyles(tagColors)
                mProductTagSimpleTagCloudLinkView.addTag(tag)
                mProductTagSimpleTagCloudLinkView.setOnTagSelectListener { _, position ->
                    val extra = extraInfoList[position]
                    extra?.scheme?.let {
                        val intent = IntentManager.schemeUriIntent(this, it)
                        if (intent != null) {
                            startActivity(intent)
                        }

                    }
                }
                mProductTagSimpleTagCloudLinkView.showTags()
            }
        }
    }

    /**
     * Creates a fresh adapter from the current imageUrls on every call, because the adapter fixes
     * its page count when it is constructed. onReady runs synchronously before any layout pass, so
     * callers post their scrolling work to the main looper.
     */
    private fun setupViewPager(onReady: () -> Unit) {
        mViewPager = findViewById(R.id.view_pager)
        mImageViewPagerAdapter = ImageViewPagerAdapter(this, imageUrls)
        mViewPager.adapter = mImageViewPagerAdapter
        mViewPager.pageMargin = DisplayUtils.intDpToPixels(PAGE_MARGIN_DP)
        mViewPager.clipToPadding = false
        placeholderViewPagerImageView = findViewById(R.id.placeholder_view_pager)
        placeholderViewPagerImageView.visibility = View.INVISIBLE
        // Fires once; after the placeholder is measured, the pager is made 50 dp taller than it.
        placeholderViewPagerImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                placeholderViewPagerImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val height = placeholderViewPagerImageView.height
                val params = mViewPager.layoutParams
                params.height = height + DisplayUtils.intDpToPixels(EXTRA_HEIGHT_DP)
                mViewPager.layoutParams = params
                mViewPager.requestLayout()
            }
        })

        val displayMetrics = applicationContext.resources.displayMetrics
        // Screen width in dp minus the selected page width, halved into padding on each side. For
        // example, a 360 dp screen gives 183 dp, so each side gets 91 dp of padding.
        val screenWidth = displayMetrics.widthPixels / displayMetrics.density - SELECTED_WIDTH_DP
        val padding = screenWidth.toInt() / 2
        mViewPager.setPadding(DisplayUtils.intDpToPixels(padding), 0, DisplayUtils.intDpToPixels(padding), 0)

        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Once ready, a selection swaps the background to that page's image, shrinks the
            // previously selected page and enlarges the new one.
            override fun onPageSelected(position: Int) {
                if (pagerReady) {
                    loadBackgroundImage(getImageUrl(position))
                    scaleItem(selectedPosition, false)
                    scaleItem(position, true)
                    selectedPosition = position
                }
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        mViewPager.removeOnPageChangeListener(pageListener)
        mViewPager.addOnPageChangeListener(pageListener)

        onReady()
    }

    /**
     * 닫기 알림을 받으면 Activity를 종료하도록 등록합니다.
     */
    private fun registerCloseEvent() {
        val mainLooper = Looper.getMainLooper()
        // Any message posted under this key finishes the screen, unless it is already finishing.
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_PRODUCT_DETAIL_NOTIFICATION_EVENT_CLOSE", this, object : Handler(mainLooper) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    if (isFinishing) {
                        return
                    }
                    finish()
                }
            })
    }

    private fun showErrorAndFinish() {
        showErrorMessageDelayed(R.string.common_error_message)
        finish()
    }

    /**
     * Reveals the content 600 ms after the pager setup starts, giving the pager time to lay out
     * and scroll.
     */
    private fun scheduleShowContent() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            if (mContentView.visibility != View.VISIBLE) {
                mContentView.visibility = View.VISIBLE
            }
        }, 600L)
    }

    /**
     * Posted so it runs after the pager has been attached. With n images and n of at least 3, it
     * starts at page 100n; for example, with n = 4 it starts at page 400, which is image 0, with
     * 400 pages to scroll through in either direction. Scaling happens while pagerReady is still
     * false, so there is no animation, and the selection this triggers does not reload the
     * background.
     */
    private fun scheduleInitialScroll() {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            selectedPosition = if (imageUrls.size >= MIN_LOOP_COUNT) LOOP_MULTIPLIER * imageUrls.size else 0
            mViewPager.setCurrentItem(selectedPosition)
            scaleItem(selectedPosition, true)
            pagerReady = true
        }
    }

    private fun requestProduct() {
        // The id is sent as a decimal string under product_id.
        val params = hashMapOf("product_id" to productId.toString())
        ZenterexApi.getInstance().productDetail(params, productResponseListener, productErrorListener)
    }

    /**
     * Maps a looped page position back to an image index, e.g. page 403 with four images gives
     * index 3. It returns an empty string when there are no images, which loadBackgroundImage
     * ignores.
     */
    private fun getImageUrl(position: Int): String {
        if (imageUrls.isEmpty()) {
            return ""
        }
        val adjustedPosition = position % imageUrls.size
        return imageUrls[adjustedPosition]
    }

    /**
     * Finds the page by the position tag set in instantiateItem and returns if that page is not
     * currently instantiated. Selected pages get alpha 1 and a width of 177 dp; others get alpha
     * 0.7 and a width of 150 dp.
     */
    private fun scaleItem(position: Int, needScaling: Boolean) {
        val itemView = mViewPager.findViewWithTag<View>(position) ?: return
        val imageView = itemView.findViewById<ResizableCustomImageView>(R.id.image)
        imageView.alpha = if (needScaling) 1f else 0.7f
        val params = imageView.layoutParams
        params.width = DisplayUtils.intDpToPixels(if (needScaling) SELECTED_WIDTH_DP else UNSELECTED_WIDTH_DP)
        // The scale animation runs only when a page is selected after the pager is ready. The new
        // width is applied as the animation starts; otherwise it is applied at once.
        if (pagerReady && needScaling) {
            val animation = AnimationUtils.loadAnimation(
                AppGlobalApplication.getInstance().applicationContext, R.anim.product_detail_scale)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    imageView.layoutParams = params
                }
                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
            imageView.startAnimation(animation)
        } else {
            imageView.layoutParams = params
        }
    }

    /**
     * Fetches the image through ZenterexApi and fades in a blurred copy as the background. Either
     * callback also sets up the pager if it is not ready yet, so the screen still appears when the
     * image fails.
     */
    private fun loadBackgroundImage(url: String) {
        if (StringUtils.isNullOrEmpty(url)) {
            return
        }
        ZenterexApi.getInstance().getImage(url, object : ImageLoader.ImageListener {
            override fun onErrorResponse(error: VolleyError?) {
                LogUtil.error(error)
                // Shows the error but keeps the screen open, unlike a failed product request.
                showErrorMessageDelayed(R.string.common_error_message)
                if (!pagerReady) {
                    setupViewPager {
                        scheduleInitialScroll()
                    }
                    scheduleShowContent()
                }
            }

            override fun onResponse(response: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                // Volley's ImageLoader can call back immediately with no bitmap before the real
                // result, so a null bitmap just waits for the next callback.
                val bitmap: Bitmap = response?.bitmap ?: return
                val animation = AlphaAnimation(0f, 1f)
                animation.duration = 500L
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        try {
                            // The Glide blur load (radius 100, sampling 3) starts when the fade-in
                            // starts, so the new background fades in from transparent.
                            Glide.with(this@ProductDetailActivity)
                                .load(bitmap)
                                .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 3)))
                                .into(mBackgroundImageView)
                        } catch (ex: Exception) {
                            LogUtil.error(ex)
                        }
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Clears the finished animation from the view.
                        mBackgroundImageView.setAnimation(null)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })

                mBackgroundImageView.setAnimation(animation)

                if (!pagerReady) {
                    setupViewPager {
                        scheduleInitialScroll()
                    }
                    scheduleShowContent()
                }
            }
        })
    }

    inner class ImageViewPagerAdapter(
        private val context: Context,
        private val imageUrlList: ArrayList<String>
    ) : PagerAdapter() {
        private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Computed once from the list size. With three or more images it is 100n + n + 100n = 201n
         * pages, e.g. 603 for three images; smaller lists get one page per image.
         */
        private val pageCount: Int =
            if (imageUrlList.size < MIN_LOOP_COUNT) {
                imageUrlList.size
            } else {
                (LOOP_MULTIPLIER * imageUrlList.size) + imageUrlList.size + (LOOP_MULTIPLIER * imageUrlList.size)
            }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        override fun getCount(): Int {
            return pageCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.v2_activity_product_detail_view_pager_content, container, false)
            // The position tag lets scaleItem find this page later with findViewWithTag.
            view.tag = position
            val imageView: ResizableCustomImageView = view.findViewById(R.id.image)
            // The looped position is reduced to an image index before the image is loaded.
            val imageUrl = getImageUrl(position)
            ZenterexApi.getInstance().loadImage(imageUrl, imageView)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself, so identity with the view decides
            // ownership.
            return view == obj
        }
    }
}
