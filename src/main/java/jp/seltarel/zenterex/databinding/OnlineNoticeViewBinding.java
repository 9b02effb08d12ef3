/*
 * Gives typed access to the close button and restart link of the online_notice_view layout and to
 * its ConstraintLayout root. inflate builds the view detached and calls bind, which looks up the
 * two children in order and throws a NullPointerException naming the first one missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class OnlineNoticeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout closeButton;

  @NonNull
  public final TextView restartLink;

  /**
   * Refers to the same object as the root returned by getRoot; bind assigns it from the root
   * rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  private OnlineNoticeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout closeButton, @NonNull TextView restartLink,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.restartLink = restartLink;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineNoticeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineNoticeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; when attachToParent is true the view is added below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.online_notice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineNoticeViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.close_button;
      FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.restart_link;
      TextView restartLink = ViewBindings.findChildViewById(rootView, id);
      if (restartLink == null) {
        break missingId;
      }

      // No lookup and no break here: the container is the root itself, cast from the view passed
      // in.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new OnlineNoticeViewBinding((ConstraintLayout) rootView, closeButton, restartLink,
          rootContainer);
    }
    // Reached only by a break; id holds the last id tried, e.g. R.id.restart_link when the close
    // button was found but the link was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
