/*
 * Binds the bookshelf update list footer item layout. inflate builds the tree from
 * R.layout.bookshelf_update_product_list_footer_item, and bind looks up its one required child,
 * the list_link TextView. The root LinearLayout is exposed both through getRoot and as
 * itemRootView.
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

public final class BookshelfUpdateProductListFooterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot. bind casts the root rather than looking it up, so
   * this view can never be reported missing.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView listLink;

  private BookshelfUpdateProductListFooterItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRootView, @NonNull TextView listLink) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.listLink = listLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfUpdateProductListFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfUpdateProductListFooterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind expects. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.bookshelf_update_product_list_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfUpdateProductListFooterItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before the lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when list_link exists.
      LinearLayout itemRootView_ = (LinearLayout) rootView;

      id = R.id.list_link;
      TextView listLink = ViewBindings.findChildViewById(rootView, id);
      if (listLink == null) {
        break missingId;
      }

      return new BookshelfUpdateProductListFooterItemBinding((LinearLayout) rootView, itemRootView_, listLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
