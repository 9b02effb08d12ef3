// Stand-in for the MediaHome Books library's book items, plain or with reading progress: the book's
// details become a playable media item whose extras carry the link, kind and progress.
package com.google.android.mediahome.books;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

public final class BookItem {
    public static final String EXTRA_ACTION_URI = "com.google.android.mediahome.books.ACTION_URI";
    public static final String EXTRA_BOOK_KIND = "com.google.android.mediahome.books.BOOK_KIND";
    public static final String EXTRA_PROGRESS_PERCENT = "com.google.android.mediahome.books.PROGRESS_PERCENT";
    public static final String EXTRA_LAST_ENGAGEMENT_TIME = "com.google.android.mediahome.books.LAST_ENGAGEMENT_TIME";

    private final Builder builder;

    private BookItem(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder(false);
    }

    public static Builder continueReadingBuilder() {
        return new Builder(true);
    }

    public MediaBrowserCompat.MediaItem toMediaItem() {
        Bundle extras = new Bundle();
        if (builder.actionUri != null) extras.putString(EXTRA_ACTION_URI, builder.actionUri.toString());
        extras.putInt(EXTRA_BOOK_KIND, builder.kind);
        if (builder.continueReading) {
            extras.putInt(EXTRA_PROGRESS_PERCENT, builder.progressPercent);
            extras.putLong(EXTRA_LAST_ENGAGEMENT_TIME, builder.lastEngagementTimeMillis);
        }
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(builder.id).setTitle(builder.title).setSubtitle(builder.author)
                .setIconUri(builder.imageUri).setExtras(extras).build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    public static final class Builder {
        private final boolean continueReading;
        private String title;
        private String author;
        private String id;
        private Uri imageUri;
        private Uri actionUri;
        private int kind;
        private int progressPercent;
        private long lastEngagementTimeMillis;

        private Builder(boolean continueReading) {
            this.continueReading = continueReading;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAuthor(String author) {
            this.author = author;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder setActionUri(Uri actionUri) {
            this.actionUri = actionUri;
            return this;
        }

        public Builder setBookKind(int kind) {
            this.kind = kind;
            return this;
        }

        public Builder setProgressPercent(int progressPercent) {
            this.progressPercent = progressPercent;
            return this;
        }

        public Builder setLastEngagementTimeMillis(long lastEngagementTimeMillis) {
            this.lastEngagementTimeMillis = lastEngagementTimeMillis;
            return this;
        }

        public BookItem build() {
            return new BookItem(this);
        }
    }
}
