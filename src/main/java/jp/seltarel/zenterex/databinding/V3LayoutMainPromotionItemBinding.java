/*
 * Wraps one promotion item layout with a FrameLayout root, exposing a ResizableCustomImageView and
 * a TextView. inflate creates the hierarchy and then calls bind, and bind can also be used on an
 * already inflated view. A missing child stops the lookup and raises a NullPointerException naming
 * the absent id.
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
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class V3LayoutMainPromotionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ResizableCustomImageView bigImageView;

  @NonNull
  public final TextView message;

  private V3LayoutMainPromotionItemBinding(@NonNull FrameLayout rootView,
      @NonNull ResizableCustomImageView bigImageView, @NonNull TextView message) {
    this.rootView = rootView;
    this.bigImageView = bigImageView;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V3LayoutMainPromotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V3LayoutMainPromotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v3_layout_main_promotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V3LayoutMainPromotionItemBinding bind(@NonNull View rootView) {
    // Only two lookups are made. If big_image_view is absent, the message names it and message is
    // never searched for.
    int id;
    missingId: {
      id = R.id.big_image_view;
      ResizableCustomImageView bigImageView = ViewBindings.findChildViewById(rootView, id);
      if (bigImageView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast requires the given root to be a FrameLayout; any other type throws
      // ClassCastException.
      return new V3LayoutMainPromotionItemBinding((FrameLayout) rootView, bigImageView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
