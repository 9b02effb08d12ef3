// Stand-in for the WelmeLix Widevine SDK's playback errors.
package com.welmelix.widevine.exception

open class WelmeLixException(message: String?) : Exception(message) {
    class DrmException(message: String?) : WelmeLixException(message)
    class NetworkConnectedException(message: String?) : WelmeLixException(message)
    class DetectedDeviceTimeModifiedException(message: String?) : WelmeLixException(message)
}
