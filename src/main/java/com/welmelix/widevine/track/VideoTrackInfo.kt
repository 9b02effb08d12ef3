package com.welmelix.widevine.track

import com.google.android.exoplayer2.Format

/**
 * VideoTrackInfo wraps the video track Format.
 *
 * @param [format] is the video track Format.
 */
class VideoTrackInfo(format: Format) : TrackInfo(format) {
    // Horizontal resolution of the track. This value is specified in pixels.
    var width  : Int   = format.width
    // Vertical resolution of the track. This value is specified in pixels.
    var height : Int   = format.height
    // Maximum size of a video link packet. This value is not applicable if there is no upper limit to the packet size.
    var maxInputSize: Int = format.maxInputSize
    // The frame rate in frames per second, or -1.0 if the frame rate is unknown or not applicable.
    var frameRate  : Float = format.frameRate

}
