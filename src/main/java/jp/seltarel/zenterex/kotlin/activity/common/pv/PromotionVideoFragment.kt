/*
 * Plays one promotional video inside a pager page, using an ExoPlayer built from the VideoItem
 * passed in through newInstance. onCreate reads the arguments, and onCreateView binds the views
 * and prepares a player without autoplay. onResume starts playback, onPause stops it and rewinds,
 * and onStop releases the player so the next onResume builds a fresh one. The control bar belongs
 * to the host PromotionVideoActivity and is rebound to this fragment's player on each start.
 * PlayerListener hides the placeholder once playback runs, calls the host's moveNext when a video
 * ends, and rebuilds the player after source errors.
 */
package jp.seltarel.zenterex.kotlin.activity.common.pv

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import model.VideoItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.V2ViewPagerItemPromotionViewVideoBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.view.CustomExoPlayerTimeBar
import jp.seltarel.zenterex.util.LogUtil

class PromotionVideoFragment : BaseBindingFragment<V2ViewPagerItemPromotionViewVideoBinding>(V2ViewPagerItemPromotionViewVideoBinding::inflate) {
    private inner class PlayerListener : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                placeholderImageView.visibility = View.GONE
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            if (error is ExoPlaybackException) {
                when (error.type) {
                    ExoPlaybackException.TYPE_SOURCE -> {
                        // Recreate the player and continue from the last position
                        resumePosition = player?.currentPosition ?: 0
                        // The position must be read before releasePlayer sets player to null;
                        // otherwise it would fall back to 0, and startPlayback seeks to the saved
                        // value on the new player.
                        releasePlayer()
                        initPlayer()
                        startPlayback()
                    }

                    ExoPlaybackException.TYPE_RENDERER -> {
                        LogUtil.logError(error.rendererException)
                    }

                    else -> {
                        LogUtil.logError(error.unexpectedException)
                    }
                }
            } else {
                LogUtil.logError(error)
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // This fires only when playback was wanted and the end was reached. Rewinding first
            // means that coming back to this page starts from 0 before the host's moveNext(true)
            // runs.
            if (playWhenReady && playbackState == Player.STATE_ENDED && activityHost is PromotionVideoActivity) {
                player?.seekTo(0)
                (activityHost as PromotionVideoActivity).moveNext(true)
            }
            if (playbackState == Player.STATE_READY) {
                // A missing format gives 0x0 and leaves the shadow hidden. For example, 1080x1920
                // (portrait) shows the shadow and 1920x1080 hides it.
                val width = player?.videoFormat?.width ?: 0
                val height = player?.videoFormat?.height ?: 0
                // An exception thrown while reaching binding is logged instead of being thrown.
                try {
                    binding.shadowImage.visibility = if (height > width) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
            }
        }
    }

    private val playerListener = PlayerListener()
    /**
     * These keys must match the literal strings used in newInstance.
     */
    private val ARG_VIDEO_DATA = "video_data"
    private val ARG_INDEX = "index"
    private lateinit var video: VideoItem
    private lateinit var promotionVideoActivity: PromotionVideoActivity
    /**
     * Milliseconds to seek to when playback starts. It is set on pause and on source errors, and
     * reset to 0 when an existing player resumes.
     */
    private var resumePosition = 0L
    private lateinit var playerView: PlayerView
    private lateinit var playerControlView: PlayerControlView
    private lateinit var placeholderImageView: ImageView
    private var player: SimpleExoPlayer? = null
    private var index = 0

