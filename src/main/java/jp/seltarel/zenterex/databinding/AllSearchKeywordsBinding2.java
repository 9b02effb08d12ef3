/*
 * Inflates or wraps the fragment_all_search_keywords layout and holds typed references to its
 * LinearLayout root and its one RecyclerView. Both inflate overloads end in bind, which looks up
 * the RecyclerView by id once, so callers read keywordListRecyclerView directly instead of
 * searching the view tree again.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * A view binding class for the layout resource {@code fragment_all_search_keywords.xml}.
 * <p>As a convenience, you can use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new instance of
 * this class.</p>
 */
public final class AllSearchKeywordsBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView keywordListRecyclerView;

  private AllSearchKeywordsBinding2(@NonNull LinearLayout rootView,
      @NonNull RecyclerView keywordListRecyclerView) {
    this.rootView = rootView;
    this.keywordListRecyclerView = keywordListRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSearchKeywordsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllSearchKeywordsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_all_search_keywords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSearchKeywordsBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // absent; here keyword_list_recycler_view is the only lookup.
    missingId: {
      id = R.id.keyword_list_recycler_view;
      RecyclerView keywordListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (keywordListRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when the
      // RecyclerView was found.
      return new AllSearchKeywordsBinding2((LinearLayout) rootView, keywordListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
