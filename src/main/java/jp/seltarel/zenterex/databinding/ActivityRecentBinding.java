/*
 * Holds typed references to the views of the recent-items screen layout, found once so callers
 * avoid repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind checks
 * each required child id in a fixed order and builds the object only when all ten are present.
 * Otherwise it throws, naming the first missing id. The root stays private behind getRoot, while
 * the child views are public final fields set once by the constructor.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.activity.recent.AnchorView;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

/**
 * Every field is non-null once constructed, because the only constructor is private and is reached
 * solely from bind after all lookups succeed.
 */
public final class ActivityRecentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so a layout whose root is another
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionBarBackButton;

  @NonNull
  public final ImageButton actionBarSearchButton;

  @NonNull
  public final AnchorView anchorLayout;

  @NonNull
  public final View anchorLayoutBorder;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ResizableCustomImageView bannerImage;

  @NonNull
  public final ConstraintLayout bannerImageLayout;

  @NonNull
  public final LinearLayout networkErrorMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button retryButton;

  private ActivityRecentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton actionBarBackButton, @NonNull ImageButton actionBarSearchButton,
      @NonNull AnchorView anchorLayout, @NonNull View anchorLayoutBorder,
      @NonNull AppBarLayout appBarLayout, @NonNull ResizableCustomImageView bannerImage,
      @NonNull ConstraintLayout bannerImageLayout, @NonNull LinearLayout networkErrorMessage,
      @NonNull RecyclerView recyclerView, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarSearchButton = actionBarSearchButton;
    this.anchorLayout = anchorLayout;
    this.anchorLayoutBorder = anchorLayoutBorder;
    this.appBarLayout = appBarLayout;
    this.bannerImage = bannerImage;
    this.bannerImageLayout = bannerImageLayout;
    this.networkErrorMessage = networkErrorMessage;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached to any container and its layout
    // attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root, which bind needs, and parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_recent, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecentBinding bind(@NonNull View rootView) {
    // Always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labelled block on null, and only a complete set reaches the
    // return inside it; because lookups run in this order, a layout lacking both banner_image and
    // retry_button reports banner_image.
    missingId: {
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

      id = R.id.anchor_layout;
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

      return new ActivityRecentBinding((LinearLayout) rootView, actionBarBackButton,
          actionBarSearchButton, anchorLayout, anchorLayoutBorder, appBarLayout, bannerImage,
          bannerImageLayout, networkErrorMessage, recyclerView, retryButton);
    }
    // Reached only through a break; getResourceName gives a name of the form
    // package:id/retry_button, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
