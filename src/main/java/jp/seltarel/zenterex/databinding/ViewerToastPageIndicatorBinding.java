/*
 * Binds the viewer_toast_page_indicator layout: a RelativeLayout root that also serves as the
 * toast field, plus two TextViews. inflate creates the tree detached, attaches it only when asked,
 * and calls bind. bind takes the toast directly from the root and looks up the two text views by
 * id. If either text view is missing, bind throws a NullPointerException naming the first one not
 * found.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ViewerToastPageIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout toast;

  @NonNull
  public final TextView toastPageIndicator;

  @NonNull
  public final TextView toastTotalPageIndicator;

  private ViewerToastPageIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout toast, @NonNull TextView toastPageIndicator,
      @NonNull TextView toastTotalPageIndicator) {
    this.rootView = rootView;
    this.toast = toast;
    this.toastPageIndicator = toastPageIndicator;
    this.toastTotalPageIndicator = toastTotalPageIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerToastPageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerToastPageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the toast cast in bind applies to the layout's own root; attaching
    // later needs a non-null parent.
    View root = inflater.inflate(R.layout.viewer_toast_page_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerToastPageIndicatorBinding bind(@NonNull View rootView) {
    // The toast is the root view itself, so it is taken by casting instead of a lookup. A root
    // that is not a RelativeLayout fails here before any child is searched.
    RelativeLayout toast = (RelativeLayout) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.toast_page_indicator;
      TextView toastPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (toastPageIndicator == null) {
        break missingId;
      }

      // Reached only after toast_page_indicator was found, so an early exit here leaves id set to
      // toast_total_page_indicator.
      id = R.id.toast_total_page_indicator;
      TextView toastTotalPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (toastTotalPageIndicator == null) {
        break missingId;
      }

      return new ViewerToastPageIndicatorBinding((RelativeLayout) rootView, toast,
          toastPageIndicator, toastTotalPageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
