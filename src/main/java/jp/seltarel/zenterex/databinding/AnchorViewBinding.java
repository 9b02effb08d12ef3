/*
 * Wraps the anchor_view layout: a HorizontalScrollView root whose single required child,
 * contentLayout, is looked up by bind. Both inflate overloads inflate without attaching, add the
 * root to the parent if asked, and then delegate to bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class AnchorViewBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  private AnchorViewBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnchorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.anchor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchorViewBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the failed id is already known and is
    // reported directly. The search covers only the views under rootView, so the same id elsewhere
    // on screen is not picked up.
    LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
    if (contentLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.content_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes bind was given this layout's HorizontalScrollView root. Anything else
    // throws ClassCastException here, even after the child lookup has passed.
    return new AnchorViewBinding((HorizontalScrollView) rootView, contentLayout);
  }
}
