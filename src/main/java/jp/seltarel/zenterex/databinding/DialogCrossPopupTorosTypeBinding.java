/*
 * Binds the dialog_cross_popup_toros_type layout: a ScrollView root plus fifteen public typed
 * references, several of them custom view classes. inflate builds the tree from that layout and
 * hands the root to bind. bind looks up fourteen required children in a fixed order and calls the
 * private constructor only once all are found. The first absent child ends binding with a
 * NullPointerException naming its id. scrollView is not looked up; it is the root cast to
 * ScrollView.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.common.product.view.BandImageView;
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmImageLayout;
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExclusiveImageView;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class DialogCrossPopupTorosTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BandImageView bandImage;

  @NonNull
  public final BmImageLayout bmImageLayout;

  @NonNull
  public final TextView btnProductHome;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final ResizableCustomImageView coverImage;

  @NonNull
  public final ExclusiveImageView exclusiveImage;

  @NonNull
  public final TextView highlightNotice;

  @NonNull
  public final LinearLayout outer;

  /**
   * Same object as rootView and getRoot(), because bind assigns the cast root here instead of
   * searching for a child.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout thumbnail;

  /**
   * Declared as AppCompatTextView, so the view under id title must be that class or a subclass.
   * Otherwise the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView tooltipIcon;

  @NonNull
  public final LinearLayout tooltipInnerLayout;

  @NonNull
  public final LinearLayout tooltipLayout;

  @NonNull
  public final TextView tooltipText;

  private DialogCrossPopupTorosTypeBinding(@NonNull ScrollView rootView,
      @NonNull BandImageView bandImage, @NonNull BmImageLayout bmImageLayout,
      @NonNull TextView btnProductHome, @NonNull LinearLayout closeButton,
      @NonNull ResizableCustomImageView coverImage, @NonNull ExclusiveImageView exclusiveImage,
      @NonNull TextView highlightNotice, @NonNull LinearLayout outer, @NonNull ScrollView scrollView,
      @NonNull FrameLayout thumbnail, @NonNull AppCompatTextView title,
      @NonNull ImageView tooltipIcon, @NonNull LinearLayout tooltipInnerLayout,
      @NonNull LinearLayout tooltipLayout, @NonNull TextView tooltipText) {
    this.rootView = rootView;
    this.bandImage = bandImage;
    this.bmImageLayout = bmImageLayout;
    this.btnProductHome = btnProductHome;
    this.closeButton = closeButton;
    this.coverImage = coverImage;
    this.exclusiveImage = exclusiveImage;
    this.highlightNotice = highlightNotice;
    this.outer = outer;
    this.scrollView = scrollView;
    this.thumbnail = thumbnail;
    this.title = title;
    this.tooltipIcon = tooltipIcon;
    this.tooltipInnerLayout = tooltipInnerLayout;
    this.tooltipLayout = tooltipLayout;
    this.tooltipText = tooltipText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCrossPopupTorosTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCrossPopupTorosTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and parent is only used for layout params. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_cross_popup_toros_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCrossPopupTorosTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.band_image;
      // The lookup is generic, so the result is cast to the declared type at assignment. A view of
      // another class under band_image throws ClassCastException here, not the missing-view
      // exception.
      BandImageView bandImage = ViewBindings.findChildViewById(rootView, id);
      if (bandImage == null) {
        break missingId;
      }

      id = R.id.bm_image_layout;
      BmImageLayout bmImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bmImageLayout == null) {
        break missingId;
      }

      id = R.id.btn_product_home;
      TextView btnProductHome = ViewBindings.findChildViewById(rootView, id);
      if (btnProductHome == null) {
        break missingId;
      }

      id = R.id.close_button;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ResizableCustomImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.exclusive_image;
      ExclusiveImageView exclusiveImage = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveImage == null) {
        break missingId;
      }

      id = R.id.highlight_notice;
      TextView highlightNotice = ViewBindings.findChildViewById(rootView, id);
      if (highlightNotice == null) {
        break missingId;
      }

      id = R.id.outer;
      LinearLayout outer = ViewBindings.findChildViewById(rootView, id);
      if (outer == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ScrollView fails only after
      // band_image through outer have all been found. If one of those is missing, the
      // NullPointerException is thrown first.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.thumbnail;
      FrameLayout thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tooltip_icon;
      ImageView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      id = R.id.tooltip_inner_layout;
      LinearLayout tooltipInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipInnerLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_layout;
      LinearLayout tooltipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      // rootView and scrollView receive the same object, cast twice.
      return new DialogCrossPopupTorosTypeBinding((ScrollView) rootView, bandImage, bmImageLayout,
          btnProductHome, closeButton, coverImage, exclusiveImage, highlightNotice, outer,
          scrollView, thumbnail, title, tooltipIcon, tooltipInnerLayout, tooltipLayout,
          tooltipText);
    }
    // id still holds the lookup that failed. If close_button and tooltip_text are both absent, the
    // message names close_button, because lookups stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
