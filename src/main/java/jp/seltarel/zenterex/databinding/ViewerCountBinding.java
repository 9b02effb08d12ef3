/*
 * Binds the viewer_count layout to typed fields. Both inflate overloads build the view tree,
 * optionally add it to a parent, then pass it to bind. bind looks up the five required children by
 * ID and hands them to the private constructor. bind can also wrap a tree that was inflated
 * elsewhere. The object only holds references and never changes the views.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.robinhood.ticker.TickerView;
import jp.seltarel.zenterex.R;

/**
 * Binds R.layout.viewer_count: a FrameLayout root with countLayout, largeCount, largeCountLayout,
 * largeTickerView, tickerView.
 */
public final class ViewerCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final LottieAnimationView largeCount;

  @NonNull
  public final LinearLayout largeCountLayout;

  @NonNull
  public final TickerView largeTickerView;

  @NonNull
  public final TickerView tickerView;

  private ViewerCountBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout countLayout,
      @NonNull LottieAnimationView largeCount, @NonNull LinearLayout largeCountLayout,
      @NonNull TickerView largeTickerView, @NonNull TickerView tickerView) {
    this.rootView = rootView;
    this.countLayout = countLayout;
    this.largeCount = largeCount;
    this.largeCountLayout = largeCountLayout;
    this.largeTickerView = largeTickerView;
    this.tickerView = tickerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerCountBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against any parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned root is always the layout's own
    // FrameLayout and never the parent.
    View root = inflater.inflate(R.layout.viewer_count, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerCountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id naming the first absent
    // child. Later children are not checked.
    missingId: {
      id = R.id.count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.large_count;
      LottieAnimationView largeCount = ViewBindings.findChildViewById(rootView, id);
      if (largeCount == null) {
        break missingId;
      }

      id = R.id.large_count_layout;
      LinearLayout largeCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (largeCountLayout == null) {
        break missingId;
      }

      id = R.id.large_ticker_view;
      TickerView largeTickerView = ViewBindings.findChildViewById(rootView, id);
      if (largeTickerView == null) {
        break missingId;
      }

      id = R.id.ticker_view;
      TickerView tickerView = ViewBindings.findChildViewById(rootView, id);
      if (tickerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ViewerCountBinding((FrameLayout) rootView, countLayout, largeCount,
          largeCountLayout, largeTickerView, tickerView);
    }
    // The message carries the package:type/entry form of the ID, for example
    // jp.seltarel.zenterex:id/large_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
