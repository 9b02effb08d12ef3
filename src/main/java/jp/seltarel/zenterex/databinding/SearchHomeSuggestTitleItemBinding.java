/*
 * Binds a LinearLayout-rooted suggestion title row to typed fields for the root and its title
 * text. inflate inflates the layout resource and passes the root to bind. bind casts the root,
 * looks up the title, and either constructs the binding or throws with the missing title's
 * resource name. getRoot and itemRootView both reach the same LinearLayout.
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

public final class SearchHomeSuggestTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView title;

  private SearchHomeSuggestTitleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHomeSuggestTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeSuggestTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so bind receives the inflated root. parent is added to only when
    // attachToParent is true and must then be non-null.
    View root = inflater.inflate(R.layout.v2_search_home_suggest_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeSuggestTitleItemBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    missingId: {
      // Taken from the root by cast, with no ID lookup. A root that is not a LinearLayout throws
      // ClassCastException here, before id has been assigned.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.title;
      // This is the only lookup, so a break here is the only path to the throw, and id is then
      // R.id.title.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The first two arguments are the same object, so itemRootView always equals getRoot.
      return new SearchHomeSuggestTitleItemBinding((LinearLayout) rootView, itemRootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
