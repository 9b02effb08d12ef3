package com.welmelix.widevine.track

import androidx.annotation.Nullable
import com.google.android.exoplayer2.Format

/**
 * TrackInfo is a class representing the specifications of an audio track, video track, and text track.
 *
 * @param [format] is ExoPlayer Track Format
 */
open class TrackInfo(format: Format) {
    // Identifier of the track. May be null.
    @Nullable
    var id       : String? = format.id
    // Codecs of the track, as specified by RFC 6381, or null if unknown or not applicable.
    @Nullable
    var codecs   : String? = format.codecs
    // The sample mime type of the format, or null if unknown or not applicable.
    @Nullable
    var sampleMimeType : String? = format.sampleMimeType
    // Average bitrate in bits per second, or Format#NO_VALUE if unknown or not applicable.
    var bitrate  :Int = format.bitrate
    // The language, or null if unknown or not applicable.
    @Nullable
    var language : String? = format.language
    // Whether it is downloadable.
    var isDownload:Boolean = false
}
