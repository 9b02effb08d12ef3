/*
 * Wraps the view_head_up layout: a FrameLayout root holding a LinearLayout, an icon, a close
 * control and three text views for title, subtitle and body. Both inflate methods funnel into
 * bind, which resolves the six children in a fixed order. It builds the instance only when all six
 * exist; otherwise it throws with the name of the first missing id.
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

public final class HeadUpViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bodyView;

  /**
   * Declared as a FrameLayout rather than a Button, so the layout must use FrameLayout or a
   * subclass under close_button, or bind throws a ClassCastException.
   */
  @NonNull
  public final FrameLayout closeButton;

  @NonNull
  public final ImageView icon;

  /**
   * Looked up under the root_view id but stored as rootLayout; it is a LinearLayout found beneath
   * the root and is a different object from the FrameLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView subTitleView;

  @NonNull
  public final TextView titleView;

  private HeadUpViewBinding(@NonNull FrameLayout rootView, @NonNull TextView bodyView,
      @NonNull FrameLayout closeButton, @NonNull ImageView icon, @NonNull LinearLayout rootLayout,
      @NonNull TextView subTitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.bodyView = bodyView;
    this.closeButton = closeButton;
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.subTitleView = subTitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadUpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadUpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_head_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadUpViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The ids mix camel case (bodyView, subTitleView, titleView) and snake case (close_button,
      // root_view). Each must match the XML exactly, or that lookup returns null and bind ends in
      // the exception below.
      id = R.id.bodyView;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.close_button;
      FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.root_view;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      TextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new HeadUpViewBinding((FrameLayout) rootView, bodyView, closeButton, icon, rootLayout,
          subTitleView, titleView);
    }
    // Resolves the failed id to its resource name, so the exception names, for example,
    // id/subTitleView when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
