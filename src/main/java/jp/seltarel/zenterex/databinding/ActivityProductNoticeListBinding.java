/*
 * Binds the notice-list layout's views to typed fields. Both inflate overloads inflate the view
 * without attaching it, add it to the parent only when asked, and pass it to bind. bind looks up
 * the close button, the notice list and the title below the root, and throws if one is absent. The
 * root FrameLayout serves as both getRoot and containerLayout, so those two are the same object.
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

public final class ActivityProductNoticeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout noticeList;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView title;

  private ActivityProductNoticeListBinding(@NonNull FrameLayout rootLayout,
      @NonNull ImageView closeButton, @NonNull LinearLayout noticeList,
      @NonNull FrameLayout containerLayout, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.noticeList = noticeList;
    this.containerLayout = containerLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityProductNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from it without
    // adding the view, so attachToParent true needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.activity_product_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductNoticeListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to it for the error below.
    int id;
    // The lookups run in a fixed order, so when several views are absent the error names the first
    // one tried: close_button, then notice_list, then title.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.notice_list;
      LinearLayout noticeList = ViewBindings.findChildViewById(rootView, id);
      if (noticeList == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, since the lookups search only below it. A
      // root that is not a FrameLayout throws ClassCastException here.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityProductNoticeListBinding((FrameLayout) rootView, closeButton, noticeList,
          containerLayout, title);
    }
    // This gives the full resource name, for example jp.seltarel.zenterex:id/title when only the
    // title lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
