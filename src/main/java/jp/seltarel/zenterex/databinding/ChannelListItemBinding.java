/*
 * Holds typed references to the views of the R.layout.list_item_channel layout, so callers reach
 * them without repeated lookups. Both inflate overloads build the view tree and hand it to bind.
 * bind resolves each required descendant once by id, wraps the included channel circle view in its
 * own ChannelCircleBinding, and builds the binding, whose fields never change. If a required view
 * is absent, bind stops at the first one in lookup order and throws a NullPointerException
 * carrying that id's resource name.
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

public final class ChannelListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView badgeImageNew;

  @NonNull
  public final ImageView badgeImageUp;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * A nested binding rather than a plain view, so the included circle layout's own views are
   * reached through this object's fields.
   */
  @NonNull
  public final ChannelCircleBinding channelCircleLayout;

  @NonNull
  public final ChannelRegisteredLottieView channelRegisteredLottie;

  @NonNull
  public final TextView channelUserCountTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final View registeredView;

  private ChannelListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView badgeImageNew,
      @NonNull ImageView badgeImageUp, @NonNull MaterialCardView cardView,
      @NonNull ChannelCircleBinding channelCircleLayout,
      @NonNull ChannelRegisteredLottieView channelRegisteredLottie,
      @NonNull TextView channelUserCountTextView, @NonNull TextView descriptionTextView,
      @NonNull View registeredView) {
    this.rootView = rootView;
    this.badgeImageNew = badgeImageNew;
    this.badgeImageUp = badgeImageUp;
    this.cardView = cardView;
    this.channelCircleLayout = channelCircleLayout;
    this.channelRegisteredLottie = channelRegisteredLottie;
    this.channelUserCountTextView = channelUserCountTextView;
    this.descriptionTextView = descriptionTextView;
    this.registeredView = registeredView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root; use the
    // three-argument form when the item will be placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater derive layout params for the root, while attaching
    // is left to the check below; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each step sets id before its lookup, so any break leaves id at the view that was missing.
    // Lookups run in id-name order, so if both card_view and registered_view were absent only
    // card_view would be reported.
    missingId: {
      id = R.id.badge_image_new;
      // findChildViewById searches the views below rootView, never rootView itself.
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

      id = R.id.channel_circle_layout;
      View channelCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelCircleLayout == null) {
        break missingId;
      }
      // Bound right after its view is found, so anything ChannelCircleBinding.bind throws surfaces
      // before the later lookups run.
      ChannelCircleBinding binding_channelCircleLayout = ChannelCircleBinding.bind(channelCircleLayout);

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

      id = R.id.registered_view;
      View registeredView = ViewBindings.findChildViewById(rootView, id);
      if (registeredView == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the cast throws ClassCastException if
      // the layout's root is not a FrameLayout.
      return new ChannelListItemBinding((FrameLayout) rootView, badgeImageNew, badgeImageUp,
          cardView, binding_channelCircleLayout, channelRegisteredLottie, channelUserCountTextView,
          descriptionTextView, registeredView);
    }
    // Converts the id kept from the failed step into its resource name, so the message names the
    // layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
