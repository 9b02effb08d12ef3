/*
 * Binds the main tab screen layout: a ConstraintLayout root holding bottom and left tab
 * LinearLayouts and five FrameLayouts. inflate produces the root and passes it to bind. bind looks
 * up seven children by id in a fixed order, exits to an error at the first one missing, and
 * otherwise builds the binding. rootLayout is not a child lookup but the root itself, so it and
 * getRoot return the same object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class V2ActivityMainTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomTabLayout;

  @NonNull
  public final FrameLayout fragmentBookshelf;

  @NonNull
  public final FrameLayout fragmentHome;

  @NonNull
  public final FrameLayout fragmentMypage;

  @NonNull
  public final FrameLayout fragmentParent;

  @NonNull
  public final FrameLayout fragmentRanking;

  @NonNull
  public final LinearLayout leftTabLayout;

  /**
   * Same object as rootView. bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Parameters follow the field order. rootView and rootLayout receive the same view.
   */
  private V2ActivityMainTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomTabLayout, @NonNull FrameLayout fragmentBookshelf,
      @NonNull FrameLayout fragmentHome, @NonNull FrameLayout fragmentMypage,
      @NonNull FrameLayout fragmentParent, @NonNull FrameLayout fragmentRanking,
      @NonNull LinearLayout leftTabLayout, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.bottomTabLayout = bottomTabLayout;
    this.fragmentBookshelf = fragmentBookshelf;
    this.fragmentHome = fragmentHome;
    this.fragmentMypage = fragmentMypage;
    this.fragmentParent = fragmentParent;
    this.fragmentRanking = fragmentRanking;
    this.leftTabLayout = leftTabLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ActivityMainTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached, and no parent is used to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ActivityMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that root is this layout's ConstraintLayout rather than the
    // parent. The manual addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_activity_main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2ActivityMainTabBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Seven lookups run in the order below. A break leaves id at the first missing one, so only
    // that view is named even if more are absent.
    missingId: {
      id = R.id.bottom_tab_layout;
      // The lookup casts to the declared type, so a view with this id but of another class throws
      // ClassCastException instead of the missing-view error.
      LinearLayout bottomTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_bookshelf;
      FrameLayout fragmentBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookshelf == null) {
        break missingId;
      }

      id = R.id.fragment_home;
      FrameLayout fragmentHome = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHome == null) {
        break missingId;
      }

      id = R.id.fragment_mypage;
      FrameLayout fragmentMypage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMypage == null) {
        break missingId;
      }

      id = R.id.fragment_parent;
      FrameLayout fragmentParent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParent == null) {
        break missingId;
      }

      id = R.id.fragment_ranking;
      FrameLayout fragmentRanking = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRanking == null) {
        break missingId;
      }

      id = R.id.left_tab_layout;
      LinearLayout leftTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftTabLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after all
      // seven lookups succeed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new V2ActivityMainTabBinding((ConstraintLayout) rootView, bottomTabLayout,
          fragmentBookshelf, fragmentHome, fragmentMypage, fragmentParent, fragmentRanking,
          leftTabLayout, rootLayout);
    }
    // The int id becomes its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
