/*
 * Wraps the activity_all_search_keywords layout and exposes its back button, tab layout and view
 * pager beside the LinearLayout root. Both inflate overloads build the view tree and pass it to
 * bind. bind looks each view up by id and stores it in a final field, so every field is non-null
 * once an instance exists. If a view is missing, bind throws a NullPointerException and no binding
 * is returned.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import jp.seltarel.zenterex.R;

public final class AllSearchKeywordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final TabLayout searchKeywordsTabLayout;

  @NonNull
  public final ViewPager2 searchKeywordsViewPager;

  private AllSearchKeywordsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull TabLayout searchKeywordsTabLayout,
      @NonNull ViewPager2 searchKeywordsViewPager) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.searchKeywordsTabLayout = searchKeywordsTabLayout;
    this.searchKeywordsViewPager = searchKeywordsViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSearchKeywordsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllSearchKeywordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. Attaching, when
    // asked for, is done by addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View view = inflater.inflate(R.layout.activity_all_search_keywords, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AllSearchKeywordsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported when that view is missing.
    int id;
    // Each step sets id before its lookup and breaks out on null, so code after the block sees the
    // id of the first missing view. The return inside is reached only when all three views are
    // found.
    missingId: {
      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.search_keywords_tab_layout;
      TabLayout searchKeywordsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchKeywordsTabLayout == null) {
        break missingId;
      }

      id = R.id.search_keywords_view_pager;
      ViewPager2 searchKeywordsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (searchKeywordsViewPager == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout, or it fails with
      // ClassCastException.
      return new AllSearchKeywordsBinding((LinearLayout) rootView, actionBarBackButton,
          searchKeywordsTabLayout, searchKeywordsViewPager);
    }
    // The message names the first missing id in lookup order, for example
    // "jp.seltarel.zenterex:id/search_keywords_view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
