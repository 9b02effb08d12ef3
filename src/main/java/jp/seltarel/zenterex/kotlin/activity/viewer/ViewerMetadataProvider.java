/*
 * Supplies media-session metadata for the audio book notification. ExoPlayer's
 * MediaSessionConnector calls getMetadata with the current player, and each call delegates to
 * AudioBookPlayerNotification.createMetadata with the stored owner and bitmap.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

public final class ViewerMetadataProvider implements MediaSessionConnector.MediaMetadataProvider {
    public final AudioBookPlayerNotification owner;
    public final Bitmap bitmap;

    @Override
    public boolean sameAs(MediaMetadataCompat metadata, MediaMetadataCompat otherMetadata) {
        return MediaSessionConnector.MediaMetadataProvider.super.sameAs(metadata, otherMetadata);
    }

    /**
     * A fresh metadata object is built on every call, so any change in the player's state shows up
     * the next time the connector asks.
     */
    @Override
    public final MediaMetadataCompat getMetadata(Player player) {
        return AudioBookPlayerNotification.createMetadata(this.owner, this.bitmap, player);
    }

    /**
     * Both values are kept as given, so the same bitmap goes into every metadata build.
     */
    public ViewerMetadataProvider(AudioBookPlayerNotification owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }
}
