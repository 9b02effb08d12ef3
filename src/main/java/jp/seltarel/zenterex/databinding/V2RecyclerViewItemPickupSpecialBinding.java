/*
 * Wraps the v2_recycler_view_item_pickup_special layout: a FrameLayout root holding one
 * HeightRateImageView, exposed as a final field. The inflate overloads build the tree and call
 * bind, which returns the binding or throws if that view is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.HeightRateImageView;

public final class V2RecyclerViewItemPickupSpecialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as HeightRateImageView, so the view under picks_special_image_view must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HeightRateImageView picksSpecialImageView;

  private V2RecyclerViewItemPickupSpecialBinding(@NonNull FrameLayout rootView,
      @NonNull HeightRateImageView picksSpecialImageView) {
    this.rootView = rootView;
    this.picksSpecialImageView = picksSpecialImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2RecyclerViewItemPickupSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2RecyclerViewItemPickupSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only supplies LayoutParams, and adding happens just below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.v2_recycler_view_item_pickup_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2RecyclerViewItemPickupSpecialBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup there is one way out of this block: picks_special_image_view not found,
    // which leads to the NullPointerException naming it.
    missingId: {
      id = R.id.picks_special_image_view;
      HeightRateImageView picksSpecialImageView = ViewBindings.findChildViewById(rootView, id);
      if (picksSpecialImageView == null) {
        break missingId;
      }

      // This cast requires the root to be a FrameLayout.
      return new V2RecyclerViewItemPickupSpecialBinding((FrameLayout) rootView, picksSpecialImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
