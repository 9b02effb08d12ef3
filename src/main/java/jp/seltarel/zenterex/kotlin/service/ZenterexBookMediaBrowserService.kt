/*
 * Feeds book rows to a media home client through MediaBrowserServiceCompat. onGetRoot admits only
 * the verify package or verified clients, and the hints decide whether they get the recommendation
 * root or the continue-reading root. onLoadChildren turns the recommendation root into three
 * category items whose IDs the client browses next. The continue-reading ID is answered from the
 * local read history, while the popular and new IDs are fetched over the network. The media
 * session is created in onCreate so its token is set before clients connect, and it is released in
 * onDestroy.
 */
package jp.seltarel.zenterex.kotlin.service

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.android.volley.Response
import com.google.android.mediahome.books.BookCategory
import com.google.android.mediahome.books.BookClients
import com.google.android.mediahome.books.BookItem
import entertainmentspace.ProductListResponse
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.JsonParamsRequest as HttpJsonRequest
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONObject

class ZenterexBookMediaBrowserService : MediaBrowserServiceCompat() {
    /**
     * Created in onCreate and released in onDestroy; it stays null if creation threw.
     */
    private var mediaSession: MediaSessionCompat? = null

    // リンクのクエリに'entertainment_space'を追加
    private fun Uri.withEntertainmentSpace(): Uri {
        // On any failure the Uri is returned unchanged, so callers still get a usable link, only
        // without the from parameter.
        return try {
            buildUpon().appendQueryParameter(IntentManager.fgaFrom, ENTERTAINMENT_SPACE).build()
        } catch (e: Exception) {
            LogUtil.logException(e)
            this
        }
    }

    companion object {
        const val ENTERTAINMENT_SPACE = "entertainment_space"
        private const val RESUMED_TITLE = "閲覧作品"
        private const val POPULAR_TITLE = "人気作品"
        private const val NEW_TITLE = "新刊"
        /**
         * Maximum number of continue-reading items, counted after items lacking title or author,
         * or at full progress, are dropped.
         */
        private const val LIMIT = 10

        private const val VERIFY_APP_PACKAGE = "com.google.android.mediahome.books.verifyapp"
        private const val RECOMMEND_ROOT_ID = "recommend_root_id"
        private const val RESUMED_ROOT_ID = "resumed_root_id"
        private const val DISCOVER_BOOKS_ID = "discover_books"
        private const val NEW_BOOKS_ID = "new_books"

        fun logParams(params: String) {
            LogUtil.logException(Exception("params:" + params))
        }
    }

