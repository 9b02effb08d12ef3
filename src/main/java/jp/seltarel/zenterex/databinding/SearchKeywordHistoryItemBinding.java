/*
 * Binds one row of the search keyword history: a delete ImageView and a keyword TextView under a
 * LinearLayout root, which is also exposed as itemRootView. bind checks delete, then takes the
 * root, then checks keyword. It throws a NullPointerException naming the first of the two ids that
 * is missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class SearchKeywordHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  /**
   * The same object as rootView. bind assigns the root itself here with no lookup, so itemRootView
   * and getRoot() return one view.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView keyword;

  private SearchKeywordHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView delete,
      @NonNull LinearLayout itemRootView, @NonNull TextView keyword) {
    this.rootView = rootView;
    this.delete = delete;
    this.itemRootView = itemRootView;
    this.keyword = keyword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKeywordHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchKeywordHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams matching the parent. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.v2_search_home_search_keyword_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchKeywordHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Sets no id and cannot break. The cast runs before keyword is looked up, so a root that is
      // not a LinearLayout throws ClassCastException even if keyword is also missing.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.keyword;
      TextView keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      return new SearchKeywordHistoryItemBinding((LinearLayout) rootView, delete, itemRootView,
          keyword);
    }
    // For example, if keyword is absent, id is R.id.keyword, and the message names it in the form
    // package:id/keyword. A missing delete is reported first, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
