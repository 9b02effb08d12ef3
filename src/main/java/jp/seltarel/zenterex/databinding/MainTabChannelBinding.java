/*
 * Binds the main_tab_channel layout. bind finds the badge, animation, icon and title children
 * under the root and exposes them as final fields. contentLayout is not looked up: it is the root
 * RelativeLayout itself, so contentLayout and getRoot return the same object. The inflate methods
 * build the tree and defer to bind, which throws before construction if any looked-up child is
 * missing.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.seltarel.zenterex.R;

public final class MainTabChannelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * Typed as LottieAnimationView, so the view under R.id.channel_lottie must be that class, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView channelLottie;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView title;

  private MainTabChannelBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView badgeIcon,
      @NonNull LottieAnimationView channelLottie, @NonNull ImageView icon,
      @NonNull RelativeLayout contentLayout, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.badgeIcon = badgeIcon;
    this.channelLottie = channelLottie;
    this.icon = icon;
    this.contentLayout = contentLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainTabChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that the root, not parent, comes back to bind. Attaching is then done
    // by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_tab_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabChannelBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.channel_lottie;
      LottieAnimationView channelLottie = ViewBindings.findChildViewById(rootView, id);
      if (channelLottie == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Not a lookup: the root is reused, so there is no missing-ID case here and id still holds
      // R.id.icon. A root that is not a RelativeLayout throws ClassCastException at this point,
      // before title is checked.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MainTabChannelBinding((RelativeLayout) rootView, badgeIcon, channelLottie, icon,
          contentLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
