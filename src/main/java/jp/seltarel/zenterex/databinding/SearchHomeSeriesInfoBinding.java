/*
 * Binds the series info section of the search home screen, giving typed access to its RecyclerView
 * and its title text. inflate creates the section's view tree and passes it to bind. bind looks up
 * the two children by id and wraps them together with the LinearLayout root. Nothing here sets an
 * adapter or text; the class only holds references.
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

public final class SearchHomeSeriesInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView seriesInfoRecyclerView;

  @NonNull
  public final TextView title;

  private SearchHomeSeriesInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView seriesInfoRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.seriesInfoRecyclerView = seriesInfoRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeSeriesInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeSeriesInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only provides layout parameters; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_search_home_series_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeSeriesInfoBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.series_info_recycler_view;
      RecyclerView seriesInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (seriesInfoRecyclerView == null) {
        break missingId;
      }

      // Looked up only after the list is found, so when both are absent the message names
      // series_info_recycler_view.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root is another type.
      return new SearchHomeSeriesInfoBinding((LinearLayout) rootView, seriesInfoRecyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
