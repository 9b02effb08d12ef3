/*
 * Holds typed references to the root LinearLayout and eight child views of a product list item:
 * text views, an edit checkbox with its background, a divider, a thumbnail and a selection layout.
 * The inflate overloads build the tree from the layout resource and pass it to bind. bind finds
 * each child in a fixed order and calls the private constructor only when all of them are present.
 * A missing child stops the lookup at that point and raises a NullPointerException naming its id,
 * so no half-filled binding is returned.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class DownloadProductItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final FrameLayout editCheckboxBackground;

  @NonNull
  public final View itemEndDivider;

  /**
   * Refers to the same object as rootView, exposed publicly under its layout id.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final ProductThumbnailImageView productImage;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final LinearLayout selectEventLayout;

  @NonNull
  public final TextView status;

  private DownloadProductItemViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull CheckBox editCheckbox,
      @NonNull FrameLayout editCheckboxBackground, @NonNull View itemEndDivider,
      @NonNull LinearLayout itemRootView, @NonNull ProductThumbnailImageView productImage,
      @NonNull TextView productTitle, @NonNull LinearLayout selectEventLayout,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.description = description;
    this.editCheckbox = editCheckbox;
    this.editCheckboxBackground = editCheckboxBackground;
    this.itemEndDivider = itemEndDivider;
    this.itemRootView = itemRootView;
    this.productImage = productImage;
    this.productTitle = productTitle;
    this.selectEventLayout = selectEventLayout;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProductItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProductItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it;
    // inflating with attachToRoot false returns the item root itself, which bind expects.
    View root = inflater.inflate(R.layout.download_product_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProductItemViewHolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edit_checkbox;
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      id = R.id.edit_checkbox_background;
      FrameLayout editCheckboxBackground = ViewBindings.findChildViewById(rootView, id);
      if (editCheckboxBackground == null) {
        break missingId;
      }

      id = R.id.item_end_divider;
      View itemEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemEndDivider == null) {
        break missingId;
      }

      // The root is taken by cast because the lookup searches only its descendants; the cast
      // throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.product_image;
      ProductThumbnailImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.select_event_layout;
      LinearLayout selectEventLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectEventLayout == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // rootView is passed both as the private root and as itemRootView, so both fields point at
      // one LinearLayout.
      return new DownloadProductItemViewHolderBinding((LinearLayout) rootView, description,
          editCheckbox, editCheckboxBackground, itemEndDivider, itemRootView, productImage,
          productTitle, selectEventLayout, status);
    }
    // id still holds the first id whose lookup failed; for example, if edit_checkbox is absent,
    // edit_checkbox_background is never looked up, and the message names the checkbox id in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
