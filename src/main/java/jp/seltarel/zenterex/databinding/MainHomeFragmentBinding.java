/*
 * Binds the main home layout, a FrameLayout root, to six typed child views: a fragment container,
 * a gradient background and its parent frame, two floating buttons of app view classes, and a menu
 * bar. inflate builds the tree and hands it to bind, which looks up each id in a fixed order and
 * throws with the resource name of the first absent one. Only when all six are found does the
 * private constructor run, so each field is non-null afterwards.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.AdRewardGachaFloatingButton;
import jp.seltarel.zenterex.kotlin.view.ChallengeFloatingButton;
import jp.seltarel.zenterex.kotlin.view.ServiceHomeMenuBar;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class MainHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdRewardGachaFloatingButton dailyBonusButton;

  /**
   * A FrameLayout under R.id.fragment_container, separate from the root FrameLayout that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ResizableCustomImageView gradationBg;

  /**
   * Looked up by its own id, R.id.gradation_bg_parent, independently of gradationBg; bind does not
   * check how the two views are related.
   */
  @NonNull
  public final FrameLayout gradationBgParent;

  @NonNull
  public final ChallengeFloatingButton lottieChallengeButton;

  @NonNull
  public final ServiceHomeMenuBar menuBar;

  private MainHomeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AdRewardGachaFloatingButton dailyBonusButton,
      @NonNull FrameLayout fragmentContainer, @NonNull ResizableCustomImageView gradationBg,
      @NonNull FrameLayout gradationBgParent,
      @NonNull ChallengeFloatingButton lottieChallengeButton, @NonNull ServiceHomeMenuBar menuBar) {
    this.rootView = rootView;
    this.dailyBonusButton = dailyBonusButton;
    this.fragmentContainer = fragmentContainer;
    this.gradationBg = gradationBg;
    this.gradationBgParent = gradationBgParent;
    this.lottieChallengeButton = lottieChallengeButton;
    this.menuBar = menuBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to the
    // parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.main_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainHomeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.daily_bonus_button;
      // The typed locals enforce the custom view classes: a view of another class under this id
      // throws ClassCastException here rather than being treated as missing.
      AdRewardGachaFloatingButton dailyBonusButton = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.gradation_bg;
      ResizableCustomImageView gradationBg = ViewBindings.findChildViewById(rootView, id);
      if (gradationBg == null) {
        break missingId;
      }

      id = R.id.gradation_bg_parent;
      FrameLayout gradationBgParent = ViewBindings.findChildViewById(rootView, id);
      if (gradationBgParent == null) {
        break missingId;
      }

      id = R.id.lottie_challenge_button;
      ChallengeFloatingButton lottieChallengeButton = ViewBindings.findChildViewById(rootView, id);
      if (lottieChallengeButton == null) {
        break missingId;
      }

      id = R.id.menu_bar;
      ServiceHomeMenuBar menuBar = ViewBindings.findChildViewById(rootView, id);
      if (menuBar == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind must receive the layout's top FrameLayout itself,
      // not one of its children.
      return new MainHomeFragmentBinding((FrameLayout) rootView, dailyBonusButton, fragmentContainer,
          gradationBg, gradationBgParent, lottieChallengeButton, menuBar);
    }
    // Resolves the failing id, for example R.id.menu_bar when only the menu bar is absent, to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
