package com.welmelix.widevine.track

import androidx.annotation.Nullable
import com.google.android.exoplayer2.Format

/**
 * AudioTrackInfo wraps the audio track Format.
 *
 * @param [format] is the audio track Format.
 */
class AudioTrackInfo(format: Format) : TrackInfo(format) {
    // Sample Rate of the audio link package.
    @Nullable
    var sampleRate  : Int = format.sampleRate
    // Maximum audio link packet size.
    var maxInputSize: Int = format.maxInputSize
    // Number of audio channels.
    var channelCount: Int = format.channelCount
}
