/*
 * Gives typed access to a promotion video tab item: two ResizableCustomImageView logos and a
 * navigation image FrameLayout inside a RelativeLayout root. inflate builds the layout and
 * delegates to bind. bind resolves the three children in order and throws with the resource name
 * of the first missing id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class PromotionVideoTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's ResizableCustomImageView, so the view under img_logo must be that class or
   * a subclass, or the lookup's assignment throws ClassCastException; imgLogoSub has the same
   * rule.
   */
  @NonNull
  public final ResizableCustomImageView imgLogo;

  @NonNull
  public final ResizableCustomImageView imgLogoSub;

  @NonNull
  public final FrameLayout layoutNavigationImage;

  private PromotionVideoTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ResizableCustomImageView imgLogo, @NonNull ResizableCustomImageView imgLogoSub,
      @NonNull FrameLayout layoutNavigationImage) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.imgLogoSub = imgLogoSub;
    this.layoutNavigationImage = layoutNavigationImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionVideoTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionVideoTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root itself, which bind requires; attaching, if
    // asked for, is done afterwards with addView.
    View root = inflater.inflate(R.layout.v2_promotion_video_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionVideoTabItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup: if img_logo_sub is missing, layout_navigation_image is never
    // checked and the error names img_logo_sub.
    missingId: {
      id = R.id.img_logo;
      ResizableCustomImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_logo_sub;
      ResizableCustomImageView imgLogoSub = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoSub == null) {
        break missingId;
      }

      id = R.id.layout_navigation_image;
      FrameLayout layoutNavigationImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavigationImage == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new PromotionVideoTabItemBinding((RelativeLayout) rootView, imgLogo, imgLogoSub,
          layoutNavigationImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
