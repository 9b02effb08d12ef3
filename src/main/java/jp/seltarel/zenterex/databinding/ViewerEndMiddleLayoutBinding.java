/*
 * Binds a layout whose RelativeLayout root holds nine named children, among them the app view
 * classes NextButtonBalloonView and ResizableCustomImageView. Callers reach it through inflate,
 * which inflates the layout resource and delegates to bind, or by calling bind directly. bind
 * walks the ids in a fixed order, breaks out at the first absent view and throws a
 * NullPointerException naming it. As a result the private constructor only receives non-null
 * views, and every public field is set once.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.viewer.NextButtonBalloonView;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ViewerEndMiddleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView couponBannerLabel;

  /**
   * The lookup in bind casts to this type without checking. A view of another class at
   * next_button_tooltip therefore throws ClassCastException instead of the missing-id exception.
   */
  @NonNull
  public final NextButtonBalloonView nextButtonTooltip;

  @NonNull
  public final LinearLayout nextEpisodeButton;

  @NonNull
  public final TextView nextEpisodeButtonLabel;

  @NonNull
  public final TextView nextEpisodeTitle;

  @NonNull
  public final TextView noEpisodeButton;

  @NonNull
  public final ResizableCustomImageView viewerEndBanner;

  @NonNull
  public final LinearLayout viewerEndCouponBanner;

  /**
   * Several parameters share a type (four TextViews, three LinearLayouts), so arguments are
   * matched only by position. bind passes them in the same order as declared here.
   */
  private ViewerEndMiddleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull TextView couponBannerLabel,
      @NonNull NextButtonBalloonView nextButtonTooltip, @NonNull LinearLayout nextEpisodeButton,
      @NonNull TextView nextEpisodeButtonLabel, @NonNull TextView nextEpisodeTitle,
      @NonNull TextView noEpisodeButton, @NonNull ResizableCustomImageView viewerEndBanner,
      @NonNull LinearLayout viewerEndCouponBanner) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.couponBannerLabel = couponBannerLabel;
    this.nextButtonTooltip = nextButtonTooltip;
    this.nextEpisodeButton = nextEpisodeButton;
    this.nextEpisodeButtonLabel = nextEpisodeButtonLabel;
    this.nextEpisodeTitle = nextEpisodeTitle;
    this.noEpisodeButton = noEpisodeButton;
    this.viewerEndBanner = viewerEndBanner;
    this.viewerEndCouponBanner = viewerEndCouponBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerEndMiddleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerEndMiddleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. If attachToParent is true, the root is then added to parent
    // exactly once, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewer_end_middle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerEndMiddleLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the view currently sought, so after a break it names the first missing one.
    // For example, it names next_episode_title when the first five ids resolve.
    int id;
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.coupon_banner_label;
      TextView couponBannerLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerLabel == null) {
        break missingId;
      }

      id = R.id.next_button_tooltip;
      NextButtonBalloonView nextButtonTooltip = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonTooltip == null) {
        break missingId;
      }

      id = R.id.next_episode_button;
      LinearLayout nextEpisodeButton = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeButton == null) {
        break missingId;
      }

      id = R.id.next_episode_button_label;
      TextView nextEpisodeButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeButtonLabel == null) {
        break missingId;
      }

      id = R.id.next_episode_title;
      TextView nextEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.no_episode_button;
      TextView noEpisodeButton = ViewBindings.findChildViewById(rootView, id);
      if (noEpisodeButton == null) {
        break missingId;
      }

      id = R.id.viewer_end_banner;
      ResizableCustomImageView viewerEndBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndBanner == null) {
        break missingId;
      }

      id = R.id.viewer_end_coupon_banner;
      LinearLayout viewerEndCouponBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndCouponBanner == null) {
        break missingId;
      }

      return new ViewerEndMiddleLayoutBinding((RelativeLayout) rootView, buttonLayout,
          couponBannerLabel, nextButtonTooltip, nextEpisodeButton, nextEpisodeButtonLabel,
          nextEpisodeTitle, noEpisodeButton, viewerEndBanner, viewerEndCouponBanner);
    }
    // Reached only through a break. getResourceName resolves the numeric id to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
