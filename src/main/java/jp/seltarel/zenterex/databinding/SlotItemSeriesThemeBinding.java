/*
 * Binds the slot_item_series_theme layout. Its LinearLayout root holds two RecyclerViews, a
 * product area frame, a network error block with its text and restart label, and an included
 * product tile exposed as its own binding. inflate creates the layout without attaching it to the
 * parent, then hands the root to bind. bind resolves each id in order and throws, naming the first
 * one missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class SlotItemSeriesThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a view: bind wraps the view found under
   * dummy_product_for_space with ProductListTileBinding.bind.
   */
  @NonNull
  public final ProductListTileBinding dummyProductForSpace;

  @NonNull
  public final ConstraintLayout networkError;

  @NonNull
  public final TextView networkText;

  @NonNull
  public final FrameLayout productArea;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final TextView restartButton;

  @NonNull
  public final RecyclerView seriesInfoRecyclerView;

  private SlotItemSeriesThemeBinding(@NonNull LinearLayout rootView,
      @NonNull ProductListTileBinding dummyProductForSpace,
      @NonNull ConstraintLayout networkError, @NonNull TextView networkText,
      @NonNull FrameLayout productArea, @NonNull RecyclerView productRecyclerView,
      @NonNull TextView restartButton, @NonNull RecyclerView seriesInfoRecyclerView) {
    this.rootView = rootView;
    this.dummyProductForSpace = dummyProductForSpace;
    this.networkError = networkError;
    this.networkText = networkText;
    this.productArea = productArea;
    this.productRecyclerView = productRecyclerView;
    this.restartButton = restartButton;
    this.seriesInfoRecyclerView = seriesInfoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlotItemSeriesThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dummy_product_for_space;
      // Looked up as a plain View because only the nested binding below needs its concrete child
      // views.
      View dummyProductForSpace = ViewBindings.findChildViewById(rootView, id);
      if (dummyProductForSpace == null) {
        break missingId;
      }
      // The nested bind runs before network_error and the other ids are looked up, so whatever it
      // does with the tile's contents happens first.
      ProductListTileBinding binding_dummyProductForSpace = ProductListTileBinding.bind(dummyProductForSpace);

      id = R.id.network_error;
      ConstraintLayout networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
        break missingId;
      }

      id = R.id.network_text;
      TextView networkText = ViewBindings.findChildViewById(rootView, id);
      if (networkText == null) {
        break missingId;
      }

      id = R.id.product_area;
      FrameLayout productArea = ViewBindings.findChildViewById(rootView, id);
      if (productArea == null) {
        break missingId;
      }

      id = R.id.product_recycler_view;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.restart_button;
      TextView restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.series_info_recycler_view;
      RecyclerView seriesInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (seriesInfoRecyclerView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a LinearLayout
      // throws ClassCastException only once all views were found.
      return new SlotItemSeriesThemeBinding((LinearLayout) rootView, binding_dummyProductForSpace,
          networkError, networkText, productArea, productRecyclerView, restartButton,
          seriesInfoRecyclerView);
    }
    // Names the first id that failed; lookups after it were skipped by the break, so only that one
    // view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SlotItemSeriesThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlotItemSeriesThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but the view is not attached during inflation;
    // attaching happens below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.slot_item_series_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
