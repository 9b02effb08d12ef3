/*
 * Wraps the present_list_gift_view_holder_item_unreceived layout: a FrameLayout root with a delete
 * button, an expiry text and an included product area. The included area is found as a plain view
 * and handed to ProductThumbnailBinding.bind, so productLayout is a nested binding rather than a
 * view. Otherwise the flow matches the other bindings here: inflate, optionally attach, then
 * resolve children by id.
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

/**
 * A view binding class for the layout resource
 * {@code present_list_gift_view_holder_item_unreceived.xml}.
 * <p>As a convenience, you can use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new instance of
 * this class.</p>
 */
public final class PresentGiftUnreceivedItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout deleteButton;

  @NonNull
  public final TextView expiredAtText;

  /**
   * Holds the nested binding, whose root is the view with id product_layout inside this item.
   */
  @NonNull
  public final ProductThumbnailBinding productLayout;

  private PresentGiftUnreceivedItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout deleteButton, @NonNull TextView expiredAtText,
      @NonNull ProductThumbnailBinding productLayout) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.expiredAtText = expiredAtText;
    this.productLayout = productLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentGiftUnreceivedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentGiftUnreceivedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.present_list_gift_view_holder_item_unreceived, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentGiftUnreceivedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_button;
      FrameLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.expired_at_text;
      TextView expiredAtText = ViewBindings.findChildViewById(rootView, id);
      if (expiredAtText == null) {
        break missingId;
      }

      id = R.id.product_layout;
      // Typed as View because only its presence is checked here; the nested bind resolves the
      // included layout's own children.
      View productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }
      // Runs only after product_layout was found, so the missing-id path of this block does not
      // cover the thumbnail's inner views.
      ProductThumbnailBinding binding_productLayout = ProductThumbnailBinding.bind(productLayout);

      return new PresentGiftUnreceivedItemBinding((FrameLayout) rootView, deleteButton,
          expiredAtText, binding_productLayout);
    }
    // id still holds the last id assigned, which is the missing one: delete_button,
    // expired_at_text or product_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
