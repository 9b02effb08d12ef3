// Stand-in for the WelmeLix Widevine DRM SDK. No Widevine device or licence server is here: the
// content is played as a plain stream through ExoPlayer, and encrypted content fails in the player
// with ExoPlayer's own error.
package com.welmelix.widevine.sdk

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.welmelix.widevine.model.ContentData
import com.welmelix.widevine.model.WelmeLixCallback
import com.welmelix.widevine.model.WelmeLixEventListener

class WelmeLixWvSDK private constructor(private val context: Context, private val contentData: ContentData) {
    private var eventListener: WelmeLixEventListener? = null
    private var callback: WelmeLixCallback? = null

    fun setWelmeLixEventListener(listener: WelmeLixEventListener?) {
        eventListener = listener
    }

    fun setWelmeLixCallback(callback: WelmeLixCallback?) {
        this.callback = callback
    }

    fun getMediaSource(): MediaSource =
        ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
            .createMediaSource(MediaItem.fromUri(Uri.parse(contentData.url)))

    fun release() {
        eventListener = null
        callback = null
    }

    companion object {
        @JvmStatic
        fun createWelmeLixWvSDK(context: Context, contentData: ContentData): WelmeLixWvSDK =
            WelmeLixWvSDK(context.applicationContext ?: context, contentData)
    }
}
