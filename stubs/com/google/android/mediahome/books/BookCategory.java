// Stand-in for the MediaHome Books library's browsable categories (continue reading, popular, new):
// a title and id that become a browsable media item.
package com.google.android.mediahome.books;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

public final class BookCategory {
    public static final String EXTRA_CATEGORY_TYPE = "com.google.android.mediahome.books.CATEGORY_TYPE";

    private final String type;
    private final String title;
    private final String id;

    private BookCategory(String type, String title, String id) {
        this.type = type;
        this.title = title;
        this.id = id;
    }

    public static Builder continueReadingBuilder() {
        return new Builder("continue_reading");
    }

    public static Builder popularBuilder() {
        return new Builder("popular");
    }

    public static Builder newReleasesBuilder() {
        return new Builder("new_releases");
    }

    public MediaBrowserCompat.MediaItem toMediaItem() {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_CATEGORY_TYPE, type);
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(id).setTitle(title).setExtras(extras).build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    public static final class Builder {
        private final String type;
        private String title;
        private String id;

        private Builder(String type) {
            this.type = type;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public BookCategory build() {
            return new BookCategory(type, title, id);
        }
    }
}
