/*
 * Holds direct references to the views of a screen layout with a close button, a title bar, a list
 * and an enclosing container. The inflate overloads build the view tree and pass its root to bind.
 * bind resolves the four children in a fixed order, then casts the root to LinearLayout and stores
 * everything in final fields. Callers read the public fields afterwards, and nothing is looked up
 * again.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class AttendancePrizeFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final FrameLayout titleBarLayoutView;

  private AttendancePrizeFeedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton, @NonNull LinearLayout layoutView,
      @NonNull RecyclerView listRecyclerView, @NonNull FrameLayout titleBarLayoutView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.layoutView = layoutView;
    this.listRecyclerView = listRecyclerView;
    this.titleBarLayoutView = titleBarLayoutView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendancePrizeFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, because the inflater has no
    // container to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendancePrizeFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_attendance_prize_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendancePrizeFeedBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    // Lookups run close button, layout view, list, title bar. If only the list is absent, id holds
    // R.id.list_recycler_view when the block is left, so the message names that resource and the
    // title bar is never checked.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.title_bar_layout_view;
      FrameLayout titleBarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayoutView == null) {
        break missingId;
      }

      return new AttendancePrizeFeedBinding((LinearLayout) rootView, closeButton, layoutView,
          listRecyclerView, titleBarLayoutView);
    }
    // getResourceName turns the numeric id into the package:type/entry name used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
