/*
 * Wraps the tag_product_detail_author layout, a LinearLayout with two TextViews, tagTxt and
 * deleteTxt. Either inflate path ends in bind, which finds delete_txt and then tag_txt by id and
 * throws if either is absent, so an instance always has both.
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

/**
 * A view binding class for the layout resource {@code tag_product_detail_author.xml}.
 * <p>As a convenience, you can use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new instance of
 * this class.</p>
 */
public final class ProductDetailAuthorTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteTxt;

  @NonNull
  public final TextView tagTxt;

  private ProductDetailAuthorTagBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteTxt, @NonNull TextView tagTxt) {
    this.rootView = rootView;
    this.deleteTxt = deleteTxt;
    this.tagTxt = tagTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailAuthorTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailAuthorTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout params from it; addView below
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.tag_product_detail_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailAuthorTagBinding bind(@NonNull View rootView) {
    int id;
    // delete_txt is checked first, so if both views are missing the exception names delete_txt.
    missingId: {
      id = R.id.delete_txt;
      TextView deleteTxt = ViewBindings.findChildViewById(rootView, id);
      if (deleteTxt == null) {
        break missingId;
      }

      id = R.id.tag_txt;
      TextView tagTxt = ViewBindings.findChildViewById(rootView, id);
      if (tagTxt == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when it is not a LinearLayout, even after both
      // children were found.
      return new ProductDetailAuthorTagBinding((LinearLayout) rootView, deleteTxt, tagTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example ending in
    // id/tag_txt when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
