/*
 * Inflates R.layout.product_preview_fragment_layout and binds its FrameLayout root to a
 * CircularProgressIndicator, a RecyclerView, a LinearLayout and a TextView. Either inflate
 * overload passes the root to bind, which also accepts a view inflated elsewhere. bind finds the
 * four children by id in field order and constructs the binding only when each is found. A missing
 * id ends in a NullPointerException naming that id, so a broken layout fails at bind time rather
 * than when a field is first used.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import jp.seltarel.zenterex.R;

public final class ProductPreviewFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout startViewerLayout;

  @NonNull
  public final TextView startViewerMessage;

  /**
   * Private: bind is the only caller, so every argument has already been found and is non-null.
   */
  private ProductPreviewFragmentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout startViewerLayout, @NonNull TextView startViewerMessage) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.startViewerLayout = startViewerLayout;
    this.startViewerMessage = startViewerMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductPreviewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and without parent layout params; the caller must add getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPreviewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. The parent only shapes the root's layout params,
    // and the addView below attaches it at most once.
    View root = inflater.inflate(R.layout.product_preview_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPreviewFragmentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of missingId with its id set.
    int id;
    missingId: {
      id = R.id.progress_indicator;
      // Must be the Material CircularProgressIndicator class; a different widget under
      // progress_indicator fails the implicit cast here with ClassCastException.
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Checked after progress_indicator, so if both are missing the exception names
      // progress_indicator.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_viewer_layout;
      LinearLayout startViewerLayout = ViewBindings.findChildViewById(rootView, id);
      if (startViewerLayout == null) {
        break missingId;
      }

      id = R.id.start_viewer_message;
      TextView startViewerMessage = ViewBindings.findChildViewById(rootView, id);
      if (startViewerMessage == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires the layout's top element to
      // be a FrameLayout.
      return new ProductPreviewFragmentLayoutBinding((FrameLayout) rootView, progressIndicator,
          recyclerView, startViewerLayout, startViewerMessage);
    }
    // Only reached by a break. id holds the first missing id in lookup order; for example, a
    // layout without start_viewer_message reports that id, rendered by getResourceName as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
