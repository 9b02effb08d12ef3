/*
 * Inflates or wraps a FrameLayout-rooted tab strip layout whose only required child is a
 * LinearLayout with the tab_layout id. inflate ends in bind, which returns the binding when that
 * child is found and otherwise throws NullPointerException with its resource name.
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

/**
 * Binds R.layout.free_maga_weekly_tab: a FrameLayout root with tabLayout.
 */
public final class FreeMagaWeeklyTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout tabLayout;

  private FreeMagaWeeklyTabBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeMagaWeeklyTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeMagaWeeklyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root for bind. attachToParent true needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.free_maga_weekly_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeMagaWeeklyTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is shared with the TabLayout in the free-word search binding. Each binding types
      // the view by its own layout.
      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException.
      return new FreeMagaWeeklyTabBinding((FrameLayout) rootView, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
