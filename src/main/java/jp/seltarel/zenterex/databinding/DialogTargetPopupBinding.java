/*
 * Exposes the five child views of a popup layout whose root is a ConstraintLayout: close and
 * header images, a move button frame, a ProductThumbnailImageView and a tooltip layout. The
 * inflate overloads create the tree from the layout resource and give it to bind. bind checks the
 * children one by one in that order and only then casts the root and builds the binding. A binding
 * exists only when all five views were found, so its fields can be used without null checks.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class DialogTargetPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final FrameLayout moveButton;

  /**
   * Typed as the custom class. The generic result of findChildViewById is cast at the assignment
   * in bind, so a plain view with this id in the layout fails there with ClassCastException.
   */
  @NonNull
  public final ProductThumbnailImageView thumbnailImage;

  @NonNull
  public final LinearLayout tooltipLayout;

  private DialogTargetPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView headerImage,
      @NonNull FrameLayout moveButton, @NonNull ProductThumbnailImageView thumbnailImage,
      @NonNull LinearLayout tooltipLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.headerImage = headerImage;
    this.moveButton = moveButton;
    this.thumbnailImage = thumbnailImage;
    this.tooltipLayout = tooltipLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTargetPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTargetPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by calling addView afterwards instead of passing it to the
    // inflater. That way the value passed to bind is the inflated root, not the parent.
    View root = inflater.inflate(R.layout.dialog_target_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTargetPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.move_button;
      FrameLayout moveButton = ViewBindings.findChildViewById(rootView, id);
      if (moveButton == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ProductThumbnailImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.tooltip_layout;
      LinearLayout tooltipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipLayout == null) {
        break missingId;
      }

      return new DialogTargetPopupBinding((ConstraintLayout) rootView, closeButton, headerImage,
          moveButton, thumbnailImage, tooltipLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
