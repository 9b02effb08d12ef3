/*
 * Gives typed access to one row of the custom_dialog_pick_report_list_item layout: a LinearLayout
 * root, also exposed as itemRootView, an ImageView and a title TextView. bind verifies both
 * children before constructing, so the private constructor only receives non-null views.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class PickReportListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final ImageView selectItemImage;

  @NonNull
  public final TextView title;

  private PickReportListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRootView, @NonNull ImageView selectItemImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.selectItemImage = selectItemImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickReportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only, and addView below attaches the root on request.
    View root = inflater.inflate(R.layout.custom_dialog_pick_report_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickReportListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the other bindings' child lookups, the root cast comes first here. A root that is
      // not a LinearLayout fails with ClassCastException before any missing-view check runs.
      LinearLayout itemRootView = (LinearLayout) rootView;

      // The ImageView field is named selectItemImage but is looked up by R.id.select_item.
      id = R.id.select_item;
      ImageView selectItemImage = ViewBindings.findChildViewById(rootView, id);
      if (selectItemImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PickReportListItemBinding((LinearLayout) rootView, itemRootView, selectItemImage,
          title);
    }
    // id holds whichever of select_item or title was not found. For example, it is select_item
    // when the row has neither.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
