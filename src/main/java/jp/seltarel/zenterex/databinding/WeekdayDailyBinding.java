/*
 * Binds layout fragment_weekday_daily, a FrameLayout root containing five views found by id: a
 * loading ProgressBar, a header FrameLayout, a LinearLayout with id network_error_message, a
 * RecyclerView and a retry Button. inflate builds the tree and calls bind, which stops at the
 * first missing child and throws with its resource name. swipeRefreshLayout is not looked up; it
 * is the root itself. Each field is assigned once in the constructor.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class WeekdayDailyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar dataLoadingProgressBar;

  @NonNull
  public final FrameLayout headerViewContainer;

  @NonNull
  public final LinearLayout networkErrorMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button retryButton;

  /**
   * Typed FrameLayout and holds the root view, the same object getRoot returns; no view with this
   * id is looked up.
   */
  @NonNull
  public final FrameLayout swipeRefreshLayout;

  private WeekdayDailyBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar dataLoadingProgressBar, @NonNull FrameLayout headerViewContainer,
      @NonNull LinearLayout networkErrorMessage, @NonNull RecyclerView recyclerView,
      @NonNull Button retryButton, @NonNull FrameLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.dataLoadingProgressBar = dataLoadingProgressBar;
    this.headerViewContainer = headerViewContainer;
    this.networkErrorMessage = networkErrorMessage;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekdayDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekdayDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching happens by addView and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_weekday_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekdayDailyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookup order is progress bar, header, error message, recycler view, then retry button. For
    // example, a layout lacking both recycler_view and retry_button reports recycler_view.
    missingId: {
      id = R.id.data_loading_progress_bar;
      ProgressBar dataLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dataLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.header_view_container;
      FrameLayout headerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerViewContainer == null) {
        break missingId;
      }

      id = R.id.network_error_message;
      LinearLayout networkErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorMessage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // This cast is reached only when every child exists. A root that is not a FrameLayout then
      // fails here with ClassCastException rather than with the missing-view error.
      FrameLayout swipeRefreshLayout = (FrameLayout) rootView;

      return new WeekdayDailyBinding((FrameLayout) rootView, dataLoadingProgressBar,
          headerViewContainer, networkErrorMessage, recyclerView, retryButton, swipeRefreshLayout);
    }
    // id still holds the last id tried, which is the one that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
