/*
 * Binds the coin-back campaign dialog layout, whose root is a ScrollView, and exposes its texts,
 * close image, share row, content and result containers, Lottie view and a padding view as public
 * fields. The inflate overloads inflate the layout and defer to bind. bind looks up each child and
 * fails with a NullPointerException naming the first missing id; otherwise it hands every view to
 * the private constructor. The scrollView field and getRoot refer to the same root object, not to
 * a separate child.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.seltarel.zenterex.R;

public final class DialogCoinBackCampaignBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bonusCoinText;

  @NonNull
  public final TextView bonusPercentText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LinearLayout resultLayout;

  /**
   * Holds the root itself, cast in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout shareButton;

  /**
   * Declared as plain View, so any widget class with this id satisfies the lookup, and callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View topPaddingView;

  @NonNull
  public final TextView useCoinText;

  /**
   * Called only from bind, where rootView and scrollView arrive as the same instance.
   */
  private DialogCoinBackCampaignBinding(@NonNull ScrollView rootView,
      @NonNull TextView bonusCoinText, @NonNull TextView bonusPercentText,
      @NonNull ImageView closeButton, @NonNull TextView commentText,
      @NonNull LinearLayout contentLayout, @NonNull LottieAnimationView lottieView,
      @NonNull LinearLayout resultLayout, @NonNull ScrollView scrollView,
      @NonNull LinearLayout shareButton, @NonNull View topPaddingView,
      @NonNull TextView useCoinText) {
    this.rootView = rootView;
    this.bonusCoinText = bonusCoinText;
    this.bonusPercentText = bonusPercentText;
    this.closeButton = closeButton;
    this.commentText = commentText;
    this.contentLayout = contentLayout;
    this.lottieView = lottieView;
    this.resultLayout = resultLayout;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.topPaddingView = topPaddingView;
    this.useCoinText = useCoinText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinBackCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinBackCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attaching waits for addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_coin_back_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinBackCampaignBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in field-name order and id is updated before each one, so a break leaves id
    // naming the first child that is absent in that order.
    missingId: {
      id = R.id.bonus_coin_text;
      TextView bonusCoinText = ViewBindings.findChildViewById(rootView, id);
      if (bonusCoinText == null) {
        break missingId;
      }

      id = R.id.bonus_percent_text;
      TextView bonusPercentText = ViewBindings.findChildViewById(rootView, id);
      if (bonusPercentText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      // The scrollView field is taken from the root itself rather than found by id. A root that is
      // not a ScrollView throws ClassCastException here, before share_button and the later
      // children are looked up.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.share_button;
      LinearLayout shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.top_padding_view;
      View topPaddingView = ViewBindings.findChildViewById(rootView, id);
      if (topPaddingView == null) {
        break missingId;
      }

      id = R.id.use_coin_text;
      TextView useCoinText = ViewBindings.findChildViewById(rootView, id);
      if (useCoinText == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so by this point it cannot fail.
      return new DialogCoinBackCampaignBinding((ScrollView) rootView, bonusCoinText,
          bonusPercentText, closeButton, commentText, contentLayout, lottieView, resultLayout,
          scrollView, shareButton, topPaddingView, useCoinText);
    }
    // Reached only by a break. getResourceName turns the stored id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
