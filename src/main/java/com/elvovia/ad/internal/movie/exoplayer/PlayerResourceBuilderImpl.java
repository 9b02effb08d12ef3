/*
 * Gathers everything one ad player needs and assembles it in build(). That produces an ExoPlayer
 * on the main looper, using the given media source factory and buffer sizes from the ad config,
 * bound to the texture view and loaded with the media item. The player is neither prepared nor
 * playing when it is wrapped in an ExoPlayerWrapper. setCallback must come first, otherwise build
 * throws IllegalStateException. The ad config also supplies the wrapper's timeout.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import android.content.Context;
import android.os.Looper;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import com.elvovia.ad.internal.ad.AdPlaybackConfig;
import com.elvovia.ad.internal.ad.LoadControlConfig;
import com.elvovia.ad.internal.view.AdPlayerView;

public final class PlayerResourceBuilderImpl implements PlayerResourceBuilder {
    @NonNull
    public final Context context;
    @NonNull
    public final MediaSource.Factory mediaSourceFactory;
    @NonNull
    public final TextureView textureView;
    @NonNull
    public final AdPlayerView view;
    @NonNull
    public final MediaItem mediaItem;
    @Nullable
    public final AdPlaybackConfig adConfig;
    /**
     * Stays null until setCallback is called, and build checks it.
     */
    @Nullable
    public PlayerCallback callback = null;

    public PlayerResourceBuilderImpl(@NonNull Context context, @NonNull DefaultMediaSourceFactory mediaSourceFactory,
                              @NonNull TextureView textureView, @NonNull AdPlayerView view,
                              @NonNull MediaItem mediaItem, @Nullable AdPlaybackConfig adConfig) {
        this.context = context;
        this.mediaSourceFactory = mediaSourceFactory;
        this.textureView = textureView;
        this.view = view;
        this.mediaItem = mediaItem;
        this.adConfig = adConfig;
    }

    @Override
    public final void setCallback(@NonNull final PlayerCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public final ExoPlayerWrapper build() {
        if (this.callback == null) {
            throw new IllegalStateException(
                "PlayerResourceBuilderImpl.registerCallback must be called.");
        }

        final ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this.context);
        playerBuilder.setMediaSourceFactory(this.mediaSourceFactory);

        // Fall back to the default buffer settings when the ad does not specify any.
        LoadControlConfig loadControlConfig =
            this.adConfig != null ? this.adConfig.loadControlConfig : null;
        if (loadControlConfig == null) {
            loadControlConfig = new LoadControlConfig();
        }
        final DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // Argument order is min buffer, max buffer, buffer needed before first playback, and
        // buffer needed after a rebuffer. DefaultLoadControl.Builder rejects values where max is
        // below min or min is below either playback threshold.
        loadControlBuilder.setBufferDurationsMs(
            loadControlConfig.minBufferMs, loadControlConfig.maxBufferMs, loadControlConfig.bufferForPlaybackMs,
            loadControlConfig.bufferForPlaybackAfterRebufferMs
        );

        playerBuilder.setLoadControl(loadControlBuilder.build());
        // Uses the main looper so that player callbacks arrive on the same thread as
        // ExoPlayerWrapper's timeout handler.
        playerBuilder.setLooper(Looper.getMainLooper());

        final ExoPlayer exoPlayer = playerBuilder.build();
        exoPlayer.setMediaItem(this.mediaItem);
        // Stops preparation from starting playback on its own, so playback waits for a play call
        // on the wrapper.
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.setVideoTextureView(this.textureView);

        // With no ad config, the wrapper gets null and never starts a timeout.
        return new ExoPlayerWrapper(exoPlayer, this.view,
            (this.adConfig != null ? this.adConfig.timeoutMillis : null), this.callback);
    }
}
