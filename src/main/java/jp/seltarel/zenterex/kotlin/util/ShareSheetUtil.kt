/*
 * Builds share-sheet chooser intents for either a text message or a remote image.
 * createShareIntent takes the text path when the message is non-empty and the image path
 * otherwise. The image path checks the URL host against a fixed list, creates a file under the
 * app's external files directory, starts an image request whose listener later writes the received
 * bitmap into that same file, and returns a chooser pointing at the file through a FileProvider
 * content URI. Both paths run the optional analytics callback before building the intent, and
 * every image share reuses one file path.
 */
package jp.seltarel.zenterex.kotlin.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.getCurrentActivity
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class ShareSheetUtil {
    companion object {
        /**
         * Entries are compared with the lowercased URL host as exact matches or dot-separated
         * suffixes, so only lowercase entries can ever match.
         */
        private val allowedHosts: ArrayList<String> = arrayListOf(
            "kakaocdn.net",
        )
        /**
         * Subdirectory passed to getExternalFilesDir; with shareImageFileName it fixes the single
         * path that each image share overwrites.
         */
        private const val shareDirName: String = "zenterex_share"
        private const val shareImageFileName: String = "zenterex_share_image.png"
        private const val shareAuthoritySuffix: String = ".zenterex.share"

        /**
         * 共有シートのIntentを作成するメソッド。
         *
         * @param message 共有するテキスト
         * @param imageUrl 共有する画像のURL
         * @param analyticsStateChangeRunnable 共有時に実行するRunnable
         *
         * @return 作成した共有シートのIntent
         */
        @JvmStatic
        fun createShareIntent(
            message: String,
            imageUrl: String = "",
            analyticsStateChangeRunnable: Runnable? = null,
        ): Intent? {
            // Text takes precedence: a non-empty message ignores imageUrl entirely, and null is
            // returned only when both are empty.
            if (message.isNotEmpty()) {
                return createTextShareIntent(message, analyticsStateChangeRunnable)
            }
            if (imageUrl.isNotEmpty()) {
                return createImageShareIntent(imageUrl, analyticsStateChangeRunnable)
            }
            return null
        }

        /**
         * Opening a FileOutputStream creates or truncates the file, so a null image leaves an
         * empty file; a bitmap is written as PNG, for which the quality value 100 has no effect.
         * Any exception is logged and yields null.
         */
        private fun saveBitmapToFile(context: Context, image: Bitmap?): File? {
            return try {
                val file = File(
                    context.getExternalFilesDir(shareDirName),
                    shareImageFileName,
                )
                val outStream = FileOutputStream(file)
                image?.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                outStream.close()
                file
            } catch (e: Exception) {
                LogUtil.logException(e)
                null
            }
        }

        /**
         * 画像用の共有シートのIntentを作成するメソッド。
         * 画像のurlは「kakaocdn.net」ドメインのみ許可する。
         *
         * @param imageUrl 共有する画像のURL
         * @param analyticsStateChangeRunnable 共有時に実行するRunnable
         *
         * @return 作成した共有シートのIntent
         */
        private fun createImageShareIntent(
            imageUrl: String,
            analyticsStateChangeRunnable: Runnable? = null,
        ): Intent? {
            try {
                // Parsing throws MalformedURLException for a string without a known protocol,
                // which the catch below turns into a null result.
                val imageUri = URL(imageUrl)
                var allowed = false
                val host = imageUri.host.lowercase()
                // With an entry x.net, the host cdn.x.net passes through the dotted suffix and
                // x.net passes as an exact match, but myx.net fails because the suffix must begin
                // with a dot.
                allowedHosts.forEach { allowHost ->
                    if (host == allowHost || host.endsWith(".$allowHost")) {
                        allowed = true
                    }
                }

                if (allowed.not()) {
                    // A rejected host shows a toast on the current activity, if one exists, and
                    // returns null before the analytics callback runs.
                    getCurrentActivity()?.showUnsupportedSchemeToast()
                    return null
                }
                // The callback runs as soon as the host is accepted, so it has already fired if
                // creating the file or the URI fails afterwards.
                analyticsStateChangeRunnable?.run()
                val context = getAppGlobalApplication()
                // Writes an empty placeholder file; the downloaded image overwrites it later
                val file = saveBitmapToFile(context, null) ?: return null

                // The request is only started here; the chooser is returned without waiting, and
                // SendImageListener writes the bitmap into the file whenever the response arrives.
                ZenterexApi.getInstance()
                    .getImage(imageUrl, SendImageListener())

                // The authority resolves to "jp.seltarel.zenterex.zenterex.share" and must match a
                // declared FileProvider, or getUriForFile throws.
                val path =
                    FileProvider.getUriForFile(context, "jp.seltarel.zenterex" + shareAuthoritySuffix, file)

                // The content URI travels as EXTRA_STREAM with a wildcard image type, and the
                // chooser gets no title.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, path)
                return Intent.createChooser(intent, null)
            } catch (e: Exception) {
                LogUtil.logException(e)
                return null
            }
        }

        /**
         * Volley can first call onResponse with an immediate container that has no bitmap; the
         * null check skips that call, and a later call with a bitmap overwrites the fixed share
         * file.
         */
        private class SendImageListener : ImageLoader.ImageListener {
            override fun onResponse(container: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                container?.bitmap?.let {
                    saveBitmapToFile(getAppGlobalApplication(), it)
                }
            }

            override fun onErrorResponse(error: VolleyError?) {
                error?.let { LogUtil.logException(it) }
            }
        }

        /**
         * テキスト用の共有シートのIntentを作成するメソッド。
         *
         * @param text 共有するテキスト
         * @param analyticsStateChangeRunnable 共有時に実行するRunnable
         *
         * @return 作成した共有シートのIntent
         */
        private fun createTextShareIntent(
            text: String,
            analyticsStateChangeRunnable: Runnable? = null,
        ): Intent {
            // Unlike the image path, there is no validation step here, so the callback runs on
            // every call.
            analyticsStateChangeRunnable?.run()
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            return Intent.createChooser(intent, null)
        }
    }
}
