/*
 * Wraps a playback error to decide whether it should be reported, and records a category and a
 * numeric code for it. The constructor unwraps an ExoPlaybackException to its typed inner
 * exception and then up to two cause levels. It hands the result to handleThrowable and stores the
 * answer in shouldReport, and handleThrowable fills errorType and errorCode as a side effect. Any
 * exception thrown during this is logged and yields false.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.drm.KeysExpiredException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.welmelix.widevine.exception.WelmeLixException
import com.welmelix.widevine.exception.WelmeLixLicenseServerException
import jp.seltarel.zenterex.util.LogUtil

class AudioBookException(val exception: Exception) {
    /**
     * errorCode and errorType must stay declared above shouldReport because properties initialize
     * in order; declared below it, they would reset to null and empty the values handleThrowable
     * has just written.
     */
    var errorCode: Int? = null
    var errorType: String = ""
    /**
     * True only for a license server error whose code is TOKEN_EXPIRED; every other path,
     * including the catch, ends in false.
     */
    val shouldReport = try {
        val throwable =
            when (exception) {
                is ExoPlaybackException -> {
                    when (exception.type) {
                        ExoPlaybackException.TYPE_SOURCE -> {
                            exception.sourceException
                        }
                        ExoPlaybackException.TYPE_RENDERER -> {
                            exception.rendererException
                        }
                        ExoPlaybackException.TYPE_UNEXPECTED -> {
                            exception.unexpectedException
                        }
                        else -> {
                            exception
                        }
                    }.let {
                        // Takes the deepest of up to two cause levels: a source exception caused
                        // by A, which is itself caused by B, yields B, and with no cause the inner
                        // exception itself is used.
                        it.cause?.cause ?: it.cause ?: it
                    }
                }
                else -> {
                    exception
                }
            }

        handleThrowable(throwable)
    } catch (e: Exception) {
        LogUtil.exception(e)
        false
    }

    private fun handleThrowable(throwable: Throwable?): Boolean {
        throwable ?: let {
            LogUtil.warn("throwable is null.")
            return false
        }

        // Type "P" is set for license server errors and "E" for HTTP response code errors; the DRM
        // and fallback branches leave errorType empty and errorCode null.
        if (throwable is WelmeLixLicenseServerException) {
            errorType = "P"
            errorCode = throwable.errorCode()
            // Codes not listed in WelmeLixErrorCode fall through to else.
            when (WelmeLixErrorCode.entries.firstOrNull { it.code == throwable.errorCode() }) {
                WelmeLixErrorCode.WIDEVINE_REVOKED -> {
                    LogUtil.exception(Exception("WIDEVINE_REVOKED errorCode:$errorCode"))
                    return false
                }
                WelmeLixErrorCode.WIDEVINE_REVOKED_PERMANENTLY -> {
                    LogUtil.exception(Exception("WIDEVINE_REVOKED_PERMANENTLY errorCode:$errorCode"))
                    return false
                }
                WelmeLixErrorCode.TOKEN_EXPIRED -> {
                    return true
                }
                else -> {
                    LogUtil.exception(Exception("errorCode:${errorCode}", throwable))
                    return false
                }
            }
        } else if (
            throwable is KeysExpiredException ||
            throwable is WelmeLixException.DrmException ||
            throwable is WelmeLixException.NetworkConnectedException ||
            throwable is WelmeLixException.DetectedDeviceTimeModifiedException
        ) {
            LogUtil.exception(throwable)
        } else if (throwable is HttpDataSource.InvalidResponseCodeException) {
            errorType = "E"
            errorCode = throwable.responseCode
            LogUtil.exception(Exception("errorCode:${errorCode}", throwable))
        } else {
            LogUtil.exception(throwable)
        }

        return false
    }

    private enum class WelmeLixErrorCode(val code: Int) {
        TOKEN_EXPIRED(7011),
        WIDEVINE_REVOKED(7110),
        WIDEVINE_REVOKED_PERMANENTLY(7115)
    }
}
