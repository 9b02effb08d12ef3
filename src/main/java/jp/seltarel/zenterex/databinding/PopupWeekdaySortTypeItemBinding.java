/*
 * Binds a popup row layout whose LinearLayout root holds a check icon and a title. inflate
 * produces the root and passes it to bind. bind looks up both children by id, check icon first,
 * and builds the binding. A missing child ends in a NullPointerException naming that id.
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

public final class PopupWeekdaySortTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView title;

  private PopupWeekdaySortTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWeekdaySortTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWeekdaySortTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_weekday_sort_type_item, parent, false);
    // parent must be non-null here. It is added by hand because the inflater was told not to
    // attach, which keeps root as the inflated row itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWeekdaySortTypeItemBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // id holds the id of the lookup that just ran, so after a break it names the missing view. If
    // both views are missing, only check_icon is reported because it is looked up first.
    missingId: {
      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException instead.
      return new PopupWeekdaySortTypeItemBinding((LinearLayout) rootView, checkIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
