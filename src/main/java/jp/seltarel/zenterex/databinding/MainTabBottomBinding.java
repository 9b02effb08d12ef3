/*
 * Gives typed access to the four tab containers of a bottom tab bar whose root is a FrameLayout.
 * inflate builds the layout and hands its root to bind, which looks up tab_1 through tab_4 in that
 * order and stops at the first one missing. The object then only exposes the views it found.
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

public final class MainTabBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout tab1;

  @NonNull
  public final LinearLayout tab2;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final LinearLayout tab4;

  private MainTabBottomBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout tab1,
      @NonNull LinearLayout tab2, @NonNull LinearLayout tab3, @NonNull LinearLayout tab4) {
    this.rootView = rootView;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form with no parent, so no layout params are derived and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the tab bar root itself, which
    // bind needs; a given parent only supplies layout params until addView attaches it below.
    View root = inflater.inflate(R.layout.v2_activity_main_tab_bottom_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabBottomBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id set to the tab being sought: if tab_3 is absent, tab_4 is never
    // checked and the exception names tab_3.
    missingId: {
      id = R.id.tab_1;
      LinearLayout tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab_2;
      LinearLayout tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tab_3;
      LinearLayout tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tab_4;
      LinearLayout tab4 = ViewBindings.findChildViewById(rootView, id);
      if (tab4 == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root class fails here with ClassCastException.
      return new MainTabBottomBinding((FrameLayout) rootView, tab1, tab2, tab3, tab4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
