/*
 * Inflates or wraps a LinearLayout-rooted layout that pairs a FrameLayout container with a
 * ScrollableTagView. inflate hands the root to bind after an optional addView. bind looks up both
 * children by id and returns a binding only when both exist, otherwise throwing
 * NullPointerException with the missing id's resource name.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ScrollableTagView;

/**
 * Binds R.layout.fragment_pick_search_keyword: a LinearLayout root with fragmentContainer,
 * scrollableTagView.
 */
public final class FragmentPickSearchKeywordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ScrollableTagView scrollableTagView;

  private FragmentPickSearchKeywordBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ScrollableTagView scrollableTagView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.scrollableTagView = scrollableTagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickSearchKeywordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickSearchKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind. A true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pick_search_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickSearchKeywordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.scrollable_tag_view;
      // The generic lookup result is assigned to the ScrollableTagView type. A view of another
      // class under this id fails with ClassCastException.
      ScrollableTagView scrollableTagView = ViewBindings.findChildViewById(rootView, id);
      if (scrollableTagView == null) {
        break missingId;
      }

      return new FragmentPickSearchKeywordBinding((LinearLayout) rootView, fragmentContainer,
          scrollableTagView);
    }
    // id still holds the lookup that returned null, checked in the order fragment_container then
    // scrollable_tag_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
