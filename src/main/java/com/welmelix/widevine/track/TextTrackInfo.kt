package com.welmelix.widevine.track

import com.google.android.exoplayer2.Format

/**
 * TextTrackInfo is a TrackInfo wrapper for the text track.
 *
 * @param [format] is ExoPlayer Track Format
 */
class TextTrackInfo(format: Format) : TrackInfo(format) {
    /**
     * Keeps the whole Format, since no text-specific fields are copied out.
     */
    var format: Format = format
}
