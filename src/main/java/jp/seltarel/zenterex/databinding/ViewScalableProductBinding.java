/*
 * Builds a binding over the view_scalable_product layout, holding ten child views plus one nested
 * binding. inflate creates the tree unattached, optionally adds it to the parent, and passes the
 * root to bind. bind looks up the children one by one in a fixed order. For the thumbnail id it
 * delegates to ProductThumbnailBinding.bind and stores the returned binding rather than the view.
 * The first missing id stops the lookups and is reported in a NullPointerException. Otherwise
 * every field is filled and the root is cast to FrameLayout.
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

/**
 * Binds R.layout.view_scalable_product: a FrameLayout root with campaignText, defaultImage,
 * defaultThumbnailLayout, genreText, index, newIcon, thumbnail, thumbnailLayout, titleLayout,
 * titleText, upIcon.
 */
public final class ViewScalableProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView campaignText;

  @NonNull
  public final ImageView defaultImage;

  @NonNull
  public final FrameLayout defaultThumbnailLayout;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final TextView index;

  @NonNull
  public final ImageView newIcon;

  /**
   * Holds the binding returned by ProductThumbnailBinding.bind for the thumbnail child, not a
   * View; callers reach that child's views through it.
   */
  @NonNull
  public final ProductThumbnailBinding thumbnail;

  @NonNull
  public final FrameLayout thumbnailLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView upIcon;

  /**
   * Private, so instances only come from bind. Argument order must match the call at the end of
   * bind, because several parameters share a type and a swap would still compile.
   */
  private ViewScalableProductBinding(@NonNull FrameLayout rootView, @NonNull TextView campaignText,
      @NonNull ImageView defaultImage, @NonNull FrameLayout defaultThumbnailLayout,
      @NonNull TextView genreText, @NonNull TextView index, @NonNull ImageView newIcon,
      @NonNull ProductThumbnailBinding thumbnail, @NonNull FrameLayout thumbnailLayout,
      @NonNull LinearLayout titleLayout, @NonNull TextView titleText, @NonNull ImageView upIcon) {
    this.rootView = rootView;
    this.campaignText = campaignText;
    this.defaultImage = defaultImage;
    this.defaultThumbnailLayout = defaultThumbnailLayout;
    this.genreText = genreText;
    this.index = index;
    this.newIcon = newIcon;
    this.thumbnail = thumbnail;
    this.thumbnailLayout = thumbnailLayout;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.upIcon = upIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScalableProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScalableProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params can still apply; attaching happens below
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_scalable_product, parent, false);
    // This branch needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScalableProductBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id set to the lookup that failed, jumping straight to the
    // throw below.
    missingId: {
      id = R.id.campaign_text;
      TextView campaignText = ViewBindings.findChildViewById(rootView, id);
      if (campaignText == null) {
        break missingId;
      }

      id = R.id.default_image;
      ImageView defaultImage = ViewBindings.findChildViewById(rootView, id);
      if (defaultImage == null) {
        break missingId;
      }

      id = R.id.default_thumbnail_layout;
      FrameLayout defaultThumbnailLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultThumbnailLayout == null) {
        break missingId;
      }

      id = R.id.genre_text;
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.new_icon;
      ImageView newIcon = ViewBindings.findChildViewById(rootView, id);
      if (newIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      // Looked up as a plain View because it is only handed on to the nested bind below.
      View thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }
      // Anything this call throws propagates out of bind unchanged, so thumbnail_layout through
      // up_icon are never checked in that case.
      ProductThumbnailBinding binding_thumbnail = ProductThumbnailBinding.bind(thumbnail);

      // Lookups run in order, so if thumbnail_layout and title_text are both missing, only
      // thumbnail_layout is reported.
      id = R.id.thumbnail_layout;
      FrameLayout thumbnailLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.up_icon;
      ImageView upIcon = ViewBindings.findChildViewById(rootView, id);
      if (upIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout; binding_thumbnail
      // fills the thumbnail slot.
      return new ViewScalableProductBinding((FrameLayout) rootView, campaignText, defaultImage,
          defaultThumbnailLayout, genreText, index, newIcon, binding_thumbnail, thumbnailLayout,
          titleLayout, titleText, upIcon);
    }
    // getResourceName turns the numeric id into its full resource name, in package:id/name form,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
