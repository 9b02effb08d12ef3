/*
 * Drives one ExoPlayer for ad playback and turns its events into calls on an ExoPlayerController.
 * Playback commands update both the player and the AdPlayerView. Player.Listener callbacks forward
 * state changes and errors, with each error code mapped to a PlayerErrorType. When a timeout
 * budget is given, playWithTimeout and seekTo start a polling chain on a main-thread handler,
 * which reports EXOPLAYER_PLAY_TIMEOUT once the deadline passes. pause, play, release and any new
 * start cancel that chain through the pendingTimeout token. The callback must be an
 * ExoPlayerController, because every forwarded event casts to it.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.elvovia.ad.internal.PlayerErrorEvent;
import com.elvovia.ad.internal.PlayerErrorType;
import com.elvovia.ad.internal.view.AdPlayerView;

public final class ExoPlayerWrapper implements ExoPlayerEventListener, Player.Listener {
    @NonNull
    public final ExoPlayer player;
    @NonNull
    public final AdPlayerView view;
    @NonNull
    public final PlayerCallback callback;
    @NonNull
    public final Handler handler;
    /**
     * Identifies the live timeout chain. The same object is passed as the handler token, so
     * removeCallbacksAndMessages removes only that chain's posted checks. It is null before the
     * first start and after each cancel.
     */
    @Nullable
    public DeadlineToken pendingTimeout;
    /**
     * Timeout budget in milliseconds, added to the current uptime at each start. Null turns the
     * timeout off entirely.
     */
    @Nullable
    public final Long durationMillis;

    /**
     * Absolute deadline on the SystemClock.uptimeMillis clock. Handler.postAtTime uses the same
     * base, so time spent in deep sleep is not counted. The object's identity also serves as the
     * handler message token.
     */
    public static final class DeadlineToken {
        public final long deadlineMillis;

        public DeadlineToken(final long deadlineMillis) {
            this.deadlineMillis = deadlineMillis;
        }
    }

    // Reports a timeout once the deadline has passed, otherwise checks again in 500 ms.
    public final void scheduleTimeout(@NonNull final DeadlineToken token) {
        // The test is strictly greater, so a check that lands exactly on the deadline polls once
        // more. Example: with a deadline of 6000, checks run at 5800 and then 6300, and the error
        // is reported at 6300, so a report can come up to 500 ms late. Once reported, no further
        // check is posted.
        if (SystemClock.uptimeMillis() > token.deadlineMillis) {
            ((ExoPlayerController) this.callback).handleError(new PlayerErrorEvent(
                PlayerErrorType.EXOPLAYER_PLAY_TIMEOUT
            ));
        } else {
            // Posting with the token as the message token lets the cancel calls remove this check
            // without touching other messages on the handler.
            this.handler.postAtTime(() -> fireTimeout(token), token,
                SystemClock.uptimeMillis() + 500L);
        }
    }

    private void fireTimeout(final DeadlineToken token) {
        this.scheduleTimeout(token);
    }

    public ExoPlayerWrapper(@NonNull final ExoPlayer exoPlayer, @NonNull final AdPlayerView view,
                     @Nullable final Long durationMillis,
                     @NonNull final PlayerCallback playerCallback) {
        this.player = exoPlayer;
        exoPlayer.addListener(this);
        // Uses the main looper, the same looper PlayerResourceBuilderImpl sets on the player, so
        // timeout checks run on the thread that receives player callbacks.
        this.handler = new Handler(Looper.getMainLooper());
        this.view = view;
        this.durationMillis = durationMillis;
        this.callback = playerCallback;
        this.pendingTimeout = null;
    }

    /**
     * Starts loading the media item set by the builder. Playback does not start here because the
     * builder sets playWhenReady to false.
     */
    public final void prepare() {
        this.player.prepare();
    }

    public final int getPositionMillis() {
        // Narrows the long position to int, so a position past Integer.MAX_VALUE ms (about 24.8
        // days) would wrap.
        return (int) this.player.getCurrentPosition();
    }

    public final void pause() {

        // Cancels first so that a paused ad is never reported as a play timeout.
        if (this.pendingTimeout != null) {
            this.handler.removeCallbacksAndMessages(this.pendingTimeout);
            this.pendingTimeout = null;
        }

        this.player.pause();
        this.view.onPause();
    }

    public final void play() {
        // A plain play cancels any running timeout and starts none, unlike playWithTimeout.
        if (this.pendingTimeout != null) {
            this.handler.removeCallbacksAndMessages(this.pendingTimeout);
            this.pendingTimeout = null;
        }

        this.player.play();
        this.view.onPlay();
    }

    @Nullable
    public final void playWithTimeout() {

        this.player.play();
        this.view.onPlay();

        // Cancelling before a new chain starts keeps at most one chain alive. Without it, the old
        // chain would keep polling against its own earlier deadline.
        if (this.pendingTimeout != null) {
            this.handler.removeCallbacksAndMessages(this.pendingTimeout);
            this.pendingTimeout = null;
        }

        // Example: a budget of 5000 at uptime 1000 gives a deadline of 6000. scheduleTimeout runs
        // at once, finds 1000 not past 6000, and posts the next check for 1500.
        if (this.durationMillis != null) {
            this.scheduleTimeout(this.pendingTimeout =
                new DeadlineToken(SystemClock.uptimeMillis() + this.durationMillis));
        }
    }

    public final void seekTo(final int positionMillis) {
        this.player.seekTo(positionMillis);
        this.view.onSeek();

        // A seek restarts the timeout with a fresh full budget measured from the moment of the
        // seek.
        if (this.pendingTimeout != null) {
            this.handler.removeCallbacksAndMessages(this.pendingTimeout);
            this.pendingTimeout = null;
        }

        if (this.durationMillis != null) {
            this.scheduleTimeout(this.pendingTimeout =
                new DeadlineToken(SystemClock.uptimeMillis() + this.durationMillis));
        }
    }

    public final void release() {

        // Cancelling before release stops queued checks from reporting a timeout for a released
        // player.
        if (this.pendingTimeout != null) {
            this.handler.removeCallbacksAndMessages(this.pendingTimeout);
            this.pendingTimeout = null;
        }

        this.player.release();
    }

    public final boolean isSoundOn() {
        // Any positive volume counts as on, even though setSoundOn only ever writes 0 or 1.
        return this.player.getVolume() > 0.0f;
    }

    public final void setSoundOn(final boolean isSoundOn) {
        this.player.setVolume(isSoundOn ? 1.0f : 0.0f);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Player.Listener callbacks
    ////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public final void onPlaybackStateChanged(final int playbackState) {

        // Only buffering, ready and ended reach the controller. STATE_IDLE lands in the default
        // branch and is not forwarded.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                ((ExoPlayerController) this.callback).onBuffering();
                break;
            case Player.STATE_READY:
                ((ExoPlayerController) this.callback).onReady();
                break;
            case Player.STATE_ENDED:
                ((ExoPlayerController) this.callback).onEnded();
                break;
            default:
                String.format(
                    "onPlaybackStateChanged: %d", playbackState
                );
                break;
        }
    }

    @Override
    public final void onPlayerError(@NonNull final PlaybackException error) {
        final PlayerErrorType type;
        // Each listed Media3 error code maps to the PlayerErrorType with the matching name. Any
        // code not listed here becomes EXOPLAYER_UNEXPECTED_ERROR_CODE.
        switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                type = PlayerErrorType.EXOPLAYER_AUDIO_TRACK_INIT_FAILED;
                break;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                type = PlayerErrorType.EXOPLAYER_AUDIO_TRACK_WRITE_FAILED;
                break;
            case PlaybackException.ERROR_CODE_UNSPECIFIED:
                type = PlayerErrorType.EXOPLAYER_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_REMOTE_ERROR:
                type = PlayerErrorType.EXOPLAYER_REMOTE_ERROR;
                break;
            case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW:
                type = PlayerErrorType.EXOPLAYER_BEHIND_LIVE_WINDOW;
                break;
            case PlaybackException.ERROR_CODE_TIMEOUT:
                type = PlayerErrorType.EXOPLAYER_TIMEOUT;
                break;
            case PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK:
                type = PlayerErrorType.EXOPLAYER_FAILED_RUNTIME_CHECK;
                break;
            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                type = PlayerErrorType.EXOPLAYER_IO_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                type = PlayerErrorType.EXOPLAYER_IO_NETWORK_CONNECTION_FAILED;
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                type = PlayerErrorType.EXOPLAYER_IO_NETWORK_CONNECTION_TIMEOUT;
                break;
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                type = PlayerErrorType.EXOPLAYER_IO_INVALID_HTTP_CONTENT_TYPE;
                break;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                type = PlayerErrorType.EXOPLAYER_IO_BAD_HTTP_STATUS;
                break;
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                type = PlayerErrorType.EXOPLAYER_IO_FILE_NOT_FOUND;
                break;
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                type = PlayerErrorType.EXOPLAYER_IO_NO_PERMISSION;
                break;
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                type = PlayerErrorType.EXOPLAYER_IO_CLEARTEXT_NOT_PERMITTED;
                break;
            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                type = PlayerErrorType.EXOPLAYER_IO_READ_POSITION_OUT_OF_RANGE;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                type = PlayerErrorType.EXOPLAYER_PARSING_CONTAINER_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                type = PlayerErrorType.EXOPLAYER_PARSING_MANIFEST_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                type = PlayerErrorType.EXOPLAYER_PARSING_CONTAINER_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                type = PlayerErrorType.EXOPLAYER_PARSING_MANIFEST_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                type = PlayerErrorType.EXOPLAYER_DECODER_INIT_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                type = PlayerErrorType.EXOPLAYER_DECODER_QUERY_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
                type = PlayerErrorType.EXOPLAYER_DECODING_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                type = PlayerErrorType.EXOPLAYER_DECODING_FORMAT_EXCEEDS_CAPABILITIES;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                type = PlayerErrorType.EXOPLAYER_DECODING_FORMAT_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
                type = PlayerErrorType.EXOPLAYER_DRM_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
                type = PlayerErrorType.EXOPLAYER_DRM_SCHEME_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
                type = PlayerErrorType.EXOPLAYER_DRM_PROVISIONING_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
                type = PlayerErrorType.EXOPLAYER_DRM_CONTENT_ERROR;
                break;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                type = PlayerErrorType.EXOPLAYER_DRM_LICENSE_ACQUISITION_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
                type = PlayerErrorType.EXOPLAYER_DRM_DISALLOWED_OPERATION;
                break;
            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                type = PlayerErrorType.EXOPLAYER_DRM_SYSTEM_ERROR;
                break;
            case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
                type = PlayerErrorType.EXOPLAYER_DRM_DEVICE_REVOKED;
                break;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                type = PlayerErrorType.EXOPLAYER_DRM_LICENSE_EXPIRED;
                break;
            default:
                type = PlayerErrorType.EXOPLAYER_UNEXPECTED_ERROR_CODE;
                break;
        }
        ((ExoPlayerController) this.callback).handleError(new PlayerErrorEvent(type, error));
    }
}
