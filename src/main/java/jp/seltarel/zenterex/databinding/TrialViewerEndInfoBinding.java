/*
 * Binds the trial_viewer_end_info layout, which has a ConstraintLayout root. Its children are a
 * balloon made of a layout, arrow, body, coin icon and text, plus product-home, price and title
 * TextViews and a sale-target episode block with a ResizableCustomImageView. bind resolves all ten
 * children by id in field declaration order and builds the object only when every one exists.
 * Otherwise it throws with the resource name of the first absent id. inflate builds the view tree
 * from the layout and delegates to bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class TrialViewerEndInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five balloon fields are each looked up from the root on their own, so the binding does not
   * depend on how they are nested in the layout.
   */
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
  public final TextView btnProductHome;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout saleTargetEpisode;

  /**
   * Declared with a project view type, so the layout must place that class or a subclass under
   * sale_target_episode_image.
   */
  @NonNull
  public final ResizableCustomImageView saleTargetEpisodeImage;

  @NonNull
  public final TextView title;

  private TrialViewerEndInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout balloon, @NonNull ImageView balloonArrow,
      @NonNull LinearLayout balloonBody, @NonNull ImageView balloonCoinIcon,
      @NonNull TextView balloonText, @NonNull TextView btnProductHome, @NonNull TextView price,
      @NonNull LinearLayout saleTargetEpisode,
      @NonNull ResizableCustomImageView saleTargetEpisodeImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.balloon = balloon;
    this.balloonArrow = balloonArrow;
    this.balloonBody = balloonBody;
    this.balloonCoinIcon = balloonCoinIcon;
    this.balloonText = balloonText;
    this.btnProductHome = btnProductHome;
    this.price = price;
    this.saleTargetEpisode = saleTargetEpisode;
    this.saleTargetEpisodeImage = saleTargetEpisodeImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialViewerEndInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialViewerEndInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params only; the add happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.trial_viewer_end_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialViewerEndInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ten lookups in order; with price and title both missing, the break fires at price, so the
    // message names price.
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

      id = R.id.btn_product_home;
      TextView btnProductHome = ViewBindings.findChildViewById(rootView, id);
      if (btnProductHome == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sale_target_episode;
      LinearLayout saleTargetEpisode = ViewBindings.findChildViewById(rootView, id);
      if (saleTargetEpisode == null) {
        break missingId;
      }

      id = R.id.sale_target_episode_image;
      // Assigning the generic result to ResizableCustomImageView throws ClassCastException if the
      // layout puts a different view type under this id.
      ResizableCustomImageView saleTargetEpisodeImage = ViewBindings.findChildViewById(rootView, id);
      if (saleTargetEpisodeImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new TrialViewerEndInfoBinding((ConstraintLayout) rootView, balloon, balloonArrow,
          balloonBody, balloonCoinIcon, balloonText, btnProductHome, price, saleTargetEpisode,
          saleTargetEpisodeImage, title);
    }
    // For example, a missing btn_product_home yields a message ending in id/btn_product_home.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
