// Stand-in for the WelmeLix Widevine SDK's callback that sends licence key requests.
package com.welmelix.widevine.model

interface WelmeLixCallback {
    fun executeKeyRequest(url: String, keyData: ByteArray, requestData: Map<String, String>): ByteArray
}
