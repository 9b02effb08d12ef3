/*
 * Binds one coupon row from R.layout.custom_dialog_coupon_list_item: a LinearLayout root with a
 * selection ImageView and three TextViews for the title, description and discount. Passing a
 * parent with attachToParent false gives the row that parent's layout params without attaching it.
 * bind then finds the children by id and throws on the first one that is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CouponListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView couponSelectItem;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView discountText;

  /**
   * This is the same object as getRoot(), set from the root in bind rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView title;

  private CouponListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView couponSelectItem,
      @NonNull TextView description, @NonNull TextView discountText,
      @NonNull LinearLayout itemLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.couponSelectItem = couponSelectItem;
    this.description = description;
    this.discountText = discountText;
    this.itemLayout = itemLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the inflated row is added with
    // parent.addView.
    View root = inflater.inflate(R.layout.custom_dialog_coupon_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups go in the order coupon_select_item, description, discount_text, title. If
      // description and title are both absent, description is the one reported.
      id = R.id.coupon_select_item;
      ImageView couponSelectItem = ViewBindings.findChildViewById(rootView, id);
      if (couponSelectItem == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      // Because this cast runs after three lookups, a root that is not a LinearLayout and is also
      // missing coupon_select_item reports the missing id rather than failing on the cast.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CouponListItemBinding((LinearLayout) rootView, couponSelectItem, description,
          discountText, itemLayout, title);
    }
    // The message names the id of whichever lookup broke out, with its package-qualified name,
    // such as the package followed by :id/discount_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
