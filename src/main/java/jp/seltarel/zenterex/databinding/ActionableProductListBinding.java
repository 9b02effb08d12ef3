/*
 * Wraps the inflated actionable product list layout so callers reach its action card, the card's
 * title text and a nested product tile through typed fields instead of repeated lookups. The
 * inflate overloads create the view tree and hand it to bind, and bind can also be called directly
 * on a view inflated elsewhere. bind resolves each required child by id, wraps the tile in its own
 * ProductListTileBinding and builds the holder. If a required child is absent, construction stops
 * with a NullPointerException naming that resource.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;

public final class ActionableProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView actionButton;

  @NonNull
  public final TextView buttonTitle;

  /**
   * A nested binding object rather than a bare view, built in bind from the child found under
   * product_tile.
   */
  @NonNull
  public final ProductListTileBinding productTile;

  private ActionableProductListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView actionButton, @NonNull TextView buttonTitle,
      @NonNull ProductListTileBinding productTile) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.buttonTitle = buttonTitle;
    this.productTile = productTile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionableProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionableProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from parent
    // without adding the view, and the next lines do the attaching; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.actionable_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionableProductListBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.action_button;
      MaterialCardView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.button_title;
      TextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.product_tile;
      // Looked up as a plain View because it is handed to ProductListTileBinding.bind below
      // instead of being stored directly.
      View productTile = ViewBindings.findChildViewById(rootView, id);
      if (productTile == null) {
        break missingId;
      }
      ProductListTileBinding binding_productTile = ProductListTileBinding.bind(productTile);

      return new ActionableProductListBinding((LinearLayout) rootView, actionButton, buttonTitle,
          binding_productTile);
    }
    // id still holds the last id tried, so the message names the first absent child in lookup
    // order; if both action_button and button_title are absent, only action_button is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
