/*
 * Holds typed references to the seventeen views of the custom_dialog_button_for_use_coin layout,
 * plus its FrameLayout root. Both inflate overloads build the tree and pass it to bind. bind
 * checks the ids one by one in a fixed order and either returns a fully filled binding or throws,
 * naming the first id it could not find. Every field is final and set once in the private
 * constructor, so a caller holding an instance can use any view without null checks.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CustomDialogButtonForUseCoinBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout balloon;

  @NonNull
  public final ImageView balloonArrow;

  @NonNull
  public final LinearLayout balloonBody;

  @NonNull
  public final ImageView balloonCoinIcon;

  @NonNull
  public final TextView balloonText;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView couponLimitText;

  @NonNull
  public final TextView couponNumText;

  @NonNull
  public final LinearLayout couponTextArea;

  @NonNull
  public final LinearLayout mainTextArea;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView strikethroughNumberText;

  @NonNull
  public final TextView textRight;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The parameter
   * order must match the argument order in the call at the end of bind, since several neighbours
   * share a type and a swap would still compile.
   */
  private CustomDialogButtonForUseCoinBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout balloon, @NonNull ImageView balloonArrow,
      @NonNull LinearLayout balloonBody, @NonNull ImageView balloonCoinIcon,
      @NonNull TextView balloonText, @NonNull TextView bottomText,
      @NonNull ConstraintLayout buttonLayout, @NonNull ImageView coinIcon,
      @NonNull ConstraintLayout content, @NonNull TextView couponLimitText,
      @NonNull TextView couponNumText, @NonNull LinearLayout couponTextArea,
      @NonNull LinearLayout mainTextArea, @NonNull TextView numberText,
      @NonNull TextView strikethroughNumberText, @NonNull TextView textRight,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.balloon = balloon;
    this.balloonArrow = balloonArrow;
    this.balloonBody = balloonBody;
    this.balloonCoinIcon = balloonCoinIcon;
    this.balloonText = balloonText;
    this.bottomText = bottomText;
    this.buttonLayout = buttonLayout;
    this.coinIcon = coinIcon;
    this.content = content;
    this.couponLimitText = couponLimitText;
    this.couponNumText = couponNumText;
    this.couponTextArea = couponTextArea;
    this.mainTextArea = mainTextArea;
    this.numberText = numberText;
    this.strikethroughNumberText = strikethroughNumberText;
    this.textRight = textRight;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogButtonForUseCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root carries no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogButtonForUseCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params. Attaching happens
    // through addView below, which needs a non-null parent when attachToParent is true.
    View view = inflater.inflate(R.layout.custom_dialog_button_for_use_coin, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CustomDialogButtonForUseCoinBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported when that view is missing.
    int id;
    // Lookups run in the order written and stop at the first null. For example, if both
    // coupon_limit_text and number_text were absent, the break happens at coupon_limit_text, and
    // number_text is never searched.
    missingId: {
      id = R.id.balloon;
      // findChildViewById is generic, so the declared type of the local sets the cast. A view of
      // another type under this id fails with ClassCastException at this assignment rather than
      // breaking out.
      LinearLayout balloon = ViewBindings.findChildViewById(rootView, id);
      if (balloon == null) {
        break missingId;
      }

      id = R.id.balloon_arrow;
      ImageView balloonArrow = ViewBindings.findChildViewById(rootView, id);
      if (balloonArrow == null) {
        break missingId;
      }

      id = R.id.balloon_body;
      LinearLayout balloonBody = ViewBindings.findChildViewById(rootView, id);
      if (balloonBody == null) {
        break missingId;
      }

      id = R.id.balloon_coin_icon;
      ImageView balloonCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (balloonCoinIcon == null) {
        break missingId;
      }

      id = R.id.balloon_text;
      TextView balloonText = ViewBindings.findChildViewById(rootView, id);
      if (balloonText == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.button_layout;
      // buttonLayout and content are both ConstraintLayout, so only their ids keep them apart.
      // Mixing up the two ids would compile and bind the wrong views.
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.coin_icon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.coupon_limit_text;
      TextView couponLimitText = ViewBindings.findChildViewById(rootView, id);
      if (couponLimitText == null) {
        break missingId;
      }

      id = R.id.coupon_num_text;
      TextView couponNumText = ViewBindings.findChildViewById(rootView, id);
      if (couponNumText == null) {
        break missingId;
      }

      id = R.id.coupon_text_area;
      LinearLayout couponTextArea = ViewBindings.findChildViewById(rootView, id);
      if (couponTextArea == null) {
        break missingId;
      }

      id = R.id.main_text_area;
      LinearLayout mainTextArea = ViewBindings.findChildViewById(rootView, id);
      if (mainTextArea == null) {
        break missingId;
      }

      id = R.id.number_text;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.strikethrough_number_text;
      TextView strikethroughNumberText = ViewBindings.findChildViewById(rootView, id);
      if (strikethroughNumberText == null) {
        break missingId;
      }

      id = R.id.text_right;
      // textRight and textView, like the other TextView fields, share one type, so the id alone
      // decides which view each field holds.
      TextView textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root cast needs the layout's top
      // view to be a FrameLayout.
      return new CustomDialogButtonForUseCoinBinding((FrameLayout) rootView, balloon, balloonArrow,
          balloonBody, balloonCoinIcon, balloonText, bottomText, buttonLayout, coinIcon, content,
          couponLimitText, couponNumText, couponTextArea, mainTextArea, numberText,
          strikethroughNumberText, textRight, textView);
    }
    // getResourceName returns the full "package:type/entry" form, for example
    // "jp.seltarel.zenterex:id/balloon".
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException; the cause is carried only in the message, through
    // the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
