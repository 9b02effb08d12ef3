/*
 * Wraps the tree of R.layout.bookshelf_recommend_product, whose LinearLayout root must contain one
 * text view with id total_bookmark_count. inflate creates the tree and delegates to bind, which
 * performs that single lookup and either returns the binding or throws a NullPointerException
 * naming the id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * バインドクラス
 */
public final class BookshelfRecommendProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The only child view this binding exposes.
   */
  @NonNull
  public final TextView totalBookmarkCount;

  private BookshelfRecommendProductBinding(@NonNull LinearLayout root,
      @NonNull TextView totalBookmarkCount) {
    this.root = root;
    this.totalBookmarkCount = totalBookmarkCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BookshelfRecommendProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfRecommendProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only to derive layout params and adds the root afterwards when asked; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.bookshelf_recommend_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfRecommendProductBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.total_bookmark_count;
      // Searches below rootView, not the root itself.
      TextView totalBookmarkCount = ViewBindings.findChildViewById(rootView, id);
      if (totalBookmarkCount == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; a different root type throws ClassCastException
      // here.
      return new BookshelfRecommendProductBinding((LinearLayout) rootView, totalBookmarkCount);
    }
    // With only one lookup above, id can hold nothing but R.id.total_bookmark_count at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
