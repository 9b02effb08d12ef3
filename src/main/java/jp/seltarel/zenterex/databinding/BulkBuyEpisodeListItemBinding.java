/*
 * Wraps the views of the v3_list_item_bulk_buy_episode_list layout, whose root is a FrameLayout,
 * in one object with a final field per required child. Either inflate call inflates the layout and
 * hands the root to bind. Bind resolves every child by id and casts the root, and only then calls
 * the private constructor, so a caller holding an instance can rely on every field being non-null.
 * When a child is absent, bind stops at it and throws a NullPointerException naming its resource
 * id instead of returning a partial binding.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class BulkBuyEpisodeListItemBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot; itemRootView refers to the same FrameLayout object,
     * since bind passes the cast root for both.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView bulkBuyListSelectItem;

    @NonNull public final TextView bulkBuyListStatusMessage;

    @NonNull public final ImageView campaignBadgeIcon;

    @NonNull public final View episodeItemEndDivider;

    @NonNull public final View episodeItemStartDivider;

    @NonNull public final TextView episodeTitle;

    @NonNull public final FrameLayout itemRootView;

    @NonNull public final TextView originalPrice;

    @NonNull public final TextView playTime;

    @NonNull public final TextView price;

    @NonNull public final LinearLayout todayUpdateVolumeEventLayout;

    @NonNull public final TextView todayUpdateVolumeEventText;

    @NonNull public final ImageView todayUpdateVolumeEventTextArrow;

    /**
     * Declared with the project's own view type, so the unchecked cast in bind's lookup fails with
     * ClassCastException if a different view class carries the volume_image id.
     */
    @NonNull public final ProductThumbnailImageView volumeImage;

    @NonNull public final FrameLayout volumeImageLayout;

    /**
     * Private, so bind is the only path that creates an instance, after it has checked every
     * argument; no null check happens here.
     */
    private BulkBuyEpisodeListItemBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView bulkBuyListSelectItem, @NonNull TextView bulkBuyListStatusMessage,
            @NonNull ImageView campaignBadgeIcon, @NonNull View episodeItemEndDivider,
            @NonNull View episodeItemStartDivider, @NonNull TextView episodeTitle,
            @NonNull FrameLayout itemRootView, @NonNull TextView originalPrice,
            @NonNull TextView playTime, @NonNull TextView price,
            @NonNull LinearLayout todayUpdateVolumeEventLayout,
            @NonNull TextView todayUpdateVolumeEventText,
            @NonNull ImageView todayUpdateVolumeEventTextArrow,
            @NonNull ProductThumbnailImageView volumeImage,
            @NonNull FrameLayout volumeImageLayout) {
        this.rootView = rootView;
        this.bulkBuyListSelectItem = bulkBuyListSelectItem;
        this.bulkBuyListStatusMessage = bulkBuyListStatusMessage;
        this.campaignBadgeIcon = campaignBadgeIcon;
        this.episodeItemEndDivider = episodeItemEndDivider;
        this.episodeItemStartDivider = episodeItemStartDivider;
        this.episodeTitle = episodeTitle;
        this.itemRootView = itemRootView;
        this.originalPrice = originalPrice;
        this.playTime = playTime;
        this.price = price;
        this.todayUpdateVolumeEventLayout = todayUpdateVolumeEventLayout;
        this.todayUpdateVolumeEventText = todayUpdateVolumeEventText;
        this.todayUpdateVolumeEventTextArrow = todayUpdateVolumeEventTextArrow;
        this.volumeImage = volumeImage;
        this.volumeImageLayout = volumeImageLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's own layout_ attributes are not turned into
     * LayoutParams; the caller supplies them when adding the view somewhere.
     */
    @NonNull
    public static BulkBuyEpisodeListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BulkBuyEpisodeListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent but not attached, so the parent only provides LayoutParams
        // here; attaching is done by hand below, and bind then runs on the same root either way.
        View root = inflater.inflate(R.layout.v3_list_item_bulk_buy_episode_list, parent, false);
        // A true attachToParent with a null parent fails at addView with a NullPointerException,
        // so a parent is required in that case.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BulkBuyEpisodeListItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // The ids are checked in alphabetical order of their names, so when several views are
        // missing the message reports the first of those in that order, not the first in the
        // layout.
        missingId: {
            id = R.id.bulk_buy_list_select_item;
            ImageView bulkBuyListSelectItem = ViewBindings.findChildViewById(rootView, id);
            if (bulkBuyListSelectItem == null) {
                break missingId;
            }

            id = R.id.bulk_buy_list_status_message;
            TextView bulkBuyListStatusMessage = ViewBindings.findChildViewById(rootView, id);
            if (bulkBuyListStatusMessage == null) {
                break missingId;
            }

            id = R.id.campaign_badge_icon;
            ImageView campaignBadgeIcon = ViewBindings.findChildViewById(rootView, id);
            // Example: if campaign_badge_icon is absent, id still holds R.id.campaign_badge_icon
            // at this break, so the exception names that entry and the two views already found are
            // dropped.
            if (campaignBadgeIcon == null) {
                break missingId;
            }

            id = R.id.episode_item_end_divider;
            View episodeItemEndDivider = ViewBindings.findChildViewById(rootView, id);
            if (episodeItemEndDivider == null) {
                break missingId;
            }

            id = R.id.episode_item_start_divider;
            View episodeItemStartDivider = ViewBindings.findChildViewById(rootView, id);
            if (episodeItemStartDivider == null) {
                break missingId;
            }

            id = R.id.episode_title;
            TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (episodeTitle == null) {
                break missingId;
            }

            // item_root_view is not looked up: the root itself is cast, so no missing-id check
            // covers it, and a root that is not a FrameLayout fails here with ClassCastException
            // rather than the missing-view error.
            FrameLayout itemRootView = (FrameLayout) rootView;

            id = R.id.original_price;
            TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
            if (originalPrice == null) {
                break missingId;
            }

            id = R.id.play_time;
            TextView playTime = ViewBindings.findChildViewById(rootView, id);
            if (playTime == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.today_update_volume_event_layout;
            LinearLayout todayUpdateVolumeEventLayout = ViewBindings.findChildViewById(rootView, id);
            if (todayUpdateVolumeEventLayout == null) {
                break missingId;
            }

            id = R.id.today_update_volume_event_text;
            TextView todayUpdateVolumeEventText = ViewBindings.findChildViewById(rootView, id);
            if (todayUpdateVolumeEventText == null) {
                break missingId;
            }

            id = R.id.today_update_volume_event_text_arrow;
            ImageView todayUpdateVolumeEventTextArrow = ViewBindings.findChildViewById(rootView, id);
            if (todayUpdateVolumeEventTextArrow == null) {
                break missingId;
            }

            id = R.id.volume_image;
            ProductThumbnailImageView volumeImage = ViewBindings.findChildViewById(rootView, id);
            if (volumeImage == null) {
                break missingId;
            }

            id = R.id.volume_image_layout;
            FrameLayout volumeImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (volumeImageLayout == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups have succeeded; the root is passed twice, as
            // rootView and as itemRootView.
            return new BulkBuyEpisodeListItemBinding((FrameLayout) rootView, bulkBuyListSelectItem,
                    bulkBuyListStatusMessage, campaignBadgeIcon, episodeItemEndDivider,
                    episodeItemStartDivider, episodeTitle, itemRootView, originalPrice, playTime,
                    price, todayUpdateVolumeEventLayout, todayUpdateVolumeEventText,
                    todayUpdateVolumeEventTextArrow, volumeImage, volumeImageLayout);
        }
        // Reached only through a break; getResourceName expands the numeric id to its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
