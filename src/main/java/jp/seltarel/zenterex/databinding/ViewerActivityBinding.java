/*
 * Gives typed access to the views of the viewer_activity layout. These are a RelativeLayout root,
 * four edge indicator layouts with their labels, a list view and a view pager, and toast and alert
 * layouts. They also include a timer view, a container, and three nested layouts wrapped in their
 * own binding classes. inflate builds the tree and passes it to bind. bind resolves each child in
 * declaration order, hands each nested root to that nested binding's own bind, and throws a
 * NullPointerException naming the first id it cannot find. The root itself is reused as
 * viewerRootViewLayout without a lookup.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.UnlimitedViewTimerView;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImageViewerListView;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImageViewerViewPager;

public final class ViewerActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout customToastLayout;

  @NonNull
  public final LinearLayout listBottomEdgeLayout;

  @NonNull
  public final TextView listBottomEdgeText;

  @NonNull
  public final LinearLayout listLeftEdgeLayout;

  @NonNull
  public final TextView listLeftEdgeText;

  @NonNull
  public final LinearLayout listRightEdgeLayout;

  @NonNull
  public final TextView listRightEdgeText;

  @NonNull
  public final LinearLayout listTopEdgeLayout;

  @NonNull
  public final ImageView listTopEdgeText;

  @NonNull
  public final ImageViewerListView listView;

  /**
   * A nested binding rather than a view. The toast's root and children are reached through
   * NoticeToastBinding.
   */
  @NonNull
  public final NoticeToastBinding noticeToast;

  @NonNull
  public final LinearLayout twoPageTutorialToastLayout;

  @NonNull
  public final UnlimitedViewTimerView unlimitedReadTimerLayout;

  @NonNull
  public final ImageViewerViewPager viewPager;

  @NonNull
  public final FrameLayout viewerContainer;

  /**
   * Nested binding for the viewer menu, built from the view found under viewer_menu_layout.
   */
  @NonNull
  public final ViewerMenuBinding viewerMenuLayout;

  /**
   * Holds the same RelativeLayout object as rootView.
   */
  @NonNull
  public final RelativeLayout viewerRootViewLayout;

  @NonNull
  public final LinearLayout viewerSlowAlert;

  /**
   * Nested binding for the zoom indicator, created from the view with id viewer_zoom_indicator.
   */
  @NonNull
  public final ViewerZoomIndicatorBinding viewerZoomIndicator;

  private ViewerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout customToastLayout, @NonNull LinearLayout listBottomEdgeLayout,
      @NonNull TextView listBottomEdgeText, @NonNull LinearLayout listLeftEdgeLayout,
      @NonNull TextView listLeftEdgeText, @NonNull LinearLayout listRightEdgeLayout,
      @NonNull TextView listRightEdgeText, @NonNull LinearLayout listTopEdgeLayout,
      @NonNull ImageView listTopEdgeText, @NonNull ImageViewerListView listView,
      @NonNull NoticeToastBinding noticeToast,
      @NonNull LinearLayout twoPageTutorialToastLayout,
      @NonNull UnlimitedViewTimerView unlimitedReadTimerLayout,
      @NonNull ImageViewerViewPager viewPager, @NonNull FrameLayout viewerContainer,
      @NonNull ViewerMenuBinding viewerMenuLayout,
      @NonNull RelativeLayout viewerRootViewLayout, @NonNull LinearLayout viewerSlowAlert,
      @NonNull ViewerZoomIndicatorBinding viewerZoomIndicator) {
    this.rootView = rootView;
    this.customToastLayout = customToastLayout;
    this.listBottomEdgeLayout = listBottomEdgeLayout;
    this.listBottomEdgeText = listBottomEdgeText;
    this.listLeftEdgeLayout = listLeftEdgeLayout;
    this.listLeftEdgeText = listLeftEdgeText;
    this.listRightEdgeLayout = listRightEdgeLayout;
    this.listRightEdgeText = listRightEdgeText;
    this.listTopEdgeLayout = listTopEdgeLayout;
    this.listTopEdgeText = listTopEdgeText;
    this.listView = listView;
    this.noticeToast = noticeToast;
    this.twoPageTutorialToastLayout = twoPageTutorialToastLayout;
    this.unlimitedReadTimerLayout = unlimitedReadTimerLayout;
    this.viewPager = viewPager;
    this.viewerContainer = viewerContainer;
    this.viewerMenuLayout = viewerMenuLayout;
    this.viewerRootViewLayout = viewerRootViewLayout;
    this.viewerSlowAlert = viewerSlowAlert;
    this.viewerZoomIndicator = viewerZoomIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ViewerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching is done only through the addView below.
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.viewer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind does no inflating; it only searches below the given root, so it also works on a tree
   * inflated elsewhere.
   */
  @NonNull
  public static ViewerActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    // id holds the id of the lookup in progress, so the error path after the block names that
    // view. For example, if custom_toast_layout and the eight edge views are present but list_view
    // is absent, the message names list_view.
    missingId: {
      id = R.id.custom_toast_layout;
      LinearLayout customToastLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToastLayout == null) {
        break missingId;
      }

      id = R.id.list_bottom_edge_layout;
      LinearLayout listBottomEdgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (listBottomEdgeLayout == null) {
        break missingId;
      }

      id = R.id.list_bottom_edge_text;
      TextView listBottomEdgeText = ViewBindings.findChildViewById(rootView, id);
      if (listBottomEdgeText == null) {
        break missingId;
      }

      id = R.id.list_left_edge_layout;
      LinearLayout listLeftEdgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLeftEdgeLayout == null) {
        break missingId;
      }

      id = R.id.list_left_edge_text;
      TextView listLeftEdgeText = ViewBindings.findChildViewById(rootView, id);
      if (listLeftEdgeText == null) {
        break missingId;
      }

      id = R.id.list_right_edge_layout;
      LinearLayout listRightEdgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (listRightEdgeLayout == null) {
        break missingId;
      }

      id = R.id.list_right_edge_text;
      TextView listRightEdgeText = ViewBindings.findChildViewById(rootView, id);
      if (listRightEdgeText == null) {
        break missingId;
      }

      id = R.id.list_top_edge_layout;
      LinearLayout listTopEdgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (listTopEdgeLayout == null) {
        break missingId;
      }

      id = R.id.list_top_edge_text;
      ImageView listTopEdgeText = ViewBindings.findChildViewById(rootView, id);
      if (listTopEdgeText == null) {
        break missingId;
      }

      id = R.id.list_view;
      ImageViewerListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.notice_toast;
      // Found as a plain View and checked for null before any nested binding work. Any exception
      // from NoticeToastBinding.bind passes straight out of this method, not through the
      // missing-id branch.
      View noticeToast = ViewBindings.findChildViewById(rootView, id);
      if (noticeToast == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups. An exception from it ends bind before
      // twoPageTutorialToastLayout and the later views are checked.
      NoticeToastBinding binding_noticeToast = NoticeToastBinding.bind(noticeToast);

      id = R.id.two_page_tutorial_toast_layout;
      LinearLayout twoPageTutorialToastLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoPageTutorialToastLayout == null) {
        break missingId;
      }

      id = R.id.unlimited_read_timer_layout;
      UnlimitedViewTimerView unlimitedReadTimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedReadTimerLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ImageViewerViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewer_container;
      FrameLayout viewerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewerContainer == null) {
        break missingId;
      }

      id = R.id.viewer_menu_layout;
      // Same pattern as notice_toast: a null check here, then ViewerMenuBinding.bind on the found
      // view.
      View viewerMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerMenuLayout == null) {
        break missingId;
      }
      ViewerMenuBinding binding_viewerMenuLayout = ViewerMenuBinding.bind(viewerMenuLayout);

      // Cast, not lookup: this step does not change id and cannot take the missing-view branch.
      RelativeLayout viewerRootViewLayout = (RelativeLayout) rootView;

      id = R.id.viewer_slow_alert;
      LinearLayout viewerSlowAlert = ViewBindings.findChildViewById(rootView, id);
      if (viewerSlowAlert == null) {
        break missingId;
      }

      id = R.id.viewer_zoom_indicator;
      // Last lookup. If it succeeds, every required child has been found.
      View viewerZoomIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewerZoomIndicator == null) {
        break missingId;
      }
      // Runs only after all earlier lookups and nested binds succeeded, so a failure here cannot
      // hide an earlier missing id.
      ViewerZoomIndicatorBinding binding_viewerZoomIndicator = ViewerZoomIndicatorBinding.bind(viewerZoomIndicator);

      // The root must be a RelativeLayout or this cast throws ClassCastException. The nested
      // binding objects, not their root views, are stored.
      return new ViewerActivityBinding((RelativeLayout) rootView, customToastLayout,
          listBottomEdgeLayout, listBottomEdgeText, listLeftEdgeLayout, listLeftEdgeText,
          listRightEdgeLayout, listRightEdgeText, listTopEdgeLayout, listTopEdgeText, listView,
          binding_noticeToast, twoPageTutorialToastLayout, unlimitedReadTimerLayout, viewPager,
          viewerContainer, binding_viewerMenuLayout, viewerRootViewLayout, viewerSlowAlert,
          binding_viewerZoomIndicator);
    }
    // Reached only by break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
