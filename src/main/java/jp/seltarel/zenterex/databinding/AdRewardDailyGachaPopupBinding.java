/*
 * Wraps the dialog_ad_reward_daily_gacha_popup layout and exposes its root LinearLayout and five
 * child views as typed final fields. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up each child by id and calls the private constructor only when all five are found,
 * so a built instance never holds a null view.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class AdRewardDailyGachaPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView popupButton;

  @NonNull
  public final ImageView popupImage;

  @NonNull
  public final TextView remainCountText;

  private AdRewardDailyGachaPopupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull LinearLayout mainLayout,
      @NonNull TextView popupButton, @NonNull ImageView popupImage,
      @NonNull TextView remainCountText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.mainLayout = mainLayout;
    this.popupButton = popupButton;
    this.popupImage = popupImage;
    this.remainCountText = remainCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdRewardDailyGachaPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and gets no LayoutParams from a parent; adding
    // it to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdRewardDailyGachaPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, inflate would return the parent instead of
    // this layout's root, and bind would then get the wrong view. A given parent only supplies
    // LayoutParams, and attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_ad_reward_daily_gacha_popup, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdRewardDailyGachaPopupBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.popup_button;
      TextView popupButton = ViewBindings.findChildViewById(rootView, id);
      if (popupButton == null) {
        break missingId;
      }

      id = R.id.popup_image;
      ImageView popupImage = ViewBindings.findChildViewById(rootView, id);
      if (popupImage == null) {
        break missingId;
      }

      id = R.id.remain_count_text;
      TextView remainCountText = ViewBindings.findChildViewById(rootView, id);
      if (remainCountText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout, for example when bind is handed the root of a different
      // layout.
      return new AdRewardDailyGachaPopupBinding((LinearLayout) rootView, closeButton, mainLayout,
          popupButton, popupImage, remainCountText);
    }
    // id still holds the lookup that failed. For example, if only popup_image is absent, the three
    // lookups before it pass, id is R.id.popup_image, and the message ends with the resource name
    // in package:id/popup_image form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
