/*
 * Wraps one inflated list-item layout and gives callers typed references to its eight named child
 * views plus the root. Callers either call inflate, which inflates the layout resource and then
 * runs bind, or call bind on a view they already hold. bind looks up every child by id and fails
 * with a NullPointerException naming the first id it cannot find. Only after every lookup succeeds
 * does it build the instance, so a built binding never holds a null view. All references are final
 * and set once in the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class BulkBuyListLinkViewBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout, and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout balloon;

  @NonNull
  public final ImageView balloonArrow;

  @NonNull
  public final LinearLayout balloonBody;

  @NonNull
  public final ImageView balloonCoinIcon;

  @NonNull
  public final TextView balloonText;

  @NonNull
  public final FrameLayout bulkBuyLinkLayout;

  /**
   * A separate LinearLayout found beneath the root by id, not the root itself, because the lookup
   * in bind searches the root's descendants.
   */
  @NonNull
  public final LinearLayout bulkBuyListLinkRootView;

  @NonNull
  public final FrameLayout rentBulkBuyLinkLayout;

  private BulkBuyListLinkViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout balloon,
      @NonNull ImageView balloonArrow, @NonNull LinearLayout balloonBody,
      @NonNull ImageView balloonCoinIcon, @NonNull TextView balloonText,
      @NonNull FrameLayout bulkBuyLinkLayout, @NonNull LinearLayout bulkBuyListLinkRootView,
      @NonNull FrameLayout rentBulkBuyLinkLayout) {
    this.rootView = rootView;
    this.balloon = balloon;
    this.balloonArrow = balloonArrow;
    this.balloonBody = balloonBody;
    this.balloonCoinIcon = balloonCoinIcon;
    this.balloonText = balloonText;
    this.bulkBuyLinkLayout = bulkBuyLinkLayout;
    this.bulkBuyListLinkRootView = bulkBuyListLinkRootView;
    this.rentBulkBuyLinkLayout = rentBulkBuyLinkLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkBuyListLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from a parent and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulkBuyListLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the
    // explicit addView below is the single attach. That addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.v2_list_item_activity_product_home_bulk_buy_list_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkBuyListLinkViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on break, it still holds the id that failed. For
    // example, if balloon and balloon_arrow resolve but balloon_body does not, the exception names
    // balloon_body.
    int id;
    missingId: {
      id = R.id.balloon;
      LinearLayout balloon = ViewBindings.findChildViewById(rootView, id);
      if (balloon == null) {
        break missingId;
      }

      id = R.id.balloon_arrow;
      ImageView balloonArrow = ViewBindings.findChildViewById(rootView, id);
      if (balloonArrow == null) {
        break missingId;
      }

      id = R.id.balloon_body;
      LinearLayout balloonBody = ViewBindings.findChildViewById(rootView, id);
      if (balloonBody == null) {
        break missingId;
      }

      id = R.id.balloon_coin_icon;
      ImageView balloonCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (balloonCoinIcon == null) {
        break missingId;
      }

      id = R.id.balloon_text;
      TextView balloonText = ViewBindings.findChildViewById(rootView, id);
      if (balloonText == null) {
        break missingId;
      }

      id = R.id.bulk_buy_link_layout;
      FrameLayout bulkBuyLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyLinkLayout == null) {
        break missingId;
      }

      id = R.id.bulk_buy_list_link_root_view;
      LinearLayout bulkBuyListLinkRootView = ViewBindings.findChildViewById(rootView, id);
      if (bulkBuyListLinkRootView == null) {
        break missingId;
      }

      id = R.id.rent_bulk_buy_link_layout;
      FrameLayout rentBulkBuyLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (rentBulkBuyLinkLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new BulkBuyListLinkViewBinding((LinearLayout) rootView, balloon, balloonArrow,
          balloonBody, balloonCoinIcon, balloonText, bulkBuyLinkLayout, bulkBuyListLinkRootView,
          rentBulkBuyLinkLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
