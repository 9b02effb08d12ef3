/*
 * Binds the footer banner layout, a LinearLayout root with one ResizableCustomImageView. inflate
 * builds the tree and calls bind. bind needs only banner_image to be present, and its second field
 * reuses the root itself.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class FragmentMainEtcGridFooterBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ResizableCustomImageView bannerImage;

  /**
   * Same object as the private root, reachable publicly here as well as through getRoot.
   */
  @NonNull
  public final LinearLayout itemRootView;

  private FragmentMainEtcGridFooterBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ResizableCustomImageView bannerImage, @NonNull LinearLayout itemRootView) {
    this.root = rootView;
    this.bannerImage = bannerImage;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMainEtcGridFooterBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainEtcGridFooterBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_etc_grid_list_recycler_view_footer_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainEtcGridFooterBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_image;
      ResizableCustomImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // Taken from rootView by cast instead of a lookup: findChildViewById searches only below the
      // given view, so it could never return the root itself, and no missing-id failure is
      // possible for this field.
      LinearLayout itemRootView = (LinearLayout) rootView;

      return new FragmentMainEtcGridFooterBannerBinding((LinearLayout) rootView, bannerImage,
          itemRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
