/*
 * Wraps the attendance stamp list item layout, whose FrameLayout root holds a check-in date, an
 * image, a number, a stamp layout and a title. Callers either inflate a new item, optionally
 * attaching it to a parent, or bind an existing root. Both routes run bind, which resolves the
 * children by id in a fixed order and throws on the first one that is absent, so an instance
 * exists only when all five were found.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * A view binding class for the layout resource
 * {@code list_item_attendance_recycler_view_normal_stamp_layout.xml}.
 * <p>As a convenience, you can use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new instance of
 * this class.</p>
 */
public final class AttendanceStampItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView checkInDate;

  @NonNull
  public final ImageView image;

  /**
   * Refers to the same FrameLayout as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final TextView number;

  @NonNull
  public final LinearLayout stampLayout;

  @NonNull
  public final TextView title;

  private AttendanceStampItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView checkInDate, @NonNull ImageView image,
      @NonNull FrameLayout itemRootView, @NonNull TextView number,
      @NonNull LinearLayout stampLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkInDate = checkInDate;
    this.image = image;
    this.itemRootView = itemRootView;
    this.number = number;
    this.stampLayout = stampLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceStampItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceStampItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; when attachToParent
    // is true the parent must be non-null, because the root is added to it directly.
    View root = inflater.inflate(R.layout.list_item_attendance_recycler_view_normal_stamp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceStampItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the id of the first
    // missing view, which the code after the block turns into a resource name. For example, if
    // check_in_date and image exist but number does not, the exception names number.
    missingId: {
      id = R.id.check_in_date;
      TextView checkInDate = ViewBindings.findChildViewById(rootView, id);
      if (checkInDate == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is the item view itself, so it is cast rather than searched for and never takes
      // the missing-id path; a root of another type throws ClassCastException.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.stamp_layout;
      LinearLayout stampLayout = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AttendanceStampItemBinding((FrameLayout) rootView, checkInDate, image,
          itemRootView, number, stampLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
