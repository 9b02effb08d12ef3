/*
 * Binds the home banner slot layout, whose ConstraintLayout root holds a single
 * ResizableCustomImageView. Both inflate overloads go through bind. bind returns the binding when
 * that view is found and otherwise throws a NullPointerException naming its id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

/**
 * Binds R.layout.v2_home_slot_banner, which has one required child under a ConstraintLayout root.
 */
public final class V2HomeSlotBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResizableCustomImageView slotBannerImageView;

  private V2HomeSlotBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResizableCustomImageView slotBannerImageView) {
    this.rootView = rootView;
    this.slotBannerImageView = slotBannerImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2HomeSlotBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2HomeSlotBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the banner's ConstraintLayout itself. Passing parent
    // still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.v2_home_slot_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2HomeSlotBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With only one child, a break here can only mean slot_banner_image_view is absent.
    missingId: {
      id = R.id.slot_banner_image_view;
      // A view with this id that is not a ResizableCustomImageView throws ClassCastException at
      // this assignment.
      ResizableCustomImageView slotBannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (slotBannerImageView == null) {
        break missingId;
      }

      // A root of another class fails this cast with ClassCastException, not with the missing-view
      // message.
      return new V2HomeSlotBannerBinding((ConstraintLayout) rootView, slotBannerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
