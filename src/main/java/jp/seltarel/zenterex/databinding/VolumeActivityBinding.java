/*
 * Gives typed access to every view the activity_volume layout needs: a RelativeLayout root, an
 * action bar with back, search and title views, an AnchorView with a border view, an AppBarLayout,
 * a gender selection bar with three TextView buttons and a border, a network error block with a
 * retry Button, a RecyclerView and a VolumeActivityCarousel. bind looks up sixteen children in a
 * fixed order and builds the holder only when all of them exist, so callers can use every field
 * without null checks. inflate creates the tree and delegates to bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.activity.recent.AnchorView;
import jp.seltarel.zenterex.kotlin.activity.volume.VolumeActivityCarousel;

public final class VolumeActivityBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which returns it typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final ImageButton actionBarSearchButton;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final AnchorView anchorLayout;

  /**
   * Declared as plain View, so this field and genderSelectBarBorder accept any view type with
   * their ids.
   */
  @NonNull
  public final View anchorLayoutBorder;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The three gender buttons are TextViews, not Buttons, and retryButton is the only Button field.
   */
  @NonNull
  public final TextView genderButtonAll;

  @NonNull
  public final TextView genderButtonFemale;

  @NonNull
  public final TextView genderButtonMale;

  @NonNull
  public final LinearLayout genderSelectBar;

  @NonNull
  public final View genderSelectBarBorder;

  @NonNull
  public final LinearLayout networkErrorMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final VolumeActivityCarousel volumeCarousel;

  /**
   * Private, so instances come only from bind, which passes views it has already found and
   * checked.
   */
  private VolumeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionBar, @NonNull ImageButton actionBarBackButton,
      @NonNull ImageButton actionBarSearchButton, @NonNull TextView actionBarTitle,
      @NonNull AnchorView anchorLayout, @NonNull View anchorLayoutBorder,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView genderButtonAll,
      @NonNull TextView genderButtonFemale, @NonNull TextView genderButtonMale,
      @NonNull LinearLayout genderSelectBar, @NonNull View genderSelectBarBorder,
      @NonNull LinearLayout networkErrorMessage, @NonNull RecyclerView recyclerView,
      @NonNull Button retryButton, @NonNull VolumeActivityCarousel volumeCarousel) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarSearchButton = actionBarSearchButton;
    this.actionBarTitle = actionBarTitle;
    this.anchorLayout = anchorLayout;
    this.anchorLayoutBorder = anchorLayoutBorder;
    this.appBarLayout = appBarLayout;
    this.genderButtonAll = genderButtonAll;
    this.genderButtonFemale = genderButtonFemale;
    this.genderButtonMale = genderButtonMale;
    this.genderSelectBar = genderSelectBar;
    this.genderSelectBarBorder = genderSelectBarBorder;
    this.networkErrorMessage = networkErrorMessage;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
    this.volumeCarousel = volumeCarousel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind cast and passed to the constructor.
    return rootView;
  }

  @NonNull
  public static VolumeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching applies its layout params while still returning
    // the activity's own root. A true attachToParent then adds that root, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup and breaks out on null. The exception therefore
    // names the first missing view in this order, even if later views are also absent.
    missingId: {
      id = R.id.action_bar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_search_button;
      ImageButton actionBarSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSearchButton == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.anchor_layout;
      // The lookup result is assigned to its declared type. A view with this id but of another
      // class would throw ClassCastException instead of being reported as missing.
      AnchorView anchorLayout = ViewBindings.findChildViewById(rootView, id);
      if (anchorLayout == null) {
        break missingId;
      }

      id = R.id.anchor_layout_border;
      View anchorLayoutBorder = ViewBindings.findChildViewById(rootView, id);
      if (anchorLayoutBorder == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.gender_button_all;
      TextView genderButtonAll = ViewBindings.findChildViewById(rootView, id);
      if (genderButtonAll == null) {
        break missingId;
      }

      id = R.id.gender_button_female;
      TextView genderButtonFemale = ViewBindings.findChildViewById(rootView, id);
      if (genderButtonFemale == null) {
        break missingId;
      }

      id = R.id.gender_button_male;
      TextView genderButtonMale = ViewBindings.findChildViewById(rootView, id);
      if (genderButtonMale == null) {
        break missingId;
      }

      id = R.id.gender_select_bar;
      LinearLayout genderSelectBar = ViewBindings.findChildViewById(rootView, id);
      if (genderSelectBar == null) {
        break missingId;
      }

      id = R.id.gender_select_bar_border;
      View genderSelectBarBorder = ViewBindings.findChildViewById(rootView, id);
      if (genderSelectBarBorder == null) {
        break missingId;
      }

      // For example, if the network_error_message block is absent, every earlier check passes and
      // the message names network_error_message. recycler_view, retry_button and volume_carousel
      // are then never looked up.
      id = R.id.network_error_message;
      LinearLayout networkErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorMessage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.volume_carousel;
      VolumeActivityCarousel volumeCarousel = ViewBindings.findChildViewById(rootView, id);
      if (volumeCarousel == null) {
        break missingId;
      }

      // The root is cast only here, after all sixteen lookups, so a missing child is reported
      // ahead of a root that is not a RelativeLayout.
      return new VolumeActivityBinding((RelativeLayout) rootView, actionBar, actionBarBackButton,
          actionBarSearchButton, actionBarTitle, anchorLayout, anchorLayoutBorder, appBarLayout,
          genderButtonAll, genderButtonFemale, genderButtonMale, genderSelectBar,
          genderSelectBarBorder, networkErrorMessage, recyclerView, retryButton, volumeCarousel);
    }
    // getResourceName expands the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
