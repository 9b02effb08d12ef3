/*
 * Wraps the channel top layout, whose FrameLayout root holds a back ImageButton, two TextView tab
 * labels, a BottomSlideRecyclerView and a nested FrameLayout. inflate builds the tree and hands it
 * to bind. bind resolves the five children in order and throws a NullPointerException naming the
 * first id it cannot find. A returned binding therefore has all five fields set.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.BottomSlideRecyclerView;

public final class ChannelTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton actionBarBackButton;

  /**
   * A FrameLayout found by id under the root. It is a separate view from rootView, even though
   * both share the same class.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Declared as the app's BottomSlideRecyclerView. If the view under my_channel_layout is another
   * class, the assignment in bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final BottomSlideRecyclerView myChannelLayout;

  @NonNull
  public final TextView tabListTextView;

  @NonNull
  public final TextView tabRecommendTextView;

  /**
   * Private, so instances come only from bind after all five lookups have returned non-null views.
   */
  private ChannelTopBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull FrameLayout fragmentContainer,
      @NonNull BottomSlideRecyclerView myChannelLayout, @NonNull TextView tabListTextView,
      @NonNull TextView tabRecommendTextView) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.fragmentContainer = fragmentContainer;
    this.myChannelLayout = myChannelLayout;
    this.tabListTextView = tabListTextView;
    this.tabRecommendTextView = tabRecommendTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelTopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams matching the parent,
    // while attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_channel_top, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the attach, so a layout with a missing view is still added to parent before bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static ChannelTopBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw below can report which one was missing.
    int id;
    missingId: {
      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.my_channel_layout;
      BottomSlideRecyclerView myChannelLayout = ViewBindings.findChildViewById(rootView, id);
      if (myChannelLayout == null) {
        break missingId;
      }

      id = R.id.tab_list_text_view;
      TextView tabListTextView = ViewBindings.findChildViewById(rootView, id);
      if (tabListTextView == null) {
        break missingId;
      }

      id = R.id.tab_recommend_text_view;
      TextView tabRecommendTextView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecommendTextView == null) {
        break missingId;
      }

      // The cast is the last step. A root that is not a FrameLayout fails here with
      // ClassCastException after all lookups have passed.
      return new ChannelTopBinding((FrameLayout) rootView, actionBarBackButton, fragmentContainer,
          myChannelLayout, tabListTextView, tabRecommendTextView);
    }
    // For example, if only tab_recommend_text_view is absent, the first four lookups pass, id is
    // left at R.id.tab_recommend_text_view, and the message names that resource in the form
    // package:id/tab_recommend_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
