/*
 * Typed view binding for the main home fragment layout, a FrameLayout root holding the action bar,
 * its divider, content and fragment containers and two floating buttons. inflate creates the tree
 * and bind looks up the six children by id in a fixed order; the first one not found ends the
 * lookup and raises NullPointerException with its resource name, so a binding object exists only
 * when every view is present.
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
import jp.seltarel.zenterex.kotlin.view.HomeActionBar;

public final class FragmentMainHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View actionBarDivider;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final AdRewardGachaFloatingButton dailyBonusButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final HomeActionBar homeActionBar;

  @NonNull
  public final ChallengeFloatingButton lottieChallengeButton;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private FragmentMainHomeBinding(@NonNull FrameLayout rootView, @NonNull View actionBarDivider,
      @NonNull FrameLayout contentLayout, @NonNull AdRewardGachaFloatingButton dailyBonusButton,
      @NonNull FrameLayout fragmentContainer, @NonNull HomeActionBar homeActionBar,
      @NonNull ChallengeFloatingButton lottieChallengeButton) {
    this.rootView = rootView;
    this.actionBarDivider = actionBarDivider;
    this.contentLayout = contentLayout;
    this.dailyBonusButton = dailyBonusButton;
    this.fragmentContainer = fragmentContainer;
    this.homeActionBar = homeActionBar;
    this.lottieChallengeButton = lottieChallengeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives the FrameLayout itself; when attachToParent
    // is true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_main_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it names the view that failed, e.g. a
    // missing daily bonus button leaves R.id.daily_bonus_button.
    missingId: {
      id = R.id.action_bar_divider;
      View actionBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionBarDivider == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.daily_bonus_button;
      // The lookup's return type is inferred from the custom view type, so a view of another class
      // with this id fails with ClassCastException rather than null.
      AdRewardGachaFloatingButton dailyBonusButton = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_action_bar;
      HomeActionBar homeActionBar = ViewBindings.findChildViewById(rootView, id);
      if (homeActionBar == null) {
        break missingId;
      }

      id = R.id.lottie_challenge_button;
      ChallengeFloatingButton lottieChallengeButton = ViewBindings.findChildViewById(rootView, id);
      if (lottieChallengeButton == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast.
      return new FragmentMainHomeBinding((FrameLayout) rootView, actionBarDivider, contentLayout,
          dailyBonusButton, fragmentContainer, homeActionBar, lottieChallengeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
