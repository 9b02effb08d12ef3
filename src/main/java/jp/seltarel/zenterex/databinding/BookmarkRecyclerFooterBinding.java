/*
 * Wraps the v2_bookshelf_fragment_bookmark_recycler_view_footer layout, whose only bound view is
 * its FrameLayout root. Unlike the other bindings here, bind does no child lookup, so it cannot
 * fail for a missing id. It fails only on a null root or on a root that is not a FrameLayout.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class BookmarkRecyclerFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout object as rootView, so itemRootView and getRoot() can be used
   * interchangeably.
   */
  @NonNull
  public final FrameLayout itemRootView;

  private BookmarkRecyclerFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemRootView) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_bookshelf_fragment_bookmark_recycler_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkRecyclerFooterBinding bind(@NonNull View rootView) {
    // The check is explicit because, with no child lookup, a null root would otherwise pass
    // through the cast and reach the constructor unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout itemRootView = (FrameLayout) rootView;

    return new BookmarkRecyclerFooterBinding((FrameLayout) rootView, itemRootView);
  }
}
