/*
 * Binds the sale_type_tab_tooltip layout: a FrameLayout root with one TextView. bind finds the
 * TextView under the framework id android.R.id.text1 rather than an app id, and exposes the root a
 * second time as tooltipLayout.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class SaleTypeTabTooltipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by android.R.id.text1, so the layout must give the text view that framework id.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout tooltipLayout;

  private SaleTypeTabTooltipBinding(@NonNull FrameLayout rootView, @NonNull TextView textView,
      @NonNull FrameLayout tooltipLayout) {
    this.rootView = rootView;
    this.textView = textView;
    this.tooltipLayout = tooltipLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaleTypeTabTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaleTypeTabTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when requested, is the separate addView
    // step.
    View root = inflater.inflate(R.layout.sale_type_tab_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaleTypeTabTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing text1 is reported through getResourceName like an app id, so the message gives
      // the framework's name for it.
      TextView textView = ViewBindings.findChildViewById(rootView, android.R.id.text1);
      if (textView == null) {
        id = android.R.id.text1;
        break missingId;
      }
      // No lookup happens here: tooltipLayout is the root cast to FrameLayout, the same object
      // getRoot returns.
      FrameLayout tooltipLayout = (FrameLayout) rootView;

      return new SaleTypeTabTooltipBinding((FrameLayout) rootView, textView, tooltipLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
