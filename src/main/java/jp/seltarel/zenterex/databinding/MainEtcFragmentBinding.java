/*
 * Inflates R.layout.fragment_main_etc and exposes thirteen of its child views under a FrameLayout
 * root: the app bar, the custom action bar frame and layout, account info and level layouts,
 * nickname and level texts, profile and setting images, a divider, the list RecyclerView and a
 * CustomSwipeRefreshLayout. inflate creates the view tree and passes its root to bind. bind finds
 * every child by id in field order and returns an instance only when none is missing. A layout
 * change that drops or retypes any of these ids therefore fails inside bind, not later when a
 * field is used.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout;

/**
 * Holds no state beyond view references set once in the constructor; every field is final, so one
 * instance stays tied to one inflated tree.
 */
public final class MainEtcFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout accountInfoLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout customActionBarFrame;

  @NonNull
  public final LinearLayout customActionBarLayout;

  /**
   * Declared as plain View, so the layout may use any view class for header_divider without
   * breaking bind.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final LinearLayout levelLayout;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView profileEditIcon;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView readLevel;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final CustomSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private: instances come only from bind, which has already checked that every argument was
   * found.
   */
  private MainEtcFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout accountInfoLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout customActionBarFrame, @NonNull LinearLayout customActionBarLayout,
      @NonNull View headerDivider, @NonNull LinearLayout levelLayout,
      @NonNull RecyclerView listRecyclerView, @NonNull TextView nickname,
      @NonNull ImageView profileEditIcon, @NonNull ImageView profileImage,
      @NonNull TextView readLevel, @NonNull ImageView settingIcon,
      @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.accountInfoLayout = accountInfoLayout;
    this.appBarLayout = appBarLayout;
    this.customActionBarFrame = customActionBarFrame;
    this.customActionBarLayout = customActionBarLayout;
    this.headerDivider = headerDivider;
    this.levelLayout = levelLayout;
    this.listRecyclerView = listRecyclerView;
    this.nickname = nickname;
    this.profileEditIcon = profileEditIcon;
    this.profileImage = profileImage;
    this.readLevel = readLevel;
    this.settingIcon = settingIcon;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainEtcFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and gets no layout params from a parent; the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainEtcFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the optional addView below is the only place the
    // root joins parent.
    View root = inflater.inflate(R.layout.fragment_main_etc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainEtcFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of missingId with its id set.
    int id;
    missingId: {
      // Lookups follow field order, so when several ids are missing only the first is named. For
      // example, if account_info_layout and app_bar_layout are both absent, account_info_layout is
      // reported.
      id = R.id.account_info_layout;
      LinearLayout accountInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_frame;
      FrameLayout customActionBarFrame = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarFrame == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_layout;
      LinearLayout customActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarLayout == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.level_layout;
      LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
      if (levelLayout == null) {
        break missingId;
      }

      id = R.id.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.profile_edit_icon;
      ImageView profileEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileEditIcon == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.read_level;
      TextView readLevel = ViewBindings.findChildViewById(rootView, id);
      if (readLevel == null) {
        break missingId;
      }

      id = R.id.setting_icon;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // The view found for swipe_refresh_layout must be a CustomSwipeRefreshLayout; a layout using
      // another class fails the implicit cast here with ClassCastException instead of returning
      // null.
      CustomSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root cast assumes
      // fragment_main_etc's top element is a FrameLayout.
      return new MainEtcFragmentBinding((FrameLayout) rootView, accountInfoLayout, appBarLayout,
          customActionBarFrame, customActionBarLayout, headerDivider, levelLayout, listRecyclerView,
          nickname, profileEditIcon, profileImage, readLevel, settingIcon, swipeRefreshLayout);
    }
    // Only reached by a break. getResourceName renders id in package:type/entry form, so a missing
    // nickname yields a name ending in id/nickname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
