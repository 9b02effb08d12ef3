/*
 * Binds a LinearLayout-rooted title row, a text view plus an icon, to typed fields. inflate
 * inflates the layout resource and passes the root to bind, which looks up the two children and
 * either builds the binding or throws. The throw names the resource of the child that is absent.
 * getRoot returns the LinearLayout for adding to a list or container.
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

public final class BuyCoinRecommendTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIcon;

  private BuyCoinRecommendTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView titleIcon) {
    this.rootView = rootView;
    this.title = title;
    this.titleIcon = titleIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyCoinRecommendTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyCoinRecommendTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the new root. A non-null parent only
    // provides layout params here, and is added to only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_buy_coin_recommend_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyCoinRecommendTitleBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // title is looked up before title_icon. If title is absent, the block is left with id at
    // R.id.title and title_icon is never searched for.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // Both children were found, so the only remaining failure is a root that is not a
      // LinearLayout, which makes this cast throw.
      return new BuyCoinRecommendTitleBinding((LinearLayout) rootView, title, titleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
