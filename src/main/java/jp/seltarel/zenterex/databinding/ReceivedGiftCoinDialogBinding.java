/*
 * Wraps the activity_received_gift_coin_dialog layout, whose FrameLayout root contains a close
 * control, three text views and an image; the root itself is also exposed as rootContainer. Both
 * inflate methods end in bind, which looks up five children by id in a fixed order. Once all five
 * are found, bind reuses the root for the sixth field. The first missing id stops the search and
 * is reported in a NullPointerException.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ReceivedGiftCoinDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LinearLayout, while HeadUpViewBinding binds a FrameLayout under the same close_button
   * id. Each layout resolves the shared id to its own view type, so the field type must match this
   * layout's XML.
   */
  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final TextView coinInfo;

  @NonNull
  public final TextView expiredAtInfo;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView messageInfo;

  @NonNull
  public final FrameLayout rootContainer;

  private ReceivedGiftCoinDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout closeButton, @NonNull TextView coinInfo, @NonNull TextView expiredAtInfo,
      @NonNull ImageView giftImage, @NonNull TextView messageInfo,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.coinInfo = coinInfo;
    this.expiredAtInfo = expiredAtInfo;
    this.giftImage = giftImage;
    this.messageInfo = messageInfo;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceivedGiftCoinDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceivedGiftCoinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, with parent used only for the root's layout params; attachToParent true
    // with a null parent fails at addView before bind runs.
    View root = inflater.inflate(R.layout.activity_received_gift_coin_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceivedGiftCoinDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A failed lookup leaves the block with id holding the first missing id in the order
    // close_button, coin_info, expired_at_info, gift_image, message_info.
    missingId: {
      id = R.id.close_button;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.coin_info;
      TextView coinInfo = ViewBindings.findChildViewById(rootView, id);
      if (coinInfo == null) {
        break missingId;
      }

      id = R.id.expired_at_info;
      TextView expiredAtInfo = ViewBindings.findChildViewById(rootView, id);
      if (expiredAtInfo == null) {
        break missingId;
      }

      id = R.id.gift_image;
      ImageView giftImage = ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }

      id = R.id.message_info;
      TextView messageInfo = ViewBindings.findChildViewById(rootView, id);
      if (messageInfo == null) {
        break missingId;
      }

      // rootContainer needs no lookup because it is the root itself. As a result, rootContainer
      // and getRoot() return the same object, and this step cannot fail for a missing id; a root
      // that is not a FrameLayout throws a ClassCastException here.
      FrameLayout rootContainer = (FrameLayout) rootView;

      return new ReceivedGiftCoinDialogBinding((FrameLayout) rootView, closeButton, coinInfo,
          expiredAtInfo, giftImage, messageInfo, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
