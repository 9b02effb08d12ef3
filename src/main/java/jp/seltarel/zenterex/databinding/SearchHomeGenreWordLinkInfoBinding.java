/*
 * Binds the genre word-link section layout, a LinearLayout root holding a title TextView and a
 * ScrollableTagView, and exposes both children as public fields. Each inflate overload inflates
 * the layout and passes its root to bind, which checks the two children and builds the instance.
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
import jp.seltarel.zenterex.kotlin.view.ScrollableTagView;

public final class SearchHomeGenreWordLinkInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires the view under tag_scroll_view to be a ScrollableTagView; a view of another
   * class there throws ClassCastException on assignment.
   */
  @NonNull
  public final ScrollableTagView tagScrollView;

  @NonNull
  public final TextView title;

  private SearchHomeGenreWordLinkInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollableTagView tagScrollView, @NonNull TextView title) {
    this.rootView = rootView;
    this.tagScrollView = tagScrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeGenreWordLinkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeGenreWordLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.v2_search_home_genre_word_link_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeGenreWordLinkInfoBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // id tracks the current lookup. tag_scroll_view is checked before title, so if both are
    // missing, the message names tag_scroll_view.
    missingId: {
      id = R.id.tag_scroll_view;
      ScrollableTagView tagScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tagScrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children are
      // found.
      return new SearchHomeGenreWordLinkInfoBinding((LinearLayout) rootView, tagScrollView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
