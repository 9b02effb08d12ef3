/*
 * Binds the product episode list screen layout, a FrameLayout root holding an app bar with a
 * custom action bar, a banner image, a coupon banner, sort options, an episode count text, a
 * RecyclerView and a bottom action box. inflate builds the tree from
 * R.layout.v3_activity_product_episode_list. bind looks up seventeen required children by id and
 * passes them in one step to the private constructor. None of the children are included
 * sub-layouts, so every field is a plain view, and the root itself is reachable only through
 * getRoot.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ProductEpisodeListBinding implements ViewBinding {
  /**
   * Not mirrored in any public field, so callers reach the root only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The three action bar views come from separate ids. bind checks only that each one exists
   * somewhere under the root, not that it sits inside customActionBarFrame or appBarLayout.
   */
  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final TextView actionBarSelectAllItemMenu;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The lookup returns this type through a generic cast at the assignment. If the layout declares
   * a different view class at banner_image, bind throws ClassCastException here instead of the
   * missing-id exception.
   */
  @NonNull
  public final ResizableCustomImageView bannerImage;

  @NonNull
  public final ConstraintLayout bannerImageLayout;

  @NonNull
  public final LinearLayout bottomActionBoxLayout;

  @NonNull
  public final FrameLayout couponBannerLayout;

  @NonNull
  public final TextView couponBannerText;

  @NonNull
  public final FrameLayout customActionBarFrame;

  @NonNull
  public final FrameLayout episodeSearchOptionLayout;

  /**
   * The ascending and descending sort texts are separate views, and bind requires both of them.
   */
  @NonNull
  public final TextView episodeSearchOptionSortAscText;

  @NonNull
  public final TextView episodeSearchOptionSortDescText;

  @NonNull
  public final TextView episodeTotalCountInfoText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView topText;

  @NonNull
  public final FrameLayout topTextLayout;

  private ProductEpisodeListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull TextView actionBarSelectAllItemMenu,
      @NonNull TextView actionBarTitle, @NonNull AppBarLayout appBarLayout,
      @NonNull ResizableCustomImageView bannerImage,
      @NonNull ConstraintLayout bannerImageLayout, @NonNull LinearLayout bottomActionBoxLayout,
      @NonNull FrameLayout couponBannerLayout, @NonNull TextView couponBannerText,
      @NonNull FrameLayout customActionBarFrame, @NonNull FrameLayout episodeSearchOptionLayout,
      @NonNull TextView episodeSearchOptionSortAscText,
      @NonNull TextView episodeSearchOptionSortDescText,
      @NonNull TextView episodeTotalCountInfoText, @NonNull RecyclerView recyclerView,
      @NonNull TextView topText, @NonNull FrameLayout topTextLayout) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarSelectAllItemMenu = actionBarSelectAllItemMenu;
    this.actionBarTitle = actionBarTitle;
    this.appBarLayout = appBarLayout;
    this.bannerImage = bannerImage;
    this.bannerImageLayout = bannerImageLayout;
    this.bottomActionBoxLayout = bottomActionBoxLayout;
    this.couponBannerLayout = couponBannerLayout;
    this.couponBannerText = couponBannerText;
    this.customActionBarFrame = customActionBarFrame;
    this.episodeSearchOptionLayout = episodeSearchOptionLayout;
    this.episodeSearchOptionSortAscText = episodeSearchOptionSortAscText;
    this.episodeSearchOptionSortDescText = episodeSearchOptionSortDescText;
    this.episodeTotalCountInfoText = episodeTotalCountInfoText;
    this.recyclerView = recyclerView;
    this.topText = topText;
    this.topTextLayout = topTextLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductEpisodeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductEpisodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.v3_activity_product_episode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductEpisodeListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups follow alphabetical id order, from action_bar_back_button to top_text_layout, and
    // stop at the first miss. For example, with coupon_banner_text and top_text both absent, the
    // exception names coupon_banner_text. Once that view is present, the next call names top_text.
    missingId: {
      id = R.id.action_bar_back_button;
      ImageButton actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_select_all_item_menu;
      TextView actionBarSelectAllItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSelectAllItemMenu == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner_image;
      ResizableCustomImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.banner_image_layout;
      ConstraintLayout bannerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageLayout == null) {
        break missingId;
      }

      id = R.id.bottom_action_box_layout;
      LinearLayout bottomActionBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBoxLayout == null) {
        break missingId;
      }

      id = R.id.coupon_banner_layout;
      FrameLayout couponBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerLayout == null) {
        break missingId;
      }

      id = R.id.coupon_banner_text;
      TextView couponBannerText = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerText == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_frame;
      FrameLayout customActionBarFrame = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarFrame == null) {
        break missingId;
      }

      id = R.id.episode_search_option_layout;
      FrameLayout episodeSearchOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (episodeSearchOptionLayout == null) {
        break missingId;
      }

      id = R.id.episode_search_option_sort_asc_text;
      TextView episodeSearchOptionSortAscText = ViewBindings.findChildViewById(rootView, id);
      if (episodeSearchOptionSortAscText == null) {
        break missingId;
      }

      id = R.id.episode_search_option_sort_desc_text;
      TextView episodeSearchOptionSortDescText = ViewBindings.findChildViewById(rootView, id);
      if (episodeSearchOptionSortDescText == null) {
        break missingId;
      }

      id = R.id.episode_total_count_info_text;
      TextView episodeTotalCountInfoText = ViewBindings.findChildViewById(rootView, id);
      if (episodeTotalCountInfoText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      id = R.id.top_text_layout;
      FrameLayout topTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (topTextLayout == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups, so a root that is not a
      // FrameLayout surfaces as ClassCastException only once every child has been found.
      return new ProductEpisodeListBinding((FrameLayout) rootView, actionBarBackButton,
          actionBarSelectAllItemMenu, actionBarTitle, appBarLayout, bannerImage, bannerImageLayout,
          bottomActionBoxLayout, couponBannerLayout, couponBannerText, customActionBarFrame,
          episodeSearchOptionLayout, episodeSearchOptionSortAscText,
          episodeSearchOptionSortDescText, episodeTotalCountInfoText, recyclerView, topText,
          topTextLayout);
    }
    // getResourceName throws Resources.NotFoundException for an id outside the resource table, and
    // that exception then replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
