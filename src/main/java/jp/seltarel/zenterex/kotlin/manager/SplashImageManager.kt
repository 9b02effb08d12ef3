/*
 * Chooses one promotion splash banner per version check, shows it from a file cache or downloads
 * it, and works out how long the splash should stay on screen. prepareSplashBanners is the entry
 * point: it prunes the cache, picks the banner after the one shown last time, then shows or
 * fetches each banner. A download finishes in SplashImageListener, which writes the PNG into the
 * cache and, when it holds a view, shows it through setBannerImage. All of these share
 * lastDisplayEndMillis, which getRemainingDisplayMillis reads to tell the caller how much splash
 * time is left.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import java.io.File
import java.io.FileOutputStream
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.account.twitter.UrlUtils
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import versioncheck.VersionCheckResponse

/**
 * スプラッシュ画像の表示を管理するクラス
 */
object SplashImageManager {
    /**
     * Floor on the splash length when at least one display banner exists: 2 * 1000 = 2000 ms.
     */
    private const val minDisplayMillis = (2 * 1000).toLong()
    // キャッシュディレクトリ
    private val cacheDir: File = File("${AppGlobalApplication.getApplicationInstance().cacheDir}/splash_banner")
    /**
     * Set once in init; getCachePath builds every cache path from it, so those paths match the
     * File.path values listed from cacheDir in deleteUnusedFiles.
     */
    private val cacheDirPath: String
    // スプラッシュ終了時間
    private var lastDisplayEndMillis: Long = 0
    // 表示時間
    private var splashDurationMillis: Long

    /**
     * Runs on first use of the object, so the remote-config duration is read only once per
     * process; for example 3 seconds becomes 3000 ms.
     */
    init {
        cacheDirPath = cacheDir.toString()
        cacheDir.mkdirs()
        splashDurationMillis = (FirebaseRemoteConfigManager.getPromotionSplashImageDisplaySec() * 1000).toLong()
    }

