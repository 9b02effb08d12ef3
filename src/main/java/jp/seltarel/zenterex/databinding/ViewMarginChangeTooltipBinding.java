/*
 * Binds the margin change tooltip layout, a LinearLayout root with four required TextViews.
 * inflate builds the tree from R.layout.view_margin_change_tooltip, and bind finds the four views
 * by id and hands them to the private constructor.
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

public final class ViewMarginChangeTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectFirst;

  @NonNull
  public final TextView selectForth;

  @NonNull
  public final TextView selectSecond;

  @NonNull
  public final TextView selectThird;

  private ViewMarginChangeTooltipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectFirst, @NonNull TextView selectForth,
      @NonNull TextView selectSecond, @NonNull TextView selectThird) {
    this.rootView = rootView;
    this.selectFirst = selectFirst;
    this.selectForth = selectForth;
    this.selectSecond = selectSecond;
    this.selectThird = selectThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarginChangeTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarginChangeTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind expects. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_margin_change_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarginChangeTooltipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups follow alphabetical id order, select_first, select_forth, select_second,
    // select_third, and the constructor parameters use that same order. If select_second and
    // select_third are both absent, id holds select_second when the block exits, so only that view
    // is named.
    missingId: {
      id = R.id.select_first;
      TextView selectFirst = ViewBindings.findChildViewById(rootView, id);
      if (selectFirst == null) {
        break missingId;
      }

      id = R.id.select_forth;
      TextView selectForth = ViewBindings.findChildViewById(rootView, id);
      if (selectForth == null) {
        break missingId;
      }

      id = R.id.select_second;
      TextView selectSecond = ViewBindings.findChildViewById(rootView, id);
      if (selectSecond == null) {
        break missingId;
      }

      id = R.id.select_third;
      TextView selectThird = ViewBindings.findChildViewById(rootView, id);
      if (selectThird == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed. A root that is not a
      // LinearLayout therefore fails with ClassCastException rather than the missing-id exception.
      return new ViewMarginChangeTooltipBinding((LinearLayout) rootView, selectFirst, selectForth,
          selectSecond, selectThird);
    }
    // getResourceName throws Resources.NotFoundException if id is not in the resource table, and
    // that exception then replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
