/*
 * Wraps the v2_activity_product_detail_view_pager_content layout, a LinearLayout holding one
 * ResizableCustomImageView. inflate builds the view tree and hands it to bind; bind can also wrap
 * a root inflated elsewhere, and it throws if the image is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

/**
 * A view binding class for the layout resource
 * {@code v2_activity_product_detail_view_pager_content.xml}.
 * <p>As a convenience, you can use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new instance of
 * this class.</p>
 */
public final class ProductDetailViewPagerContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ResizableCustomImageView image;

  private ProductDetailViewPagerContentBinding(@NonNull LinearLayout rootView,
      @NonNull ResizableCustomImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailViewPagerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailViewPagerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params; the root is attached by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_activity_product_detail_view_pager_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailViewPagerContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      // The declared type fixes the expected class, so a child with id image that is not a
      // ResizableCustomImageView throws ClassCastException rather than the missing-id exception.
      ResizableCustomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ProductDetailViewPagerContentBinding((LinearLayout) rootView, image);
    }
    // Only image is looked up, so this line is reached just when it is absent, and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
