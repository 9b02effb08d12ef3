package com.welmelix.widevine.track

/**
 * WelmeLixDownloaderTracks is a class that separates video, audio, and text objects from tracks.
 */
class WelmeLixDownloaderTracks {
    // The video track list is stored.
    var video: ArrayList<VideoTrackInfo>
    // Audio track list is stored.
    var audio: ArrayList<AudioTrackInfo>
    // Text track list is stored.
    var text: ArrayList<TextTrackInfo>

    /**
     * All three lists start empty, never null, so callers can add tracks straight away.
     */
    init {
        this.video = ArrayList()
        this.audio = ArrayList()
        this.text  = ArrayList()
    }
}
