/*
 * Binds the home channel-info slot: a FrameLayout root containing a logo area, a channel info row
 * with a registered-count text and a ChannelRegisteredLottieView, a my-channel button built from a
 * LinearLayout, and a tooltip with its own title and text. inflate builds the view tree and passes
 * the root to bind, which resolves all nine children by id in field order. The binding is returned
 * only once every child is found, so every public field is non-null. The first absent child stops
 * the search and is named in a NullPointerException. The binding only keeps references and does no
 * work of its own.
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
import jp.seltarel.zenterex.kotlin.view.ChannelRegisteredLottieView;

public final class HomeSlotChannelInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout channelInfoLayout;

  @NonNull
  public final TextView channelRegisteredCountView;

  @NonNull
  public final ChannelRegisteredLottieView channelRegisteredLottie;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout mainLogoLayout;

  /**
   * Declared as a LinearLayout, so callers treat this button as a clickable container rather than
   * an android.widget.Button.
   */
  @NonNull
  public final LinearLayout myChannelButton;

  /**
   * The tooltip container and the tooltip title and text are bound as three separate views,
   * letting callers show or hide the container independently of setting its text.
   */
  @NonNull
  public final FrameLayout tooltipLayout;

  @NonNull
  public final TextView tooltipText;

  @NonNull
  public final TextView tooltipTitle;

  private HomeSlotChannelInfoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout channelInfoLayout, @NonNull TextView channelRegisteredCountView,
      @NonNull ChannelRegisteredLottieView channelRegisteredLottie, @NonNull ImageView logoImage,
      @NonNull LinearLayout mainLogoLayout, @NonNull LinearLayout myChannelButton,
      @NonNull FrameLayout tooltipLayout, @NonNull TextView tooltipText,
      @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.channelInfoLayout = channelInfoLayout;
    this.channelRegisteredCountView = channelRegisteredCountView;
    this.channelRegisteredLottie = channelRegisteredLottie;
    this.logoImage = logoImage;
    this.mainLogoLayout = mainLogoLayout;
    this.myChannelButton = myChannelButton;
    this.tooltipLayout = tooltipLayout;
    this.tooltipText = tooltipText;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSlotChannelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSlotChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching yields the layout root, which bind requires; a non-null parent
    // still provides layout params, and attaching, if asked for, follows with addView.
    View root = inflater.inflate(R.layout.v3_home_slot_channel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSlotChannelInfoBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // Nine lookups run in order from channel_info_layout to tooltip_title; if, say, both
    // logo_image and tooltip_text are missing, only logo_image is reported because the break ends
    // the block at the first failure.
    missingId: {
      id = R.id.channel_info_layout;
      LinearLayout channelInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoLayout == null) {
        break missingId;
      }

      id = R.id.channel_registered_count_view;
      TextView channelRegisteredCountView = ViewBindings.findChildViewById(rootView, id);
      if (channelRegisteredCountView == null) {
        break missingId;
      }

      id = R.id.channel_registered_lottie;
      // The lookup is generic, so the found view is assigned straight to the custom Lottie view
      // type; a view of another class under this id would fail with ClassCastException.
      ChannelRegisteredLottieView channelRegisteredLottie =
          ViewBindings.findChildViewById(rootView, id);
      if (channelRegisteredLottie == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.main_logo_layout;
      LinearLayout mainLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLogoLayout == null) {
        break missingId;
      }

      id = R.id.my_channel_button;
      LinearLayout myChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (myChannelButton == null) {
        break missingId;
      }

      id = R.id.tooltip_layout;
      FrameLayout tooltipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with a different root type throws
      // ClassCastException here.
      return new HomeSlotChannelInfoBinding((FrameLayout) rootView, channelInfoLayout,
          channelRegisteredCountView, channelRegisteredLottie, logoImage, mainLogoLayout,
          myChannelButton, tooltipLayout, tooltipText, tooltipTitle);
    }
    // id still holds the failing id after the break, and getResourceName turns it into a readable
    // name such as package:id/tooltip_title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
