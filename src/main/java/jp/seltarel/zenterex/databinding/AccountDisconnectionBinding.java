/*
 * Connects the activity_account_disconnection layout to typed fields. The inflate overloads build
 * the view tree from that layout, add it to a parent if asked, and pass it to bind. bind looks up
 * each required child by id and stops at the first one that is absent. The resulting object holds
 * the ScrollView root plus two MaterialCardViews and three TextViews, all fixed at construction.
 * Code that already holds a view inflated from this layout can call bind directly.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;

public final class AccountDisconnectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialCardView disconnectButton;

  @NonNull
  public final TextView webDescriptionOne;

  @NonNull
  public final TextView webDescriptionPointOne;

  @NonNull
  public final TextView webDescriptionPointTwo;

  /**
   * Private, so instances come only from bind, which passes every view only after finding it in
   * the tree.
   */
  private AccountDisconnectionBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView cardView, @NonNull MaterialCardView disconnectButton,
      @NonNull TextView webDescriptionOne, @NonNull TextView webDescriptionPointOne,
      @NonNull TextView webDescriptionPointTwo) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.disconnectButton = disconnectButton;
    this.webDescriptionOne = webDescriptionOne;
    this.webDescriptionPointOne = webDescriptionPointOne;
    this.webDescriptionPointTwo = webDescriptionPointTwo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDisconnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDisconnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attaching, so the inflater still uses parent to build matching
    // layout params while the add happens below; parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_account_disconnection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDisconnectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed;
    // checks run in this fixed order, so with both card_view and disconnect_button absent only
    // card_view is reported.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.disconnect_button;
      MaterialCardView disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.web_description_one;
      TextView webDescriptionOne = ViewBindings.findChildViewById(rootView, id);
      if (webDescriptionOne == null) {
        break missingId;
      }

      id = R.id.web_description_point_one;
      TextView webDescriptionPointOne = ViewBindings.findChildViewById(rootView, id);
      if (webDescriptionPointOne == null) {
        break missingId;
      }

      id = R.id.web_description_point_two;
      TextView webDescriptionPointTwo = ViewBindings.findChildViewById(rootView, id);
      if (webDescriptionPointTwo == null) {
        break missingId;
      }

      // The layout's root must be a ScrollView, or this cast throws ClassCastException.
      return new AccountDisconnectionBinding((ScrollView) rootView, cardView, disconnectButton,
          webDescriptionOne, webDescriptionPointOne, webDescriptionPointTwo);
    }
    // getResourceName turns the numeric id into a package:type/entry string, for example one
    // ending in id/web_description_one, so the exception carries a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
