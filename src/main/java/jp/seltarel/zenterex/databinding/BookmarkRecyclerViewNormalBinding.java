/*
 * Gives typed access to one bookmark list row: an edit checkbox and its background frame, a
 * product badge thumbnail and a title text. Callers either inflate the row layout or pass an
 * existing view to bind, and both routes end in bind. bind looks up each required child by id and
 * stops with a NullPointerException naming the first one absent; otherwise it builds the holder
 * with final fields. The row's root is stored twice, as the private root returned by getRoot and
 * as the public itemRootView.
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
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView;

public final class BookmarkRecyclerViewNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final FrameLayout editCheckboxBackground;

  /**
   * Same object as getRoot(); bind fills both from the one root view rather than from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final ProductBadgeThumbnailView productBadgeThumbnailView;

  @NonNull
  public final TextView productTitle;

  private BookmarkRecyclerViewNormalBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox editCheckbox, @NonNull FrameLayout editCheckboxBackground,
      @NonNull LinearLayout itemRootView,
      @NonNull ProductBadgeThumbnailView productBadgeThumbnailView,
      @NonNull TextView productTitle) {
    this.rootView = rootView;
    this.editCheckbox = editCheckbox;
    this.editCheckboxBackground = editCheckboxBackground;
    this.itemRootView = itemRootView;
    this.productBadgeThumbnailView = productBadgeThumbnailView;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkRecyclerViewNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkRecyclerViewNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only supplies layout parameters here; with attachToParent true
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.v2_bookmark_frgment_bookmark_recycler_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkRecyclerViewNormalBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception below.
    int id;
    missingId: {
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

      // The root is cast before the last two lookups, so a root that is not a LinearLayout fails
      // with ClassCastException even when productBadgeThumbnailView and product_title exist.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.productBadgeThumbnailView;
      ProductBadgeThumbnailView productBadgeThumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (productBadgeThumbnailView == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      return new BookmarkRecyclerViewNormalBinding((LinearLayout) rootView, editCheckbox,
          editCheckboxBackground, itemRootView, productBadgeThumbnailView, productTitle);
    }
    // Example: edit_checkbox is found but edit_checkbox_background is absent, so id is left at the
    // background's id, which getResourceName turns into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
