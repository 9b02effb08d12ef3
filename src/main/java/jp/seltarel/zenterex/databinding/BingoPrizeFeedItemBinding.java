/*
 * Holds typed references to the views of the bingo prize feed list item so callers avoid repeated
 * id lookups. inflate builds the layout and passes its root to bind, and bind can also be called
 * on a root inflated elsewhere. bind checks each required child in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class BingoPrizeFeedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button gachaPlayButton;

  @NonNull
  public final ImageView iconImage;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final View lineDivider;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView prizeExpireLimitDateInfo;

  private BingoPrizeFeedItemBinding(@NonNull LinearLayout rootView, @NonNull Button gachaPlayButton,
      @NonNull ImageView iconImage, @NonNull LinearLayout itemRootView, @NonNull View lineDivider,
      @NonNull TextView message, @NonNull TextView prizeExpireLimitDateInfo) {
    this.rootView = rootView;
    this.gachaPlayButton = gachaPlayButton;
    this.iconImage = iconImage;
    this.itemRootView = itemRootView;
    this.lineDivider = lineDivider;
    this.message = message;
    this.prizeExpireLimitDateInfo = prizeExpireLimitDateInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BingoPrizeFeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BingoPrizeFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the root itself is returned, while a given parent still
    // supplies its layout params; a non-null parent is needed when attachToParent is true, as
    // addView is called on it.
    View root = inflater.inflate(R.layout.list_item_activity_bingo_prize_feed_recycler_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BingoPrizeFeedItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup breaks out with id still set to the id just tried: a root that has
    // gacha_play_button but lacks icon_image leaves id as R.id.icon_image, and the message names
    // that id.
    missingId: {
      id = R.id.gacha_play_button;
      Button gachaPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (gachaPlayButton == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // No lookup here; the cast throws ClassCastException if the layout root is not a
      // LinearLayout.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.line_divider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.prize_expire_limit_date_info;
      TextView prizeExpireLimitDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (prizeExpireLimitDateInfo == null) {
        break missingId;
      }

      return new BingoPrizeFeedItemBinding((LinearLayout) rootView, gachaPlayButton, iconImage,
          itemRootView, lineDivider, message, prizeExpireLimitDateInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