    /**
     * Only VERIFY_APP_PACKAGE or clients passing BookClients.isVerifiedClient get a root, and the hints pick which one.
     * Returning null refuses the connection, including for accepted clients whose hints match
     * neither check.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        // 接続が許可されたクライアントからの要求かチェック
        return if (VERIFY_APP_PACKAGE == clientPackageName || BookClients.isVerifiedClient(clientPackageName)) {
            // Recommendation is checked first, so hints that satisfy both checks get the
            // recommendation root.
            if (BookClients.isRecommendationRequest(rootHints)) {
                BrowserRoot(RECOMMEND_ROOT_ID, null)
            } else if (BookClients.isContinueReadingRequest(rootHints)) {
                BrowserRoot(RESUMED_ROOT_ID, null)
            } else {
                null
            }
        } else {
            null
        }
    }

    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        try {
            // Detaching lets the result be sent later from the asynchronous callbacks below; the
            // recommendation branch still sends at once.
            result.detach()
            when (parentId) {
                RECOMMEND_ROOT_ID -> {
                    // Category IDs reuse the resumed root and list IDs, so the client's next
                    // request for a category lands in the matching branch of this when.
                    val categories: ArrayList<MediaBrowserCompat.MediaItem> = arrayListOf(
                            BookCategory.continueReadingBuilder().setTitle(RESUMED_TITLE).setId(RESUMED_ROOT_ID).build().toMediaItem(),
                            BookCategory.popularBuilder().setTitle(POPULAR_TITLE).setId(DISCOVER_BOOKS_ID).build().toMediaItem(),
                            BookCategory.newReleasesBuilder().setTitle(NEW_TITLE).setId(NEW_BOOKS_ID).build().toMediaItem()
                    )
                    result.sendResult(categories)
                }
                RESUMED_ROOT_ID -> {
                    loadResumedList {
                        result.sendResult(it)
                        // The analytics event is logged after each send, whether the list holds
                        // items or is empty.
                        sendEntertainmentSpaceSignal()
                    }
                }
                DISCOVER_BOOKS_ID, NEW_BOOKS_ID -> {
                    // For these IDs the callback may receive null, which is sent to the client as
                    // is.
                    loadProductList(parentId) {
                        result.sendResult(it)
                        sendEntertainmentSpaceSignal()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun discoverProductList(listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener): HttpJsonRequest? = ZenterexApi.getInstance().googleEsPopular(listener, errorListener)

    private fun newestProductList(listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener): HttpJsonRequest? = ZenterexApi.getInstance().googleEsNewest(listener, errorListener)

    // 作品カテゴリをメディアホーム用の種別値に変換
    private fun mapCategoryKind(categoryIdType: ProductVO.ProductFormat) = when (categoryIdType) {
        ProductVO.ProductFormat.NOVEL -> 4
        ProductVO.ProductFormat.AUDIOBOOK -> 2
        else -> 3
    }

    private fun lastReadMillis(productId: Long): Long {
        val lastReadAt = MyProductDbHelper.getInstance().getProductLastReadAt(productId)
                ?: "2020-01-01 00:00:00"
        return DateUtils.parseDate(lastReadAt)?.time
                ?: 1L
    }

    private fun buildProductUri(productId: Long): Uri {
        // Deep link into the app's product home screen for the given id, then tagged as coming
        // from the entertainment space.
        val uri = Uri.parse(AppConfig.SCHEME_NAME + "://product_home?product_id=" + productId)
        return uri.withEntertainmentSpace()

    }

    private fun progressPercent(productVO: ProductVO): Int {
        // Share of purchased episodes, not read ones: with 3 purchased of 12 episodes, 300 / 12 =
        // 25. Integer division truncates, and the value is clamped to 1..100.
        val episodeProgress = if (productVO.episodeCount > 0) {
            (MyProductDbHelper.getInstance().getPurchasedEpisodes(productVO.productId, ProductEpisode.ContentUnitType.EPISODE).size * 100) / productVO.episodeCount
        } else {
            // With no episodes this part falls back to 1, the lower bound of the clamp.
            1
        }.coerceAtMost(100).coerceAtLeast(1)

        val volumeProgress = if (productVO.onSaleVolumeTotal > 0) {
            (MyProductDbHelper.getInstance().getPurchasedEpisodes(productVO.productId, ProductEpisode.ContentUnitType.VOLUME).size * 100) / productVO.onSaleVolumeTotal
        } else {
            1
        }.coerceAtMost(100).coerceAtLeast(1)

        // The larger share wins; for example, episodes at 25 and volumes at 1 (none on sale) give
        // 25.
        return maxOf(episodeProgress, volumeProgress)
    }

    private fun isLoggedIn(): Boolean = AppEnvironmentManager.getInstance().isNetworkAvailable

    private fun loadProductList(parentId: String, callback: (List<MediaBrowserCompat.MediaItem>?) -> Unit) {
        // Without network the callback gets null at once and no request is built.
        if (!isLoggedIn()) {
            callback(null)
            return
        }
        val listener = Response.Listener<JSONObject> { response ->
            var list: ArrayList<MediaBrowserCompat.MediaItem>? = null
            val productListResponse = JsonUtils.parseObject(response, ProductListResponse::class.java)
            val productList = productListResponse?.productList
            // A response that fails to parse or lacks a product list yields null, while an empty
            // product list yields an empty item list.
            if (productList != null) {
                list = ArrayList()
                for (product in productList) {
                    LogUtil.log("MyTEST " + product.id + " " + product.title + " : " + product.authorName + " : " + product.category)
                    // Products missing a title or author are skipped and logged. The action link
                    // is the product's own scheme with the from parameter added.
                    val item = if (product.title.isNotEmpty() && product.authorName.isNotEmpty()) BookItem.builder().setTitle(product.title).setAuthor(product.authorName).setId(product.id.toString()).setImageUri(Uri.parse(product.thumbnailImageUrl)).setActionUri(Uri.parse(product.scheme).withEntertainmentSpace()).setBookKind(mapCategoryKind(product.category)).build().toMediaItem()
                    else null.also { logMissingProduct(product.id) }
                    item?.let { list?.add(it) }
                }
            }
            callback(list)
        }
        val errorListener = Response.ErrorListener { error ->
            LogUtil.logException(error)
            callback(null)
        }
        // Only the two list IDs build a request; any other parentId ends with null and no network
        // call.
        val request: HttpJsonRequest? = when (parentId) {
            DISCOVER_BOOKS_ID -> discoverProductList(listener, errorListener)
            NEW_BOOKS_ID -> newestProductList(listener, errorListener)
            else -> {
                callback(null)
                return
            }
        }
        // setDownloadTag returns Unit, so callback(null) runs only when no request was built.
        request?.setDownloadTag() ?: callback(null)
    }

    private fun HttpJsonRequest.setDownloadTag() {
        tag = ZenterexApi.DownloadTag()
    }

    private fun loadResumedList(callback: (List<MediaBrowserCompat.MediaItem>) -> Unit) {
        // The sequence is lazy: with take(LIMIT) after filterNotNull, history entries are mapped,
        // and their progress queried, only until ten usable items are found.
        callback(MyProductDbHelper.getInstance().getAllHistoryProducts(true).asSequence().map { readProductVO ->
            val progressPercent = progressPercent(readProductVO)
            // Products at 100% progress are left out without logging, and only those missing a
            // title or author are logged. The link is built from the product id rather than a
            // stored scheme.
            return@map if (readProductVO.title.isNotEmpty() && readProductVO.authorName.isNotEmpty()) if (progressPercent < 100) BookItem.continueReadingBuilder().setTitle(readProductVO.title).setAuthor(readProductVO.authorName).setId(readProductVO.id.toString()).setImageUri(Uri.parse(readProductVO.thumbnailImageUrl)).setActionUri(buildProductUri(readProductVO.id)).setBookKind(mapCategoryKind(readProductVO.format)).setProgressPercent(progressPercent).setLastEngagementTimeMillis(lastReadMillis(readProductVO.id)).build().toMediaItem() else null
            else null.also { logMissingProduct(readProductVO.id) }
        }.filterNotNull().take(LIMIT).toList())
    }

    private fun logMissingProduct(productId: Long) {
        // Goes through the exception logger so each missing-metadata case is reported with its
        // product id.
        LogUtil.logException(Exception("title.isEmpty() || authorName.isEmpty(). productId:$productId"))
    }

    private fun sendEntertainmentSpaceSignal() {
        // Uses the generic DEV event with a fixed dimension value to mark that a list was
        // delivered.
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV,
                hashMapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to "SEND_BOOKS_ENTERTAINMENT_SPACE"))
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // Clients need the session token to connect; if creating the session throws, the error
            // is logged and the token stays unset.
            mediaSession = MediaSessionCompat(this, ZenterexBookMediaBrowserService::class.java.simpleName)
            sessionToken = mediaSession!!.sessionToken
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onDestroy() {
        // Skipped when onCreate failed to create the session; the release happens before
        // super.onDestroy.
        if (mediaSession != null) mediaSession!!.release()
        super.onDestroy()
    }
}