    private fun buildMediaSource(mediaUri: Uri): MediaSource {
        val dataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent("zenterex")
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mediaUri))
    }

    companion object {
        fun newInstance(data: VideoItem, index: Int): PromotionVideoFragment =
                PromotionVideoFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("video_data", data)
                        putInt("index", index)
                    }
                }
    }

    private fun bindViews(view: View) {
        placeholderImageView = view.findViewById(R.id.placeholder)
        playerView = view.findViewById(R.id.player_view)
    }

    /**
     * Needs video (set in onCreate) and playerView (set in bindViews), because reading either
     * lateinit property before it is set throws.
     */
    private fun initPlayer() {
        val newPlayer = SimpleExoPlayer.Builder(requireContext())
            .build()
        newPlayer.addListener(playerListener)

        // Built but not applied to the player (usage: media, content type: movie)
        val audioAttributes =
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build()
        newPlayer.playWhenReady = false

        val sample = Uri.parse("https://zenterex.kakaocdn.net/dn/" + video.mediaPath)
        val mediaSource = buildMediaSource(sample)

        // Prepared with playWhenReady false, so loading begins but nothing plays until
        // startPlayback.
        newPlayer.prepare(mediaSource, false, false)
        player = newPlayer

        playerView.player = player
    }

    private fun pausePlayback() {
        // The position is saved before the rewind to 0, so it holds where playback was stopped.
        resumePosition = player?.currentPosition ?: 0
        player?.apply {
            playWhenReady = false
            seekTo(0)
        }
        placeholderImageView.visibility = View.VISIBLE
    }

    /**
     * playWhenReady is set before seekTo, and a controller timeout of 0 keeps the shared control
     * bar shown until it is hidden explicitly.
     */
    private fun startPlayback() {
        player?.apply {
            // Audible only while the activity is paused. Otherwise playback starts muted, and
            // mute/unmute change it later.
            volume = if (promotionVideoActivity.paused) {
                1F
            } else {
                // 다른 곳에서 처리해주어야
                0F
            }
            playWhenReady = true
            seekTo(resumePosition)
        }
        playerControlView.player = player
        playerControlView.showTimeoutMs = 0
        playerControlView.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            video = requireArguments().getSerializable(ARG_VIDEO_DATA) as VideoItem
            // index later becomes the root view's tag in onCreateView.
            index = requireArguments().getInt(ARG_INDEX)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class inflates the binding, and the non-null assertion throws if it returns no
        // view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        view.tag = index
        bindViews(view)
        initPlayer()
        return view
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    private fun logOpenPv() {
        // Two events are sent, a generic params event naming OPEN_PV with the id and title, then
        // OPEN_PV itself; only the second is wrapped in try/catch.
        AnalyticsManager.logEvent(
            AnalyticsManager.LogCategory.PARAMS_EVENT,
            hashMapOf(AnalyticsManager.LogParam.__EVENT_NAME to AnalyticsManager.LogCategory.OPEN_PV.withParams(video.productId.toString(), video.title))
        )

        try {
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.OPEN_PV,
                hashMapOf(AnalyticsManager.LogParam.PRODUCT_ID to video.productId, AnalyticsManager.LogParam.PRODUCT_TITLE to video.title)
            )
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // After onStop the player is null and is rebuilt here. An existing player means the
        // fragment was only paused, so it restarts from 0 and logs the open event; for example,
        // onPause and then onResume seeks to 0, not to the saved position.
        if (player == null) {
            initPlayer()
        } else {
            resumePosition = 0
            logOpenPv()
        }
        startPlayback()
    }

    fun releasePlayer() {
        // Clearing player makes the next onResume build a new instance.
        player?.apply {
            release()
        }
        player = null
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    fun mute() {
        // mute and unmute override the volume that startPlayback chose.
        player?.volume = 0F
    }

    fun unmute() {
        player?.volume = 1F
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host is not a PromotionVideoActivity, and the control view and
        // time bar are looked up in the activity, so every page reuses the same ones.
        promotionVideoActivity = activityHost as PromotionVideoActivity
        playerControlView = promotionVideoActivity.findViewById(R.id.player_control_view)
        val timeBar = playerControlView.findViewById<CustomExoPlayerTimeBar>(R.id.exo_progress)
        // The safe call skips the flag when no view with that id exists.
        timeBar?.forceDisabled = true
    }
}
