/*
 * Builds a typed holder for the channel_circle layout: a ConstraintLayout root with two
 * HeightRateImageView images, an ImageView icon and three Guideline views. inflate creates the
 * view tree and hands it to bind. bind looks up each child in a fixed order and either returns a
 * holder or stops with a NullPointerException naming the first id it could not find. An instance
 * only stores the references it was built with and adds no behaviour to the views.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.HeightRateImageView;

public final class ChannelCircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeightRateImageView channelLogoImage;

  @NonNull
  public final Guideline guidelineIconHorizontal;

  @NonNull
  public final Guideline guidelineIconVertical;

  @NonNull
  public final Guideline guidelineThumbnailEnd;

  /**
   * Holds the same ConstraintLayout object as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout myChannelLayout;

  @NonNull
  public final HeightRateImageView thumbnail;

  @NonNull
  public final ImageView upIconImage;

  private ChannelCircleBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeightRateImageView channelLogoImage,
      @NonNull Guideline guidelineIconHorizontal, @NonNull Guideline guidelineIconVertical,
      @NonNull Guideline guidelineThumbnailEnd, @NonNull ConstraintLayout myChannelLayout,
      @NonNull HeightRateImageView thumbnail, @NonNull ImageView upIconImage) {
    this.rootView = rootView;
    this.channelLogoImage = channelLogoImage;
    this.guidelineIconHorizontal = guidelineIconHorizontal;
    this.guidelineIconVertical = guidelineIconVertical;
    this.guidelineThumbnailEnd = guidelineThumbnailEnd;
    this.myChannelLayout = myChannelLayout;
    this.thumbnail = thumbnail;
    this.upIconImage = upIconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is hard-coded here whatever the caller passes. The root is added below with addView,
    // and with a null parent that call throws NullPointerException.
    View root = inflater.inflate(R.layout.channel_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelCircleBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    // id is reassigned before every lookup, so after a break it holds the id that failed. For
    // example, a missing thumbnail leaves id at R.id.thumbnail even though the logo and all three
    // guidelines were found.
    missingId: {
      id = R.id.channel_logo_image;
      HeightRateImageView channelLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (channelLogoImage == null) {
        break missingId;
      }

      id = R.id.guideline_icon_horizontal;
      Guideline guidelineIconHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineIconHorizontal == null) {
        break missingId;
      }

      id = R.id.guideline_icon_vertical;
      Guideline guidelineIconVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineIconVertical == null) {
        break missingId;
      }

      id = R.id.guideline_thumbnail_end;
      Guideline guidelineThumbnailEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineThumbnailEnd == null) {
        break missingId;
      }

      // There is no lookup here because the root itself is reused. This step cannot break out and
      // leaves id unchanged.
      ConstraintLayout myChannelLayout = (ConstraintLayout) rootView;

      id = R.id.thumbnail;
      HeightRateImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.up_icon_image;
      ImageView upIconImage = ViewBindings.findChildViewById(rootView, id);
      if (upIconImage == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is handed a view that is not a
      // ConstraintLayout. All six looked-up children are non-null by this point.
      return new ChannelCircleBinding((ConstraintLayout) rootView, channelLogoImage,
          guidelineIconHorizontal, guidelineIconVertical, guidelineThumbnailEnd, myChannelLayout,
          thumbnail, upIconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
