/*
 * Wraps the list_item_service_home_channel layout, a FrameLayout holding a HeightRateImageView
 * channel logo, user count and unit texts, new and up icons, and a ConstraintLayout Guideline.
 * inflate creates the view tree and hands it to bind, which also serves callers that already hold
 * the root. bind checks all six children in declaration order and throws as soon as one is
 * missing, so a binding is built only when every one of them is present.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.HeightRateImageView;

/**
 * A view binding class for the layout resource {@code list_item_service_home_channel.xml}.
 * <p>As a convenience, you can use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new instance of
 * this class.</p>
 */
public final class ListItemServiceHomeChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeightRateImageView channelLogoImage;

  @NonNull
  public final TextView channelUserCountTextView;

  @NonNull
  public final TextView channelUserCountUnitTextView;

  @NonNull
  public final ImageView newIconImage;

  /**
   * A Guideline only positions other views in a ConstraintLayout, yet bind looks it up and
   * requires it like the visible children.
   */
  @NonNull
  public final Guideline textGuideLine;

  @NonNull
  public final ImageView upIconImage;

  private ListItemServiceHomeChannelBinding(@NonNull FrameLayout rootView,
      @NonNull HeightRateImageView channelLogoImage,
      @NonNull TextView channelUserCountTextView,
      @NonNull TextView channelUserCountUnitTextView, @NonNull ImageView newIconImage,
      @NonNull Guideline textGuideLine, @NonNull ImageView upIconImage) {
    this.rootView = rootView;
    this.channelLogoImage = channelLogoImage;
    this.channelUserCountTextView = channelUserCountTextView;
    this.channelUserCountUnitTextView = channelUserCountUnitTextView;
    this.newIconImage = newIconImage;
    this.textGuideLine = textGuideLine;
    this.upIconImage = upIconImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServiceHomeChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServiceHomeChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the parent only lends its layout params, and
    // the root is added below when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_service_home_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServiceHomeChannelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from channel_logo_image to up_icon_image, each assigning id first, so a break
    // keeps the id of the first absent view. If the layout lacks new_icon_image, the three earlier
    // lookups succeed and the exception reports new_icon_image, even when text_guide_line is
    // missing too.
    missingId: {
      id = R.id.channel_logo_image;
      HeightRateImageView channelLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (channelLogoImage == null) {
        break missingId;
      }

      id = R.id.channel_user_count_text_view;
      TextView channelUserCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelUserCountTextView == null) {
        break missingId;
      }

      id = R.id.channel_user_count_unit_text_view;
      TextView channelUserCountUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelUserCountUnitTextView == null) {
        break missingId;
      }

      id = R.id.new_icon_image;
      ImageView newIconImage = ViewBindings.findChildViewById(rootView, id);
      if (newIconImage == null) {
        break missingId;
      }

      id = R.id.text_guide_line;
      // findChildViewById is generic, so the declared type sets the expected class; a view with
      // this id but another type fails with ClassCastException rather than the missing-id
      // exception.
      Guideline textGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (textGuideLine == null) {
        break missingId;
      }

      id = R.id.up_icon_image;
      ImageView upIconImage = ViewBindings.findChildViewById(rootView, id);
      if (upIconImage == null) {
        break missingId;
      }

      return new ListItemServiceHomeChannelBinding((FrameLayout) rootView, channelLogoImage,
          channelUserCountTextView, channelUserCountUnitTextView, newIconImage, textGuideLine,
          upIconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
