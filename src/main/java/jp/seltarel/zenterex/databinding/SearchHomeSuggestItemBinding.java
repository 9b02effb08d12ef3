/*
 * Binds one search suggestion row: a LinearLayout root with title and description text views. bind
 * resolves description, then title, and throws with the missing id's name if either is absent; it
 * reuses the root as itemRoot.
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

public final class SearchHomeSuggestItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Same object as the private rootView, so code can reach the row root either here or through
   * getRoot.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final TextView title;

  private SearchHomeSuggestItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull LinearLayout itemRoot, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.itemRoot = itemRoot;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeSuggestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeSuggestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true the row is added with addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_search_home_suggest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeSuggestItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // itemRoot is the root, so it is cast rather than searched for among the children; this step
      // cannot break out of the block, and a root of another type throws ClassCastException.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SearchHomeSuggestItemBinding((LinearLayout) rootView, description, itemRoot,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
