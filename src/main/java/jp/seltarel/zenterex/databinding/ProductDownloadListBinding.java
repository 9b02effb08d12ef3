/*
 * Binds activity_product_download_list, whose FrameLayout root holds 24 required child views of
 * mixed types, one of them the project view OnlineNoticeView. The inflate overloads build the tree
 * unattached, add it to a parent if asked, and pass the root to bind. bind resolves each child in
 * a fixed sequence and keeps the id being tried in one local, so a missing view can be named. It
 * calls the private constructor only after every lookup has succeeded. The fields are public and
 * final, so callers read the views directly and the set never changes after construction.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.OnlineNoticeView;

/**
 * Instances are created only by bind, since the constructor is private. Holding one means all 24
 * views were found under the same root.
 */
public final class ProductDownloadListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView actionBarBackButton;

  @NonNull
  public final TextView actionBarEdit;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final LinearLayout allDownloadLayout;

  @NonNull
  public final TextView allDownloadTitle;

  /**
   * Two of the views are Buttons, while most text-bearing views are TextViews. If the layout swaps
   * the widget class under an id, the id lookup still finds the view, but assigning it to the
   * typed local in bind fails with ClassCastException.
   */
  @NonNull
  public final Button customActionBarEditModeDeleteButton;

  @NonNull
  public final LinearLayout customActionBarEditModeLayout;

  @NonNull
  public final Button customActionBarEditModeSelectAllButton;

  @NonNull
  public final LinearLayout customActionBarLayout;

  @NonNull
  public final LinearLayout episodeListSearchOptionLayout;

  @NonNull
  public final TextView episodeSearchOptionProductHome;

  @NonNull
  public final TextView episodeSearchOptionSortAsc;

  @NonNull
  public final TextView episodeSearchOptionSortDesc;

  @NonNull
  public final LinearLayout episodeSearchSortChangeLayout;

  /**
   * OnlineNoticeView is found the same way as the platform views, by id alone.
   */
  @NonNull
  public final OnlineNoticeView onlineNotification;

  @NonNull
  public final LinearLayout productListSearchOptionLayout;

  @NonNull
  public final TextView productTotalCountInfo;

  /**
   * recycler_view is an id shared with CommonRecyclerViewLayoutBinding. Lookups are scoped to the
   * given root, so the two layouts do not interfere.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * searchOptionLayout has the same type as the root but is a separate child found by its own id;
   * the lookup never returns the root itself.
   */
  @NonNull
  public final FrameLayout searchOptionLayout;

  @NonNull
  public final TextView sortChangeButton;

  @NonNull
  public final LinearLayout sortChangeLayout;

  @NonNull
  public final LinearLayout sortChangePopup;

  @NonNull
  public final TextView sortChangePopupMenu1;

  @NonNull
  public final TextView sortChangePopupMenu2;

  /**
   * Parameter order follows the field order and the lookup order in bind. Many parameters share a
   * type, so swapping two same-typed arguments would still compile and would attach views to the
   * wrong fields.
   */
  private ProductDownloadListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView actionBarBackButton, @NonNull TextView actionBarEdit,
      @NonNull TextView actionBarTitle, @NonNull LinearLayout allDownloadLayout,
      @NonNull TextView allDownloadTitle, @NonNull Button customActionBarEditModeDeleteButton,
      @NonNull LinearLayout customActionBarEditModeLayout,
      @NonNull Button customActionBarEditModeSelectAllButton,
      @NonNull LinearLayout customActionBarLayout,
      @NonNull LinearLayout episodeListSearchOptionLayout,
      @NonNull TextView episodeSearchOptionProductHome,
      @NonNull TextView episodeSearchOptionSortAsc, @NonNull TextView episodeSearchOptionSortDesc,
      @NonNull LinearLayout episodeSearchSortChangeLayout,
      @NonNull OnlineNoticeView onlineNotification,
      @NonNull LinearLayout productListSearchOptionLayout,
      @NonNull TextView productTotalCountInfo, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout searchOptionLayout, @NonNull TextView sortChangeButton,
      @NonNull LinearLayout sortChangeLayout, @NonNull LinearLayout sortChangePopup,
      @NonNull TextView sortChangePopupMenu1, @NonNull TextView sortChangePopupMenu2) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarEdit = actionBarEdit;
    this.actionBarTitle = actionBarTitle;
    this.allDownloadLayout = allDownloadLayout;
    this.allDownloadTitle = allDownloadTitle;
    this.customActionBarEditModeDeleteButton = customActionBarEditModeDeleteButton;
    this.customActionBarEditModeLayout = customActionBarEditModeLayout;
    this.customActionBarEditModeSelectAllButton = customActionBarEditModeSelectAllButton;
    this.customActionBarLayout = customActionBarLayout;
    this.episodeListSearchOptionLayout = episodeListSearchOptionLayout;
    this.episodeSearchOptionProductHome = episodeSearchOptionProductHome;
    this.episodeSearchOptionSortAsc = episodeSearchOptionSortAsc;
    this.episodeSearchOptionSortDesc = episodeSearchOptionSortDesc;
    this.episodeSearchSortChangeLayout = episodeSearchSortChangeLayout;
    this.onlineNotification = onlineNotification;
    this.productListSearchOptionLayout = productListSearchOptionLayout;
    this.productTotalCountInfo = productTotalCountInfo;
    this.recyclerView = recyclerView;
    this.searchOptionLayout = searchOptionLayout;
    this.sortChangeButton = sortChangeButton;
    this.sortChangeLayout = sortChangeLayout;
    this.sortChangePopup = sortChangePopup;
    this.sortChangePopupMenu1 = sortChangePopupMenu1;
    this.sortChangePopupMenu2 = sortChangePopupMenu2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returning FrameLayout instead of View lets callers use FrameLayout methods on the root
    // without casting.
    return rootView;
  }

  @NonNull
  public static ProductDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is created detached and without parent-derived LayoutParams,
    // and attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's FrameLayout rather than the
    // parent. With true, bind would receive the parent, and the cast to FrameLayout could fail or
    // bind the wrong tree.
    View root = inflater.inflate(R.layout.activity_product_download_list, parent, false);
    if (attachToParent) {
      // Adding the root here, after inflation, is the only thing attachToParent controls; parent
      // must not be null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDownloadListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in alphabetical order of the id names, from action_bar_back_button to
    // sort_change_popup_menu_2. When several views are absent, only the alphabetically first is
    // reported. For example, missing both sort_change_button and all_download_title reports
    // all_download_title.
    missingId: {
      // Each step overwrites id before its lookup, so at any break id names exactly the view that
      // came back null, not an earlier one that succeeded.
      id = R.id.action_bar_back_button;
      ImageView actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_edit;
      TextView actionBarEdit = ViewBindings.findChildViewById(rootView, id);
      if (actionBarEdit == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.all_download_layout;
      LinearLayout allDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (allDownloadLayout == null) {
        break missingId;
      }

      id = R.id.all_download_title;
      TextView allDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (allDownloadTitle == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_delete_button;
      Button customActionBarEditModeDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeDeleteButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_layout;
      LinearLayout customActionBarEditModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeLayout == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_select_all_button;
      Button customActionBarEditModeSelectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeSelectAllButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_layout;
      LinearLayout customActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarLayout == null) {
        break missingId;
      }

      id = R.id.episode_list_search_option_layout;
      LinearLayout episodeListSearchOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (episodeListSearchOptionLayout == null) {
        break missingId;
      }

      id = R.id.episode_search_option_product_home;
      TextView episodeSearchOptionProductHome = ViewBindings.findChildViewById(rootView, id);
      if (episodeSearchOptionProductHome == null) {
        break missingId;
      }

      id = R.id.episode_search_option_sort_asc;
      TextView episodeSearchOptionSortAsc = ViewBindings.findChildViewById(rootView, id);
      if (episodeSearchOptionSortAsc == null) {
        break missingId;
      }

      id = R.id.episode_search_option_sort_desc;
      TextView episodeSearchOptionSortDesc = ViewBindings.findChildViewById(rootView, id);
      if (episodeSearchOptionSortDesc == null) {
        break missingId;
      }

      id = R.id.episode_search_sort_change_layout;
      LinearLayout episodeSearchSortChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (episodeSearchSortChangeLayout == null) {
        break missingId;
      }

      // Each lookup walks the tree below rootView anew, so one bind call does 24 separate
      // searches. Reusing a binding avoids repeating them.
      id = R.id.online_notification;
      OnlineNoticeView onlineNotification = ViewBindings.findChildViewById(rootView, id);
      if (onlineNotification == null) {
        break missingId;
      }

      id = R.id.product_list_search_option_layout;
      LinearLayout productListSearchOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (productListSearchOptionLayout == null) {
        break missingId;
      }

      id = R.id.product_total_count_info;
      TextView productTotalCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (productTotalCountInfo == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_option_layout;
      FrameLayout searchOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchOptionLayout == null) {
        break missingId;
      }

      id = R.id.sort_change_button;
      TextView sortChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (sortChangeButton == null) {
        break missingId;
      }

      id = R.id.sort_change_layout;
      LinearLayout sortChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortChangeLayout == null) {
        break missingId;
      }

      id = R.id.sort_change_popup;
      LinearLayout sortChangePopup = ViewBindings.findChildViewById(rootView, id);
      if (sortChangePopup == null) {
        break missingId;
      }

      id = R.id.sort_change_popup_menu_1;
      TextView sortChangePopupMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (sortChangePopupMenu1 == null) {
        break missingId;
      }

      id = R.id.sort_change_popup_menu_2;
      TextView sortChangePopupMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (sortChangePopupMenu2 == null) {
        break missingId;
      }

      // Reached only after all 24 lookups returned non-null. The FrameLayout cast then ties the
      // binding to this layout's root, and a root of another type throws ClassCastException even
      // though every child matched.
      return new ProductDownloadListBinding((FrameLayout) rootView, actionBarBackButton,
          actionBarEdit, actionBarTitle, allDownloadLayout, allDownloadTitle,
          customActionBarEditModeDeleteButton, customActionBarEditModeLayout,
          customActionBarEditModeSelectAllButton, customActionBarLayout,
          episodeListSearchOptionLayout, episodeSearchOptionProductHome,
          episodeSearchOptionSortAsc, episodeSearchOptionSortDesc,
          episodeSearchSortChangeLayout, onlineNotification, productListSearchOptionLayout,
          productTotalCountInfo, recyclerView, searchOptionLayout, sortChangeButton,
          sortChangeLayout, sortChangePopup, sortChangePopupMenu1, sortChangePopupMenu2);
    }
    // Example: if the layout lacks only online_notification, the fourteen lookups before it pass,
    // id holds R.id.online_notification, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException even though nothing was dereferenced, so code that
    // handles a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
