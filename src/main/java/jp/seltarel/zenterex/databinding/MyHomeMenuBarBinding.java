/*
 * Holds direct references to the views of the home menu bar layout: a ConstraintLayout root with
 * guidelines, images, a Lottie animation, a progress bar, a barrier and a group. inflate builds
 * the layout from R.layout.my_home_menu_bar and delegates to bind, and bind can also be given a
 * view inflated elsewhere. bind resolves all 22 children by id, in the order the fields are
 * declared, and stops at the first one that is absent. The constructor is private, so bind is the
 * only way an instance is made, and every field is set once to a view bind has already checked for
 * null.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;

public final class MyHomeMenuBarBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline, Barrier and Group are ConstraintLayout helper views, but bind treats them as
   * required like any visible child, so they must exist in the inflated hierarchy.
   */
  @NonNull
  public final Guideline guideLeft;

  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final ImageView myHomeArrowImg;

  @NonNull
  public final ImageView myHomeBg;

  @NonNull
  public final FrameLayout myHomeCardView;

  /**
   * A ConstraintLayout below the root, distinct from rootView; it is found by id among the root's
   * descendants, so the root's own id would not satisfy this lookup.
   */
  @NonNull
  public final ConstraintLayout myHomeLayout;

  @NonNull
  public final ImageView myHomeReset;

  @NonNull
  public final ImageView myHomeTextImg;

  @NonNull
  public final ImageView presentBadge;

  @NonNull
  public final ImageView presentIconImg;

  @NonNull
  public final LottieAnimationView presentLottie;

  /**
   * Typed as plain View, so any View subclass carrying this id satisfies the lookup without a
   * narrower cast.
   */
  @NonNull
  public final View presentLottieBottomMarginSpace;

  @NonNull
  public final ImageView profileImg;

  @NonNull
  public final MaterialCardView profileImgBg;

  @NonNull
  public final Barrier readLevelEndBarrier;

  @NonNull
  public final TextView readLevelLabel;

  @NonNull
  public final View readLevelLayout;

  @NonNull
  public final TextView readLevelNumberTxt;

  @NonNull
  public final ProgressBar readLevelProgressBar;

  @NonNull
  public final View resetClickArea;

  @NonNull
  public final Group resetGroup;

  /**
   * Stores the arguments without further checks; only bind calls it, after every lookup has
   * returned non-null.
   */
  private MyHomeMenuBarBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideLeft,
      @NonNull Guideline guideRight, @NonNull Guideline guideTop,
      @NonNull ImageView myHomeArrowImg, @NonNull ImageView myHomeBg,
      @NonNull FrameLayout myHomeCardView, @NonNull ConstraintLayout myHomeLayout,
      @NonNull ImageView myHomeReset, @NonNull ImageView myHomeTextImg,
      @NonNull ImageView presentBadge, @NonNull ImageView presentIconImg,
      @NonNull LottieAnimationView presentLottie, @NonNull View presentLottieBottomMarginSpace,
      @NonNull ImageView profileImg, @NonNull MaterialCardView profileImgBg,
      @NonNull Barrier readLevelEndBarrier, @NonNull TextView readLevelLabel,
      @NonNull View readLevelLayout, @NonNull TextView readLevelNumberTxt,
      @NonNull ProgressBar readLevelProgressBar, @NonNull View resetClickArea,
      @NonNull Group resetGroup) {
    this.rootView = rootView;
    this.guideLeft = guideLeft;
    this.guideRight = guideRight;
    this.guideTop = guideTop;
    this.myHomeArrowImg = myHomeArrowImg;
    this.myHomeBg = myHomeBg;
    this.myHomeCardView = myHomeCardView;
    this.myHomeLayout = myHomeLayout;
    this.myHomeReset = myHomeReset;
    this.myHomeTextImg = myHomeTextImg;
    this.presentBadge = presentBadge;
    this.presentIconImg = presentIconImg;
    this.presentLottie = presentLottie;
    this.presentLottieBottomMarginSpace = presentLottieBottomMarginSpace;
    this.profileImg = profileImg;
    this.profileImgBg = profileImgBg;
    this.readLevelEndBarrier = readLevelEndBarrier;
    this.readLevelLabel = readLevelLabel;
    this.readLevelLayout = readLevelLayout;
    this.readLevelNumberTxt = readLevelNumberTxt;
    this.readLevelProgressBar = readLevelProgressBar;
    this.resetClickArea = resetClickArea;
    this.resetGroup = resetGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyHomeMenuBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached menu bar: no parent and no attaching, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyHomeMenuBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater so it returns the menu bar root; with true it
    // would return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.my_home_menu_bar, parent, false);
    // Attaching is done explicitly afterwards, and attachToParent true requires a non-null parent
    // because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the menu bar root, not parent, so lookups stay within the menu bar's own
    // subtree whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static MyHomeMenuBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // The labeled block lets each failed check jump straight to the error code with id still set
    // to the failing resource id; the block ends in a return, so the error code runs only after a
    // break.
    missingId: {
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup, in which case this first lookup already fails.
      id = R.id.guide_left;
      Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guide_right;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.guide_top;
      Guideline guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.my_home_arrow_img;
      ImageView myHomeArrowImg = ViewBindings.findChildViewById(rootView, id);
      if (myHomeArrowImg == null) {
        break missingId;
      }

      id = R.id.my_home_bg;
      ImageView myHomeBg = ViewBindings.findChildViewById(rootView, id);
      if (myHomeBg == null) {
        break missingId;
      }

      id = R.id.my_home_card_view;
      FrameLayout myHomeCardView = ViewBindings.findChildViewById(rootView, id);
      if (myHomeCardView == null) {
        break missingId;
      }

      id = R.id.my_home_layout;
      ConstraintLayout myHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (myHomeLayout == null) {
        break missingId;
      }

      id = R.id.my_home_reset;
      ImageView myHomeReset = ViewBindings.findChildViewById(rootView, id);
      if (myHomeReset == null) {
        break missingId;
      }

      id = R.id.my_home_text_img;
      ImageView myHomeTextImg = ViewBindings.findChildViewById(rootView, id);
      if (myHomeTextImg == null) {
        break missingId;
      }

      id = R.id.present_badge;
      ImageView presentBadge = ViewBindings.findChildViewById(rootView, id);
      if (presentBadge == null) {
        break missingId;
      }

      id = R.id.present_icon_img;
      ImageView presentIconImg = ViewBindings.findChildViewById(rootView, id);
      if (presentIconImg == null) {
        break missingId;
      }

      id = R.id.present_lottie;
      LottieAnimationView presentLottie = ViewBindings.findChildViewById(rootView, id);
      if (presentLottie == null) {
        break missingId;
      }

      id = R.id.present_lottie_bottom_margin_space;
      View presentLottieBottomMarginSpace = ViewBindings.findChildViewById(rootView, id);
      if (presentLottieBottomMarginSpace == null) {
        break missingId;
      }

      id = R.id.profile_img;
      ImageView profileImg = ViewBindings.findChildViewById(rootView, id);
      if (profileImg == null) {
        break missingId;
      }

      id = R.id.profile_img_bg;
      MaterialCardView profileImgBg = ViewBindings.findChildViewById(rootView, id);
      if (profileImgBg == null) {
        break missingId;
      }

      id = R.id.read_level_end_barrier;
      Barrier readLevelEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (readLevelEndBarrier == null) {
        break missingId;
      }

      id = R.id.read_level_label;
      TextView readLevelLabel = ViewBindings.findChildViewById(rootView, id);
      if (readLevelLabel == null) {
        break missingId;
      }

      id = R.id.read_level_layout;
      View readLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (readLevelLayout == null) {
        break missingId;
      }

      id = R.id.read_level_number_txt;
      TextView readLevelNumberTxt = ViewBindings.findChildViewById(rootView, id);
      if (readLevelNumberTxt == null) {
        break missingId;
      }

      id = R.id.read_level_progress_bar;
      ProgressBar readLevelProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (readLevelProgressBar == null) {
        break missingId;
      }

      id = R.id.reset_click_area;
      View resetClickArea = ViewBindings.findChildViewById(rootView, id);
      if (resetClickArea == null) {
        break missingId;
      }

      id = R.id.reset_group;
      Group resetGroup = ViewBindings.findChildViewById(rootView, id);
      if (resetGroup == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another type passes all 22
      // lookups yet throws ClassCastException here.
      return new MyHomeMenuBarBinding((ConstraintLayout) rootView, guideLeft, guideRight, guideTop,
          myHomeArrowImg, myHomeBg, myHomeCardView, myHomeLayout, myHomeReset, myHomeTextImg,
          presentBadge, presentIconImg, presentLottie, presentLottieBottomMarginSpace, profileImg,
          profileImgBg, readLevelEndBarrier, readLevelLabel, readLevelLayout, readLevelNumberTxt,
          readLevelProgressBar, resetClickArea, resetGroup);
    }
    // For example, if both my_home_bg and profile_img are missing, id is R.id.my_home_bg because
    // that check comes first, and the message ends with a name of the form
    // <package>:id/my_home_bg.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means callers of bind or inflate never
    // receive a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
