/*
 * Binds the views of the activity_channel_home layout, a FrameLayout root holding an action bar,
 * an add button, a Lottie-based view, a RecyclerView and a custom swipe-refresh layout, to typed
 * fields. inflate builds the tree and hands its root to bind. bind checks the seven required
 * children in a fixed order and either returns the filled holder or throws, naming the first id it
 * could not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ChannelRegisteredLottieView;
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

/**
 * Each public field is final and assigned only through bind, so a caller holding an instance can
 * use every view without null checks.
 */
public final class ChannelHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final FrameLayout channelAddButton;

  @NonNull
  public final ChannelRegisteredLottieView channelRegisteredLottie;

  @NonNull
  public final RecyclerView channelSlotRecyclerView;

  @NonNull
  public final FrameLayout customActionBarLayout;

  @NonNull
  public final ImageView headerLogoImage;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  private ChannelHomeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull FrameLayout channelAddButton,
      @NonNull ChannelRegisteredLottieView channelRegisteredLottie,
      @NonNull RecyclerView channelSlotRecyclerView, @NonNull FrameLayout customActionBarLayout,
      @NonNull ImageView headerLogoImage, @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.channelAddButton = channelAddButton;
    this.channelRegisteredLottie = channelRegisteredLottie;
    this.channelSlotRecyclerView = channelSlotRecyclerView;
    this.customActionBarLayout = customActionBarLayout;
    this.headerLogoImage = headerLogoImage;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attaching. The root therefore
    // receives no parent LayoutParams from the XML until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated FrameLayout itself. Attaching,
    // when asked for, happens by hand on the next lines, and a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.activity_channel_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Leaving this block by break skips the constructor and falls through to the throw. id always
    // holds the id from the last lookup attempted.
    missingId: {
      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.channel_add_button;
      FrameLayout channelAddButton = ViewBindings.findChildViewById(rootView, id);
      if (channelAddButton == null) {
        break missingId;
      }

      id = R.id.channel_registered_lottie;
      // findChildViewById is generic, so the target type comes from this assignment. A view with
      // this id that is not a ChannelRegisteredLottieView would throw ClassCastException here
      // rather than fall into the missing-view path.
      ChannelRegisteredLottieView channelRegisteredLottie = ViewBindings.findChildViewById(rootView, id);
      if (channelRegisteredLottie == null) {
        break missingId;
      }

      id = R.id.channel_slot_recycler_view;
      // The RecyclerView is only looked up here; its adapter and layout manager are not set by
      // this class.
      RecyclerView channelSlotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (channelSlotRecyclerView == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_layout;
      FrameLayout customActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarLayout == null) {
        break missingId;
      }

      id = R.id.header_logo_image;
      ImageView headerLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (headerLogoImage == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // CustomSwipeRefreshLayout is typed by this assignment in the same way, so a plain view
      // under this id fails with a cast error.
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind accepts only trees whose root is a FrameLayout.
      return new ChannelHomeBinding((FrameLayout) rootView, actionBarBackButton, channelAddButton,
          channelRegisteredLottie, channelSlotRecyclerView, customActionBarLayout, headerLogoImage,
          swipeRefreshLayout);
    }
    // Reaching this point means one lookup returned null. For example, if header_logo_image is
    // absent, the six earlier lookups succeed, id is R.id.header_logo_image, and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
