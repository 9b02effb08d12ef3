/*
 * Binds v2_search_home_genre_link_info, a LinearLayout root with a required RecyclerView and a
 * required TextView. inflate produces the unattached tree, adds it to the parent if asked, and
 * passes it to bind. bind finds genre_link_info_recycler_view first and title second, and throws
 * on the first one that is missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class SearchHomeGenreLinkInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView genreLinkInfoRecyclerView;

  @NonNull
  public final TextView title;

  private SearchHomeGenreLinkInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView genreLinkInfoRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.genreLinkInfoRecyclerView = genreLinkInfoRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeGenreLinkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeGenreLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the LayoutParams here; the actual attachment is the addView
    // below, so inflate returns this layout's own LinearLayout.
    View root = inflater.inflate(R.layout.v2_search_home_genre_link_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeGenreLinkInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.genre_link_info_recycler_view;
      RecyclerView genreLinkInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (genreLinkInfoRecyclerView == null) {
        break missingId;
      }

      // title is a generic id name, but the lookup only covers the views under rootView, so a
      // title elsewhere on screen is not matched.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if bind is given a root of another
      // type, even when both children were found.
      return new SearchHomeGenreLinkInfoBinding((LinearLayout) rootView, genreLinkInfoRecyclerView,
          title);
    }
    // If the RecyclerView is missing, id is still R.id.genre_link_info_recycler_view and title is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
