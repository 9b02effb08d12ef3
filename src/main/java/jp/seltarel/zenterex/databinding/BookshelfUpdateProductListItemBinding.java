/*
 * Holds typed references to the views of the bookshelf_update_product_list_item layout, so callers
 * reach them without repeated lookups. Both inflate overloads lead into bind. bind looks up each
 * required child by resource id and then either builds the holder or throws an exception naming
 * the first absent id. The root LinearLayout is stored twice: privately as rootView for getRoot
 * and publicly as itemRootView. Both fields refer to the same object, and no field changes after
 * construction.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class BookshelfUpdateProductListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bonusCoin;

  @NonNull
  public final TextView bonusCoinMessage;

  @NonNull
  public final View firstMargin;

  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final LinearLayout productInfoLayout;

  @NonNull
  public final ProductThumbnailImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and bind has already checked every child argument for null.
   */
  private BookshelfUpdateProductListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bonusCoin, @NonNull TextView bonusCoinMessage, @NonNull View firstMargin,
      @NonNull LinearLayout itemRootView, @NonNull LinearLayout productInfoLayout,
      @NonNull ProductThumbnailImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.bonusCoin = bonusCoin;
    this.bonusCoinMessage = bonusCoinMessage;
    this.firstMargin = firstMargin;
    this.itemRootView = itemRootView;
    this.productInfoLayout = productInfoLayout;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfUpdateProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfUpdateProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create the root's layout params from it. Attaching
    // is left false so that inflate returns the item root itself instead of the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.bookshelf_update_product_list_item, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfUpdateProductListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.bonus_coin;
      TextView bonusCoin = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoin == null) {
        break missingId;
      }

      id = R.id.bonus_coin_message;
      TextView bonusCoinMessage = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoinMessage == null) {
        break missingId;
      }

      id = R.id.first_margin;
      View firstMargin = ViewBindings.findChildViewById(rootView, id);
      if (firstMargin == null) {
        break missingId;
      }

      // No lookup happens here, because the root view is the item root. The cast requires rootView
      // to be a LinearLayout and otherwise throws ClassCastException before any later id is
      // checked.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.product_info_layout;
      LinearLayout productInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (productInfoLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ProductThumbnailImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BookshelfUpdateProductListItemBinding((LinearLayout) rootView, bonusCoin,
          bonusCoinMessage, firstMargin, itemRootView, productInfoLayout, thumbnail, title);
    }
    // Example: if bonus_coin and bonus_coin_message are found but first_margin is not, id still
    // holds R.id.first_margin. The message then names that resource, and the remaining views are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
