/*
 * Turns the end-of-trial layout into an object with typed, final references to its LinearLayout
 * root and three child views. Both inflate overloads end in bind. bind looks up each child by id
 * under the given root and builds the instance only when all three are found. Otherwise it reports
 * the first absent id through a NullPointerException. The constructor is private, so inflate and
 * bind are the only ways this class hands out instances.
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

import jp.seltarel.zenterex.R;

/**
 * Binds R.layout.maga_viewer_end_trial_fragment_layout: a LinearLayout root with productHomeButton,
 * promotionLayout, promotionText.
 */
public final class MagaViewerEndTrialFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productHomeButton;

  @NonNull
  public final LinearLayout promotionLayout;

  @NonNull
  public final TextView promotionText;

  private MagaViewerEndTrialFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView productHomeButton, @NonNull LinearLayout promotionLayout,
      @NonNull TextView promotionText) {
    this.rootView = rootView;
    this.productHomeButton = productHomeButton;
    this.promotionLayout = promotionLayout;
    this.promotionText = promotionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagaViewerEndTrialFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a parent. Passing false keeps this
    // overload from ever calling addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagaViewerEndTrialFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root, which bind
    // needs. Attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.maga_viewer_end_trial_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagaViewerEndTrialFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.product_home_button;
      TextView productHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (productHomeButton == null) {
        break missingId;
      }

      id = R.id.promotion_layout;
      LinearLayout promotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (promotionLayout == null) {
        break missingId;
      }

      id = R.id.promotion_text;
      TextView promotionText = ViewBindings.findChildViewById(rootView, id);
      if (promotionText == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout, matching the field type.
      return new MagaViewerEndTrialFragmentLayoutBinding((LinearLayout) rootView, productHomeButton,
          promotionLayout, promotionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
