/*
 * Holds typed references to the views of common_custom_action_bar_layout. inflate creates the
 * layout and passes its root to bind, and bind can also wrap a tree inflated elsewhere. bind looks
 * up the back button, title, total count and custom_action_bar_layout by id and fails on the first
 * that is absent. The root must be a LinearLayout.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CustomActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionBarBackButton;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final TextView actionBarTotalCount;

  /**
   * Found by an id lookup under the root rather than taken from the root itself, so this view must
   * appear inside the layout for bind to succeed.
   */
  @NonNull
  public final LinearLayout customActionBarLayout;

  private CustomActionBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionBarBackButton, @NonNull TextView actionBarTitle,
      @NonNull TextView actionBarTotalCount, @NonNull LinearLayout customActionBarLayout) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarTitle = actionBarTitle;
    this.actionBarTotalCount = actionBarTotalCount;
    this.customActionBarLayout = customActionBarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to get layout parameters. Attaching is done by addView below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_custom_action_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActionBarLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Checked in the order back button, title, total count, layout, and the first absent id is the
    // one reported.
    missingId: {
      id = R.id.action_bar_back_button;
      ImageView actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.action_bar_total_count;
      TextView actionBarTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTotalCount == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_layout;
      LinearLayout customActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarLayout == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed, so a wrong root type surfaces here
      // as ClassCastException, not as the missing-view error.
      return new CustomActionBarLayoutBinding((LinearLayout) rootView, actionBarBackButton,
          actionBarTitle, actionBarTotalCount, customActionBarLayout);
    }
    // Resolves the failing numeric id to its resource name for the message thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
