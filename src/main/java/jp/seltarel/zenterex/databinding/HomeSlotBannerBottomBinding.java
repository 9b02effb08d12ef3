/*
 * Binds a bottom banner slot whose ConstraintLayout root holds a single ResizableCustomImageView.
 * inflate builds the view tree from the layout resource and passes its root to bind. bind looks up
 * the image view by id and returns a binding exposing it, or throws naming the id when the view is
 * absent. Apart from the root and that one view, the binding holds no state.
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

public final class HomeSlotBannerBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResizableCustomImageView slotBannerBottomImageView;

  private HomeSlotBannerBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResizableCustomImageView slotBannerBottomImageView) {
    this.rootView = rootView;
    this.slotBannerBottomImageView = slotBannerBottomImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSlotBannerBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSlotBannerBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; when attachToParent is true
    // the root is then added to parent by hand.
    View root = inflater.inflate(R.layout.v2_home_slot_banner_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSlotBannerBottomBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // With a single required view, a break here always means slot_banner_bottom_image_view was not
    // found.
    missingId: {
      id = R.id.slot_banner_bottom_image_view;
      ResizableCustomImageView slotBannerBottomImageView =
          ViewBindings.findChildViewById(rootView, id);
      if (slotBannerBottomImageView == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new HomeSlotBannerBottomBinding((ConstraintLayout) rootView,
          slotBannerBottomImageView);
    }
    // The resource name, of the form package:id/slot_banner_bottom_image_view, goes into the
    // exception text so the missing view is identifiable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
