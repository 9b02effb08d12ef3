/*
 * Gives typed access to the views of the custom_dialog_header layout: a FrameLayout root holding
 * three ImageViews and a LinearLayout. Both inflate overloads build the tree and pass its root to
 * bind. bind looks each child id up in a fixed order and constructs the binding only when every
 * lookup succeeds; otherwise it throws before any binding exists.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CustomDialogHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView coinChargeRankImage;

  @NonNull
  public final ImageView coinChargeRankMargin;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView headerBackground;

  private CustomDialogHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView coinChargeRankImage, @NonNull ImageView coinChargeRankMargin,
      @NonNull LinearLayout content, @NonNull ImageView headerBackground) {
    this.root = rootView;
    this.coinChargeRankImage = coinChargeRankImage;
    this.coinChargeRankMargin = coinChargeRankMargin;
    this.content = content;
    this.headerBackground = headerBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent still supplies the root's layout params without
    // adding it; attaching, when requested, is done by the addView below.
    View root = inflater.inflate(R.layout.custom_dialog_header, parent, false);
    // When attachToParent is true the parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogHeaderBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first child that was
    // not found.
    int id;
    missingId: {
      id = R.id.coin_charge_rank_image;
      ImageView coinChargeRankImage = ViewBindings.findChildViewById(rootView, id);
      if (coinChargeRankImage == null) {
        break missingId;
      }

      id = R.id.coin_charge_rank_margin;
      ImageView coinChargeRankMargin = ViewBindings.findChildViewById(rootView, id);
      if (coinChargeRankMargin == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      return new CustomDialogHeaderBinding((FrameLayout) rootView, coinChargeRankImage,
          coinChargeRankMargin, content, headerBackground);
    }
    // Example: if header_background is absent, id is still R.id.header_background here, and the
    // message ends with that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
