/*
 * Binds the unlimited-view popup, a LinearLayout root holding a button container, an image, a
 * speech balloon with a coin-count text and a message text, and two ConstraintLayout Guidelines.
 * inflate builds the tree from the dialog layout resource and hands its root to bind. bind
 * resolves all seven children by id in field order and returns the binding only when each one
 * exists, so every public field is non-null. The first missing child ends the search and is named
 * in a NullPointerException. Callers position the balloon and animation through the guideline
 * references and fill the balloon texts.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class UnlimitedViewPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout rather than a Button, so the whole container is the tap target.
   */
  @NonNull
  public final LinearLayout button;

  @NonNull
  public final ImageView image;

  /**
   * This and unlimitedViewBalloonVerticalGuide are Guideline views, exposed so callers can move
   * them at runtime and shift the constraints that depend on them.
   */
  @NonNull
  public final Guideline unlimitedViewAnimVerticalGuide;

  @NonNull
  public final LinearLayout unlimitedViewBalloon;

  /**
   * A separate text view for the coin number lets it be set apart from the balloon message.
   */
  @NonNull
  public final TextView unlimitedViewBalloonCoinNum;

  @NonNull
  public final TextView unlimitedViewBalloonText;

  @NonNull
  public final Guideline unlimitedViewBalloonVerticalGuide;

  private UnlimitedViewPopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout button,
      @NonNull ImageView image, @NonNull Guideline unlimitedViewAnimVerticalGuide,
      @NonNull LinearLayout unlimitedViewBalloon,
      @NonNull TextView unlimitedViewBalloonCoinNum,
      @NonNull TextView unlimitedViewBalloonText,
      @NonNull Guideline unlimitedViewBalloonVerticalGuide) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.unlimitedViewAnimVerticalGuide = unlimitedViewAnimVerticalGuide;
    this.unlimitedViewBalloon = unlimitedViewBalloon;
    this.unlimitedViewBalloonCoinNum = unlimitedViewBalloonCoinNum;
    this.unlimitedViewBalloonText = unlimitedViewBalloonText;
    this.unlimitedViewBalloonVerticalGuide = unlimitedViewBalloonVerticalGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlimitedViewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlimitedViewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, is returned because attachToRoot is false; a parent, if
    // given, still supplies layout params, and attaching is done by hand.
    View root = inflater.inflate(R.layout.dialog_unlimited_view_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlimitedViewPopupBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // Lookup order is button, image, the anim guide, balloon, coin number, balloon text, balloon
    // guide; the first absent view decides the error.
    missingId: {
      id = R.id.button;
      LinearLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.unlimited_view_anim_vertical_guide;
      // Guidelines are looked up like ordinary views, so a layout that drops either guideline
      // fails binding just as a missing text view would.
      Guideline unlimitedViewAnimVerticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedViewAnimVerticalGuide == null) {
        break missingId;
      }

      id = R.id.unlimited_view_balloon;
      LinearLayout unlimitedViewBalloon = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedViewBalloon == null) {
        break missingId;
      }

      id = R.id.unlimited_view_balloon_coin_num;
      TextView unlimitedViewBalloonCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedViewBalloonCoinNum == null) {
        break missingId;
      }

      id = R.id.unlimited_view_balloon_text;
      TextView unlimitedViewBalloonText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedViewBalloonText == null) {
        break missingId;
      }

      id = R.id.unlimited_view_balloon_vertical_guide;
      Guideline unlimitedViewBalloonVerticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedViewBalloonVerticalGuide == null) {
        break missingId;
      }

      // The root has to be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new UnlimitedViewPopupBinding((LinearLayout) rootView, button, image,
          unlimitedViewAnimVerticalGuide, unlimitedViewBalloon, unlimitedViewBalloonCoinNum,
          unlimitedViewBalloonText, unlimitedViewBalloonVerticalGuide);
    }
    // Here id is the first missing view; e.g. without unlimited_view_balloon_text the message
    // names that id and unlimited_view_balloon_vertical_guide is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
