// Stand-in for the WelmeLix Widevine SDK's licence-server error, with the server's error code.
package com.welmelix.widevine.exception

class WelmeLixLicenseServerException(private val code: Int, message: String?) : Exception(message) {
    fun errorCode(): Int = code
}
