// Stand-in for the WelmeLix Widevine SDK's event listener.
package com.welmelix.widevine.model

import com.welmelix.widevine.exception.WelmeLixException
import com.welmelix.widevine.exception.WelmeLixLicenseServerException

interface WelmeLixEventListener {
    fun onProgress(s: String?, percent: Float, downloadedBytes: Long)
    fun onCompleted(s: String?)
    fun onFailed(contentId: String?, exception: WelmeLixException?)
    fun onFailed(contentId: String?, welmeLixLicenseException: WelmeLixLicenseServerException?)
    fun onPaused(s: String?)
    fun onRestarting(s: String?)
    fun onStopped(s: String?)
    fun onRemoved(s: String?)
}
