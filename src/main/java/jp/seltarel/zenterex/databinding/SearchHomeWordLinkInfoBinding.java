/*
 * Wraps the tree of R.layout.v2_search_home_word_link_info, a LinearLayout root exposing a link
 * container, a ScrollableTagView and a title text. inflate builds the tree and passes it to bind.
 * bind resolves the three children in the order link, tag view, title. It returns the binding when
 * all three are found and otherwise throws, naming the first id that is missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ScrollableTagView;

/**
 * バインドクラス
 */
public final class SearchHomeWordLinkInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * FrameLayout container for the link; callers attach click handling to it rather than to a text
   * view.
   */
  @NonNull
  public final FrameLayout allSearchKeywordLink;

  /**
   * Custom tag view that holds the keyword tags.
   */
  @NonNull
  public final ScrollableTagView tagScrollView;

  @NonNull
  public final TextView title;

  private SearchHomeWordLinkInfoBinding(@NonNull LinearLayout root,
      @NonNull FrameLayout allSearchKeywordLink, @NonNull ScrollableTagView tagScrollView,
      @NonNull TextView title) {
    this.root = root;
    this.allSearchKeywordLink = allSearchKeywordLink;
    this.tagScrollView = tagScrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchHomeWordLinkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHomeWordLinkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; if attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.v2_search_home_word_link_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHomeWordLinkInfoBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.all_search_keyword_link;
      // Searches below rootView; the root itself is never matched.
      FrameLayout allSearchKeywordLink = ViewBindings.findChildViewById(rootView, id);
      if (allSearchKeywordLink == null) {
        break missingId;
      }

      id = R.id.tag_scroll_view;
      // Checked only after the link container has been found, so a missing link hides whether this
      // view is present.
      ScrollableTagView tagScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tagScrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a FrameLayout or other root type throws
      // ClassCastException here.
      return new SearchHomeWordLinkInfoBinding((LinearLayout) rootView, allSearchKeywordLink,
          tagScrollView, title);
    }
    // Example: with tag_scroll_view and title both absent, the break happens at tag_scroll_view,
    // so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
