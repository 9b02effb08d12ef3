/*
 * Binds the activity_read_level layout, whose root is a ScrollView, to typed fields for its text
 * views, layouts and a RoundProgressBar. Either inflate overload builds the tree from that layout
 * and passes the root to bind. bind looks up fourteen required children in a fixed order and takes
 * the root itself as scrollView, then calls the private constructor. The first missing child ends
 * binding with a NullPointerException naming its id, so a returned binding has every field set.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.activity.main.mypage.read_level.RoundProgressBar;

public final class ReadLevelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView currentLvText;

  @NonNull
  public final TextView currentXpText;

  /**
   * The view under detail_link_text must be a LinearLayout or a subclass, since bind's generic
   * lookup casts it to that type.
   */
  @NonNull
  public final LinearLayout detailLinkText;

  @NonNull
  public final TextView getItemText;

  @NonNull
  public final LinearLayout levelLayout;

  @NonNull
  public final TextView maxXpText;

  @NonNull
  public final TextView minXpText;

  @NonNull
  public final LinearLayout noRewardLayout;

  @NonNull
  public final TextView remainXpText;

  @NonNull
  public final LinearLayout rewardItemLayout;

  @NonNull
  public final TextView rewardTimeSavingText;

  /**
   * Same object as rootView and getRoot(), because bind casts the root instead of searching for
   * it.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * The view under round_progress_bar must be a RoundProgressBar or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final ConstraintLayout roundProgressBarLayout;

  @NonNull
  public final LinearLayout xpLayout;

  private ReadLevelBinding(@NonNull ScrollView rootView, @NonNull TextView currentLvText,
      @NonNull TextView currentXpText, @NonNull LinearLayout detailLinkText,
      @NonNull TextView getItemText, @NonNull LinearLayout levelLayout,
      @NonNull TextView maxXpText, @NonNull TextView minXpText,
      @NonNull LinearLayout noRewardLayout, @NonNull TextView remainXpText,
      @NonNull LinearLayout rewardItemLayout, @NonNull TextView rewardTimeSavingText,
      @NonNull ScrollView scrollView, @NonNull RoundProgressBar roundProgressBar,
      @NonNull ConstraintLayout roundProgressBarLayout, @NonNull LinearLayout xpLayout) {
    this.rootView = rootView;
    this.currentLvText = currentLvText;
    this.currentXpText = currentXpText;
    this.detailLinkText = detailLinkText;
    this.getItemText = getItemText;
    this.levelLayout = levelLayout;
    this.maxXpText = maxXpText;
    this.minXpText = minXpText;
    this.noRewardLayout = noRewardLayout;
    this.remainXpText = remainXpText;
    this.rewardItemLayout = rewardItemLayout;
    this.rewardTimeSavingText = rewardTimeSavingText;
    this.scrollView = scrollView;
    this.roundProgressBar = roundProgressBar;
    this.roundProgressBarLayout = roundProgressBarLayout;
    this.xpLayout = xpLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_read_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.current_lv_text;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // descendant has the id. Its result is cast to TextView at assignment.
      TextView currentLvText = ViewBindings.findChildViewById(rootView, id);
      if (currentLvText == null) {
        break missingId;
      }

      id = R.id.current_xp_text;
      TextView currentXpText = ViewBindings.findChildViewById(rootView, id);
      if (currentXpText == null) {
        break missingId;
      }

      id = R.id.detail_link_text;
      LinearLayout detailLinkText = ViewBindings.findChildViewById(rootView, id);
      if (detailLinkText == null) {
        break missingId;
      }

      id = R.id.get_item_text;
      TextView getItemText = ViewBindings.findChildViewById(rootView, id);
      if (getItemText == null) {
        break missingId;
      }

      id = R.id.level_layout;
      LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
      if (levelLayout == null) {
        break missingId;
      }

      id = R.id.max_xp_text;
      TextView maxXpText = ViewBindings.findChildViewById(rootView, id);
      if (maxXpText == null) {
        break missingId;
      }

      id = R.id.min_xp_text;
      TextView minXpText = ViewBindings.findChildViewById(rootView, id);
      if (minXpText == null) {
        break missingId;
      }

      id = R.id.no_reward_layout;
      LinearLayout noRewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (noRewardLayout == null) {
        break missingId;
      }

      id = R.id.remain_xp_text;
      TextView remainXpText = ViewBindings.findChildViewById(rootView, id);
      if (remainXpText == null) {
        break missingId;
      }

      id = R.id.reward_item_layout;
      LinearLayout rewardItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardItemLayout == null) {
        break missingId;
      }

      id = R.id.reward_time_saving_text;
      TextView rewardTimeSavingText = ViewBindings.findChildViewById(rootView, id);
      if (rewardTimeSavingText == null) {
        break missingId;
      }

      // The root is cast only after the eleven lookups before it succeed. A missing view among
      // those wins over a ClassCastException from a root that is not a ScrollView.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.round_progress_bar;
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.round_progress_bar_layout;
      ConstraintLayout roundProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.xp_layout;
      LinearLayout xpLayout = ViewBindings.findChildViewById(rootView, id);
      if (xpLayout == null) {
        break missingId;
      }

      return new ReadLevelBinding((ScrollView) rootView, currentLvText, currentXpText,
          detailLinkText, getItemText, levelLayout, maxXpText, minXpText, noRewardLayout,
          remainXpText, rewardItemLayout, rewardTimeSavingText, scrollView, roundProgressBar,
          roundProgressBarLayout, xpLayout);
    }
    // Only the first failed lookup is reported. If max_xp_text and xp_layout are both missing, the
    // message names max_xp_text, since the break skips every later check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
