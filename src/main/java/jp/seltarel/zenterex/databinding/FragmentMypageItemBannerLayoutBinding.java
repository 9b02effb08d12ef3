/*
 * Binds the fragment_mypage_item_banner_layout layout: a FrameLayout root with a single required
 * RecyclerView. inflate builds the tree and calls bind. bind looks the RecyclerView up by id and
 * either wraps both views or throws a NullPointerException naming recycler_view.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class FragmentMypageItemBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id under the root. bind does nothing more with it, so any adapter or layout manager
   * setup falls to the code holding this binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMypageItemBannerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMypageItemBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMypageItemBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point. The conditional addView attaches the
    // root; with attachToParent false, the caller must add the root itself.
    View root = inflater.inflate(R.layout.fragment_mypage_item_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMypageItemBannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }
      return new FragmentMypageItemBannerLayoutBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
