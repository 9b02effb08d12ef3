/*
 * Wraps the bookmark list header layout, whose FrameLayout root is the only view it exposes,
 * reachable through both getRoot and itemRootView.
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

public final class BookshelfBookmarkHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemRootView;

  private BookshelfBookmarkHeaderBinding(@NonNull FrameLayout rootView,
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
  public static BookshelfBookmarkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfBookmarkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_bookshelf_fragment_bookmark_recycler_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfBookmarkHeaderBinding bind(@NonNull View rootView) {
    // This explicit check gives a NullPointerException with the message rootView when bind gets
    // null, before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemRootView is the root itself, not a child, so no id lookup happens and bind cannot fail
    // on a missing view; it fails only on null or on a root that isn't a FrameLayout.
    FrameLayout itemRootView = (FrameLayout) rootView;

    return new BookshelfBookmarkHeaderBinding((FrameLayout) rootView, itemRootView);
  }
}
