/*
 * Holds typed references to the id-bearing views of the recommended-channel list item, whose root
 * is a FrameLayout. Both inflate overloads end in bind, which looks up thirteen child views in a
 * fixed order. bind stops at the first missing view and throws an exception naming it; otherwise
 * it passes all of them to the private constructor. The resulting object only stores those
 * references, so callers can inflate or bind an item once and then set text, images and visibility
 * through the public fields without searching again.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ChannelRegisteredLottieView;
import jp.seltarel.zenterex.kotlin.view.HeightRateImageView;

public final class ListItemRecommendChannelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView badgeImageNew;

    @NonNull
    public final ImageView badgeImageUp;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView channelAddTextView;

    @NonNull
    public final FrameLayout channelRecommendTooltipLayout;

    @NonNull
    public final ChannelRegisteredLottieView channelRegisteredLottie;

    @NonNull
    public final TextView channelUserCountTextView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final MaterialCardView registeredCardView;

    @NonNull
    public final View registeredView;

    @NonNull
    public final View spacer;

    @NonNull
    public final View spacer1;

    @NonNull
    public final HeightRateImageView thumbnail;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ListItemRecommendChannelBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView badgeImageNew, @NonNull ImageView badgeImageUp,
            @NonNull MaterialCardView cardView, @NonNull TextView channelAddTextView,
            @NonNull FrameLayout channelRecommendTooltipLayout,
            @NonNull ChannelRegisteredLottieView channelRegisteredLottie,
            @NonNull TextView channelUserCountTextView, @NonNull TextView descriptionTextView,
            @NonNull MaterialCardView registeredCardView, @NonNull View registeredView,
            @NonNull View spacer, @NonNull View spacer1, @NonNull HeightRateImageView thumbnail) {
        this.rootView = rootView;
        this.badgeImageNew = badgeImageNew;
        this.badgeImageUp = badgeImageUp;
        this.cardView = cardView;
        this.channelAddTextView = channelAddTextView;
        this.channelRecommendTooltipLayout = channelRecommendTooltipLayout;
        this.channelRegisteredLottie = channelRegisteredLottie;
        this.channelUserCountTextView = channelUserCountTextView;
        this.descriptionTextView = descriptionTextView;
        this.registeredCardView = registeredCardView;
        this.registeredView = registeredView;
        this.spacer = spacer;
        this.spacer1 = spacer1;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemRecommendChannelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater ignores the root element's layout_ attributes, so whoever
        // later adds the root must supply its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemRecommendChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies the root's LayoutParams here; attaching is done separately below so
        // that bind receives the layout's root and not the parent, which inflating with attach set
        // to true would return.
        View root = inflater.inflate(R.layout.list_item_recommend_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemRecommendChannelBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by its resource name.
        int id;
        // Every failed lookup leaves this block with id still naming the view that was sought. For
        // example, if card_view and thumbnail are both absent, the block stops at card_view, the
        // third lookup, and the message names only card_view; later lookups never run.
        missingId: {
            id = R.id.badge_image_new;
            // findChildViewById searches the descendants of rootView. A view of a different class
            // under this id shows up as a ClassCastException at this assignment, not as a missing
            // id.
            ImageView badgeImageNew = ViewBindings.findChildViewById(rootView, id);
            if (badgeImageNew == null) {
                break missingId;
            }

            id = R.id.badge_image_up;
            ImageView badgeImageUp = ViewBindings.findChildViewById(rootView, id);
            if (badgeImageUp == null) {
                break missingId;
            }

            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.channel_add_text_view;
            TextView channelAddTextView = ViewBindings.findChildViewById(rootView, id);
            if (channelAddTextView == null) {
                break missingId;
            }

            id = R.id.channel_recommend_tooltip_layout;
            FrameLayout channelRecommendTooltipLayout = ViewBindings.findChildViewById(rootView, id);
            if (channelRecommendTooltipLayout == null) {
                break missingId;
            }

            id = R.id.channel_registered_lottie;
            ChannelRegisteredLottieView channelRegisteredLottie = ViewBindings.findChildViewById(rootView, id);
            if (channelRegisteredLottie == null) {
                break missingId;
            }

            id = R.id.channel_user_count_text_view;
            TextView channelUserCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (channelUserCountTextView == null) {
                break missingId;
            }

            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.registered_card_view;
            MaterialCardView registeredCardView = ViewBindings.findChildViewById(rootView, id);
            if (registeredCardView == null) {
                break missingId;
            }

            id = R.id.registered_view;
            View registeredView = ViewBindings.findChildViewById(rootView, id);
            if (registeredView == null) {
                break missingId;
            }

            // spacer and spacer1 are typed as plain View, so a view of any class with these ids
            // satisfies the lookup.
            id = R.id.spacer;
            View spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.spacer1;
            View spacer1 = ViewBindings.findChildViewById(rootView, id);
            if (spacer1 == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            HeightRateImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the cast requires the layout's
            // root to be a FrameLayout.
            return new ListItemRecommendChannelBinding((FrameLayout) rootView, badgeImageNew,
                    badgeImageUp, cardView, channelAddTextView, channelRecommendTooltipLayout,
                    channelRegisteredLottie, channelUserCountTextView, descriptionTextView,
                    registeredCardView, registeredView, spacer, spacer1, thumbnail);
        }
        // Runs only after a break. getResourceName turns the numeric id into package:type/entry
        // text for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
