/*
 * Binds a layout rooted in a RelativeLayout that holds a divider image and a main text view,
 * giving callers typed references instead of repeated id lookups. Callers either use an inflate
 * overload, which creates the view tree and hands it to bind, or call bind on a tree they already
 * have; bind checks that both children exist before it builds the object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class DebugdbDetailViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final TextView tvMainText;

  /**
   * Private, so instances come only from bind, which has already checked that every child is
   * non-null.
   */
  private DebugdbDetailViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDivider, @NonNull TextView tvMainText) {
    this.rootView = rootView;
    this.ivDivider = ivDivider;
    this.tvMainText = tvMainText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugdbDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugdbDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params of the parent's type, and attachToRoot
    // false makes it return the layout's own root rather than the parent; attaching is then done
    // by hand.
    View root = inflater.inflate(R.layout.__debugdb_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugdbDetailViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.tv_main_text;
      TextView tvMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainText == null) {
        break missingId;
      }

      return new DebugdbDetailViewBinding((RelativeLayout) rootView, ivDivider, tvMainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
