/*
 * Binds the channel_banner layout: a ConstraintLayout root whose one required child is a
 * ResizableCustomImageView found by id. The inflate overloads inflate the layout and defer to
 * bind, which either returns the binding or throws a NullPointerException naming the missing id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ChannelBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResizableCustomImageView bannerImageView;

  private ChannelBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResizableCustomImageView bannerImageView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without adding it. The
    // following addView attaches it only on request.
    View root = inflater.inflate(R.layout.channel_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup is by id among the children of rootView, so the banner view must be a
      // descendant of the root, not the root itself.
      ResizableCustomImageView bannerImageView = ViewBindings.findChildViewById(rootView, R.id.banner_image_view);
      if (bannerImageView == null) {
        id = R.id.banner_image_view;
        break missingId;
      }
      return new ChannelBannerBinding((ConstraintLayout) rootView, bannerImageView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // id/banner_image_view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
