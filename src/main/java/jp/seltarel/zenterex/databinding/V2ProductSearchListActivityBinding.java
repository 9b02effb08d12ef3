/*
 * Binds the product search list screen: a LinearLayout root with a back button, a list-type image,
 * title and total-count texts, and a FrameLayout. inflate produces the root and passes it to bind.
 * bind looks up the five children by id in order, stops at the first missing one to throw a
 * NullPointerException naming it, and otherwise builds the binding with all five references.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class V2ProductSearchListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageButton, so the view with this id must be an ImageButton or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final ImageView actionBarListType;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final TextView actionBarTotalCount;

  @NonNull
  public final FrameLayout layoutFragment;

  private V2ProductSearchListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull ImageView actionBarListType,
      @NonNull TextView actionBarTitle, @NonNull TextView actionBarTotalCount,
      @NonNull FrameLayout layoutFragment) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarListType = actionBarListType;
    this.actionBarTitle = actionBarTitle;
    this.actionBarTotalCount = actionBarTotalCount;
    this.layoutFragment = layoutFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ProductSearchListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ProductSearchListActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that root is this layout's LinearLayout, which bind needs. A parent given
    // here still supplies the layout params.
    View root = inflater.inflate(R.layout.v2_product_search_list_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2ProductSearchListActivityBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so a break leaves it at the missing view. The block
    // ends normally only through the return.
    missingId: {
      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_list_type;
      ImageView actionBarListType = ViewBindings.findChildViewById(rootView, id);
      if (actionBarListType == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.action_bar_total_count;
      TextView actionBarTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTotalCount == null) {
        break missingId;
      }

      id = R.id.layout_fragment;
      FrameLayout layoutFragment = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragment == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, after all lookups
      // have passed.
      return new V2ProductSearchListActivityBinding((LinearLayout) rootView, actionBarBackButton,
          actionBarListType, actionBarTitle, actionBarTotalCount, layoutFragment);
    }
    // Converts the id to its package:type/entry name, and the NullPointerException carries that
    // name in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
