/*
 * Wraps an inflated bulk-buy volume list row so callers reach its root and thirteen child views as
 * typed fields instead of repeated lookups. Both inflate overloads end by handing the inflated
 * view to bind. bind looks up every required child by ID in a fixed order and builds the instance
 * only when all of them are found. The first child not found stops bind with a
 * NullPointerException that names its ID. Once built, the instance holds only these fixed
 * references.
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

public final class BulkBuyEpisodeListVolumeItem implements ViewBinding {
    /**
     * The row's outermost view, which getRoot returns. bind gets it by casting the view it
     * receives, never by an ID lookup.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView bulkBuyListSelectItem;

    @NonNull
    public final TextView bulkBuyListStatusMessage;

    @NonNull
    public final ImageView campaignBadgeIcon;

    @NonNull
    public final TextView couponInfoMessage;

    @NonNull
    public final View episodeItemEndDivider;

    @NonNull
    public final TextView episodeTitle;

    /**
     * Holds the same FrameLayout as rootView, because bind passes the cast root for both
     * constructor arguments. A change made through either field affects that one view.
     */
    @NonNull
    public final FrameLayout itemRootView;

    @NonNull
    public final TextView originalPrice;

    @NonNull
    public final TextView price;

    @NonNull
    public final LinearLayout targetContentLayout;

    @NonNull
    public final LinearLayout todayUpdateVolumeEventLayout;

    @NonNull
    public final TextView todayUpdateVolumeEventText;

    @NonNull
    public final ImageView volumeImage;

    @NonNull
    public final FrameLayout volumeImageLayout;

    /**
     * Private, so instances come only from bind, which has already null-checked every view. The
     * constructor itself only stores references.
     */
    private BulkBuyEpisodeListVolumeItem(@NonNull final FrameLayout rootView,
                                         @NonNull final ImageView bulkBuyListSelectItem,
                                         @NonNull final TextView bulkBuyListStatusMessage,
                                         @NonNull final ImageView campaignBadgeIcon,
                                         @NonNull final TextView couponInfoMessage,
                                         @NonNull final View episodeItemEndDivider,
                                         @NonNull final TextView episodeTitle,
                                         @NonNull final FrameLayout itemRootView,
                                         @NonNull final TextView originalPrice,
                                         @NonNull final TextView price,
                                         @NonNull final LinearLayout targetContentLayout,
                                         @NonNull final LinearLayout todayUpdateVolumeEventLayout,
                                         @NonNull final TextView todayUpdateVolumeEventText,
                                         @NonNull final ImageView volumeImage,
                                         @NonNull final FrameLayout volumeImageLayout) {
        this.rootView = rootView;
        this.bulkBuyListSelectItem = bulkBuyListSelectItem;
        this.bulkBuyListStatusMessage = bulkBuyListStatusMessage;
        this.campaignBadgeIcon = campaignBadgeIcon;
        this.couponInfoMessage = couponInfoMessage;
        this.episodeItemEndDivider = episodeItemEndDivider;
        this.episodeTitle = episodeTitle;
        this.itemRootView = itemRootView;
        this.originalPrice = originalPrice;
        this.price = price;
        this.targetContentLayout = targetContentLayout;
        this.todayUpdateVolumeEventLayout = todayUpdateVolumeEventLayout;
        this.todayUpdateVolumeEventText = todayUpdateVolumeEventText;
        this.volumeImage = volumeImage;
        this.volumeImageLayout = volumeImageLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the row's own root. The IDs are searched for among the views beneath it,
     * and the root itself is cast to FrameLayout.
     */
    @NonNull
    public static BulkBuyEpisodeListVolumeItem bind(@NonNull final View rootView) {
        final String missingId;
        // i always holds the ID of the lookup in progress, so the code after the nested checks can
        // tell which view was missing. For example, if coupon_info_message is absent, i was set to
        // it just before its lookup. The chain stops there, and the remaining IDs are never tried.
        int i = R.id.bulk_buy_list_select_item;
        final ImageView bulkBuyListSelectItem = ViewBindings.findChildViewById(rootView, R.id.bulk_buy_list_select_item);
        if (bulkBuyListSelectItem != null) {
            i = R.id.bulk_buy_list_status_message;
            final TextView bulkBuyListStatusMessage = ViewBindings.findChildViewById(rootView, R.id.bulk_buy_list_status_message);
            if (bulkBuyListStatusMessage != null) {
                i = R.id.campaign_badge_icon;
                final ImageView campaignBadgeIcon = ViewBindings.findChildViewById(rootView, R.id.campaign_badge_icon);
                if (campaignBadgeIcon != null) {
                    i = R.id.coupon_info_message;
                    final TextView couponInfoMessage = ViewBindings.findChildViewById(rootView, R.id.coupon_info_message);
                    if (couponInfoMessage != null) {
                        i = R.id.episode_item_end_divider;
                        final View episodeItemEndDivider = ViewBindings.findChildViewById(rootView, R.id.episode_item_end_divider);
                        if (episodeItemEndDivider != null) {
                            i = R.id.episode_title;
                            final TextView episodeTitle = ViewBindings.findChildViewById(rootView, R.id.episode_title);
                            if (episodeTitle != null) {
                                // The cast runs only after the first six lookups succeed. A root
                                // that is not a FrameLayout therefore fails here with a
                                // ClassCastException, not with the missing-ID error below.
                                final FrameLayout frameLayout = (FrameLayout) rootView;
                                i = R.id.original_price;
                                final TextView originalPrice = ViewBindings.findChildViewById(rootView, R.id.original_price);
                                if (originalPrice != null) {
                                    i = R.id.price;
                                    final TextView price = ViewBindings.findChildViewById(rootView, R.id.price);
                                    if (price != null) {
                                        i = R.id.target_content_layout;
                                        final LinearLayout targetContentLayout = ViewBindings.findChildViewById(rootView, R.id.target_content_layout);
                                        if (targetContentLayout != null) {
                                            i = R.id.today_update_volume_event_layout;
                                            final LinearLayout todayUpdateVolumeEventLayout = ViewBindings.findChildViewById(rootView, R.id.today_update_volume_event_layout);
                                            if (todayUpdateVolumeEventLayout != null) {
                                                i = R.id.today_update_volume_event_text;
                                                final TextView todayUpdateVolumeEventText = ViewBindings.findChildViewById(rootView, R.id.today_update_volume_event_text);
                                                if (todayUpdateVolumeEventText != null) {
                                                    i = R.id.volume_image;
                                                    final ImageView volumeImage = ViewBindings.findChildViewById(rootView, R.id.volume_image);
                                                    if (volumeImage != null) {
                                                        i = R.id.volume_image_layout;
                                                        final FrameLayout volumeImageLayout = ViewBindings.findChildViewById(rootView, R.id.volume_image_layout);
                                                        if (volumeImageLayout != null) {
                                                            // frameLayout appears twice because the row root
                                                            // fills both the rootView and itemRootView slots.
                                                            return new BulkBuyEpisodeListVolumeItem(frameLayout, bulkBuyListSelectItem, bulkBuyListStatusMessage, campaignBadgeIcon, couponInfoMessage, episodeItemEndDivider, episodeTitle, frameLayout, originalPrice, price, targetContentLayout, todayUpdateVolumeEventLayout, todayUpdateVolumeEventText, volumeImage, volumeImageLayout);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID held
        // in i into its resource name for the message.
        missingId = rootView.getResources().getResourceName(i);
        // Callers get an unchecked exception rather than a null binding. A layout edit that drops
        // or renames a bound ID therefore fails at the first bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Creates a detached row. With no parent, the inflated root gets no layout params from a
     * parent.
     */
    @NonNull
    public static BulkBuyEpisodeListVolumeItem inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because the view is added to it
     * directly. With a parent and attachToParent false, the parent only informs inflation.
     */
    @NonNull
    public static BulkBuyEpisodeListVolumeItem inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching is wanted. This makes the returned
        // view the row root rather than the parent, which bind needs in order to cast it.
        final View root = inflater.inflate(R.layout.v3_list_item_bulk_buy_episode_list_volume, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