    /**
     * 不要なキャッシュを削除
     */
    private fun deleteUnusedFiles(data: VersionCheckResponse) {
        try {
            // Keys are the cache paths of every banner in splashBanners, whether or not it is a
            // display target. Only the key's presence is checked below, so an entry with the value
            // false still keeps its file.
            val targetFileMap = HashMap<String, Boolean>()
            for (b in data.splashBanners) {
                targetFileMap[getCachePath(b.imageUrl)] = b.getIsDisplayTarget()
            }
            // 不要キャッシュ削除
            for (f in cacheDir.listFiles().orEmpty()) {
                LogUtil.log(f.path)
                val isGet: Boolean? = targetFileMap[f.path]
                // Deletes any cached file whose path is not a key, meaning its banner is no longer
                // in the response.
                if (isGet == null) {
                    f.delete()
                }
            }
            // 表示バナーがない場合は前回表示バナーをクリア
            if (data.displayBannerList.size == 0) {
                AppEnvironmentManager.getInstance().lastSplashBannerImageData = ""
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * バナー画像ファイルダウンロード
     */
    private fun downloadBanner(imageUrl: String, imageView: ImageView?) {
        try {
            val listener = SplashImageListener(imageUrl, imageView)
            ZenterexApi.getInstance().getImage(imageUrl, listener)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * バナー画像設定
     */
    private fun setBannerImage(imageUrl: String, imageView: ImageView?, targetBitmap: Bitmap?) {
        try {
            // Returns before touching lastDisplayEndMillis, so a background download with no view
            // never extends the splash.
            if (imageView == null || imageUrl.isEmpty()) {
                return
            }
            // The end time moves forward even if no bitmap can be decoded below.
            lastDisplayEndMillis = System.currentTimeMillis() + splashDurationMillis
            var bitmap = targetBitmap
            if (bitmap == null) {
                // Without a bitmap from a download, the image is read from the cache file for this
                // URL.
                bitmap = BitmapFactory.decodeFile(getCachePath(imageUrl))
            }
            if (bitmap != null) {
                // Fades the image in from 30% to full opacity over 100 ms; ClearAnimationListener
                // detaches the animation once it ends.
                val alphaAnimation = AlphaAnimation(0.3f, 1f)
                alphaAnimation.setAnimationListener(ClearAnimationListener(imageView))
                alphaAnimation.duration = 100
                imageView.animation = alphaAnimation

                imageView.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * 表示インデックスを取得
     */
    private fun findDisplayIndex(checkResponse: VersionCheckResponse): Int {
        var index = -1
        var nextFlg = false
        // Picks the banner after the one shown last time. With the list [A, B, C] and B last
        // shown, the match at i = 1 sets nextFlg, so index becomes 2.
        for ((i, b) in checkResponse.displayBannerList.withIndex()) {
            if (nextFlg) {
                nextFlg = false
                index = i
            }
            if (AppEnvironmentManager.getInstance().lastSplashBannerImageData == b.imageUrl) {
                nextFlg = true
            }
        }
        // Falls back to 0 when nothing was shown before, when the last banner was not found or was
        // the final one (with C last shown, nextFlg is never used and index stays -1), or when the
        // list has at most one entry.
        if (AppEnvironmentManager.getInstance().lastSplashBannerImageData.isBlank()
                || index < 0
                || checkResponse.displayBannerList.size <= 1) {
            index = 0
        }
        return index
    }

    /**
     * バナー画像キャッシュファイル取得
     */
    private fun getCachePath(imageUrl: String): String {
        // Returns an empty string if encoding the URL throws.
        var result = ""
        try {
            result = "$cacheDirPath/${UrlUtils.encode(imageUrl)}"
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return result
    }

    /**
     * スプラッシュ画像の残り表示時間を取得
     */
    @JvmStatic
    fun getRemainingDisplayMillis(): Long {
        var result: Long = 0
        if (FirebaseRemoteConfigManager.isEnablePromotionSplashImage()) {
            // Negative once the end time has passed; it is 0 whenever the feature is off.
            result = lastDisplayEndMillis - System.currentTimeMillis()
        }
        return result
    }

    /**
     * バージョンチェック後の動作
     */
    @JvmStatic
    fun prepareSplashBanners(data: VersionCheckResponse, imageView: ImageView?) {
        try {
            if (!FirebaseRemoteConfigManager.isEnablePromotionSplashImage()) {
                return
            }
            // 不要なキャッシュの削除
            deleteUnusedFiles(data)
            // 表示バナーインデックス
            val index = findDisplayIndex(data)
            // キャッシュがあれば表示、無い場合はダウンロード
            for ((i, b) in data.displayBannerList.withIndex()) {
                // The chosen URL is saved as last shown even when the banner is not a display
                // target, so the next run moves on to the banner after it.
                val file = File(getCachePath(b.imageUrl))
                if (index == i) {
                    AppEnvironmentManager.getInstance().lastSplashBannerImageData = b.imageUrl
                }
                // A chosen display target is shown from the cache if it is there and downloaded
                // into the view if not.
                if (file.isFile && b.getIsDisplayTarget() && index == i) {
                    setBannerImage(b.imageUrl, imageView, null)
                } else if (!file.isFile && b.getIsDisplayTarget() && index == i) {
                    downloadBanner(b.imageUrl, imageView)
                } else {
                    // Every other banner, cached or not, is downloaded again with no view, which
                    // only refreshes its cache file.
                    downloadBanner(b.imageUrl, null)
                }
            }
            // キャッシュが無い場合はダウンロード
            for (b in data.preDownloadBannerList) {
                val file = File(getCachePath(b.imageUrl))
                // Banners to preload are fetched only when no cache file exists yet.
                if (!file.isFile) {
                    downloadBanner(b.imageUrl, null)
                }
            }
            // 最小表示時間の設定
            if (data.displayBannerList.size == 0) {
                // With no banner to show, the end time is reset, so getRemainingDisplayMillis
                // returns 0 or less.
                lastDisplayEndMillis = 0
            } else {
                // Runs after the loop and keeps any later end time set by a cached banner shown
                // above. A banner shown later from a download sets its own end time.
                lastDisplayEndMillis = maxOf(lastDisplayEndMillis, System.currentTimeMillis() + minDisplayMillis)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * バナー画像リスナー
     */
    class SplashImageListener(private val imageUrl: String,
                              private val imageView: ImageView?) : ImageLoader.ImageListener {

        override fun onErrorResponse(e: VolleyError?) {
            if (e != null) {
                LogUtil.logException(e)
            }
        }

        override fun onResponse(response: ImageLoader.ImageContainer?, isImmediate: Boolean) {
            try {
                // Responses without a bitmap are ignored, so nothing is written or shown for them.
                if (response?.bitmap !== null) {
                    val cachePath = getCachePath(imageUrl)
                    val desWriter = FileOutputStream(cachePath)
                    // PNG is lossless, so the quality value 100 has no effect; the cache file is
                    // what setBannerImage decodes later.
                    response.bitmap.compress(Bitmap.CompressFormat.PNG, 100, desWriter)
                    if (imageView != null) {
                        setBannerImage(imageUrl, imageView, response.bitmap)
                    }
                    desWriter.close()
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * アニメーションリスナー
     */
    class ClearAnimationListener(private val imageView: ImageView) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            // Detaching the finished fade keeps it from running again on the same view.
            imageView.animation = null
        }
    }
}
