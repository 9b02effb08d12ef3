/*
 * Binds a LinearLayout-rooted screen to typed fields for a title, a close control, a pair of
 * buttons with their frame, a message text and a RecyclerView. One more field refers back to the
 * root itself. The inflate overloads inflate the layout resource and pass the root to bind, which
 * checks seven children in a fixed order. bind builds the binding only when all seven are present;
 * otherwise it throws with the first absent child's resource name. getRoot returns the root
 * LinearLayout.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class RestorePurchasedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final Button customActionBarEditModeDeleteButton;

  @NonNull
  public final LinearLayout customActionBarEditModeFrame;

  @NonNull
  public final Button customActionBarEditModeSelectAllButton;

  @NonNull
  public final TextView noSoftDeleteMessage;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by a child lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private RestorePurchasedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionBarTitle, @NonNull TextView closeButton,
      @NonNull Button customActionBarEditModeDeleteButton,
      @NonNull LinearLayout customActionBarEditModeFrame,
      @NonNull Button customActionBarEditModeSelectAllButton,
      @NonNull TextView noSoftDeleteMessage, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.actionBarTitle = actionBarTitle;
    this.closeButton = closeButton;
    this.customActionBarEditModeDeleteButton = customActionBarEditModeDeleteButton;
    this.customActionBarEditModeFrame = customActionBarEditModeFrame;
    this.customActionBarEditModeSelectAllButton = customActionBarEditModeSelectAllButton;
    this.noSoftDeleteMessage = noSoftDeleteMessage;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestorePurchasedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestorePurchasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflated root, not the parent, reaches bind. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_restore_purchased, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestorePurchasedBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // The checks run from action_bar_title through recyclerView. If the first six are found and
    // the list is absent, id holds R.id.recyclerView at the throw, and the later lookups are
    // skipped.
    missingId: {
      id = R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_delete_button;
      Button customActionBarEditModeDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeDeleteButton == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_frame;
      LinearLayout customActionBarEditModeFrame = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeFrame == null) {
        break missingId;
      }

      id = R.id.custom_action_bar_edit_mode_select_all_button;
      Button customActionBarEditModeSelectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (customActionBarEditModeSelectAllButton == null) {
        break missingId;
      }

      id = R.id.no_soft_delete_message;
      TextView noSoftDeleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (noSoftDeleteMessage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step cannot break out of the block. A
      // root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // rootView and rootLayout are passed the same object, so getRoot and the rootLayout field
      // return one view.
      return new RestorePurchasedBinding((LinearLayout) rootView, actionBarTitle, closeButton,
          customActionBarEditModeDeleteButton, customActionBarEditModeFrame,
          customActionBarEditModeSelectAllButton, noSoftDeleteMessage, recyclerView, rootLayout);
    }
    // Only a failed lookup reaches this line. id still holds that lookup's value, and
    // getResourceName turns it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
