/*
 * Binds the R.layout.list_item_weekday_header layout: a LinearLayout root with two LinearLayout
 * areas, an ImageView and two TextViews. bind finds all five required descendants by id, hands
 * them to the private constructor, and throws a NullPointerException with the resource name of the
 * first missing one.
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

public final class WeekdayHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * popupClickArea and sortArea share the LinearLayout type, so only their ids tell them apart in
   * bind and in the constructor's argument order.
   */
  @NonNull
  public final LinearLayout popupClickArea;

  @NonNull
  public final LinearLayout sortArea;

  @NonNull
  public final ImageView sortImage;

  @NonNull
  public final TextView sortName;

  @NonNull
  public final TextView title;

  private WeekdayHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popupClickArea, @NonNull LinearLayout sortArea,
      @NonNull ImageView sortImage, @NonNull TextView sortName, @NonNull TextView title) {
    this.rootView = rootView;
    this.popupClickArea = popupClickArea;
    this.sortArea = sortArea;
    this.sortImage = sortImage;
    this.sortName = sortName;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekdayHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekdayHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; when attachToParent is true it must be
    // non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.list_item_weekday_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekdayHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each step records its id before searching, so a break carries the failing id out; with both
    // sort_image and title absent, only sort_image is reported because it is looked up first.
    missingId: {
      id = R.id.popup_click_area;
      LinearLayout popupClickArea = ViewBindings.findChildViewById(rootView, id);
      if (popupClickArea == null) {
        break missingId;
      }

      id = R.id.sort_area;
      LinearLayout sortArea = ViewBindings.findChildViewById(rootView, id);
      if (sortArea == null) {
        break missingId;
      }

      id = R.id.sort_image;
      ImageView sortImage = ViewBindings.findChildViewById(rootView, id);
      if (sortImage == null) {
        break missingId;
      }

      id = R.id.sort_name;
      TextView sortName = ViewBindings.findChildViewById(rootView, id);
      if (sortName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new WeekdayHeaderBinding((LinearLayout) rootView, popupClickArea, sortArea, sortImage,
          sortName, title);
    }
    // Looks up the resource name for the id left by the failed step, so the message names the
    // layout entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
