/*
 * Binds the attendance layout into one object of final, non-null fields. The layout is a
 * LinearLayout root holding a close ImageView, an inner LinearLayout and a RecyclerView. inflate
 * creates the tree from R.layout.activity_attendance and passes it to bind, which finds the three
 * children by id and fails on the first one that is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class AttendanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the private rootView, because bind assigns the root itself here
   * instead of looking up a child by id.
   */
  @NonNull
  public final LinearLayout attendanceRoot;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final RecyclerView listRecyclerView;

  private AttendanceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout attendanceRoot,
      @NonNull ImageView closeButton, @NonNull LinearLayout layoutView,
      @NonNull RecyclerView listRecyclerView) {
    this.rootView = rootView;
    this.attendanceRoot = attendanceRoot;
    this.closeButton = closeButton;
    this.layoutView = layoutView;
    this.listRecyclerView = listRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws a NullPointerException. With
    // false, the caller is responsible for attaching getRoot().
    View root = inflater.inflate(R.layout.activity_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException and
      // never reaches the missing-id message.
      LinearLayout attendanceRoot = (LinearLayout) rootView;

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.layout_view;
      LinearLayout layoutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      return new AttendanceBinding((LinearLayout) rootView, attendanceRoot, closeButton, layoutView,
          listRecyclerView);
    }
    // id holds the lookup that failed. For example, a missing layout_view means close_button was
    // found, and the message names layout_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
