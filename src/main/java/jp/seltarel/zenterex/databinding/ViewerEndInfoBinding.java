/*
 * Binds the viewer end-info layout R.layout.v2_viewer_end_info, whose ScrollView root holds a
 * MaxMRECAdView, two TextViews, three LinearLayouts, a ViewerEndTopLayout, a ViewerEndMiddleLayout
 * and four plain Views. inflate builds the tree, and bind finds all twelve children by id, failing
 * on the first absent one, so every field of a constructed instance is non-null. No public field
 * refers to the root, so the ScrollView is reachable only through getRoot().
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd.ViewerEndMiddleLayout;
import jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd.ViewerEndTopLayout;
import jp.seltarel.zenterex.kotlin.view.MaxMRECAdView;

public final class ViewerEndInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaxMRECAdView adLayout;

  @NonNull
  public final TextView adNetworkText;

  /**
   * This is one of four fields, with bottomWeightView, pagerTopSpaceView and topWeightView, that
   * are typed as plain View, so any view class with those ids satisfies bind.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final View bottomWeightView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View pagerTopSpaceView;

  @NonNull
  public final LinearLayout zenterexAdLogoLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topWeightView;

  @NonNull
  public final LinearLayout upperContentLayout;

  @NonNull
  public final ViewerEndMiddleLayout viewerEndMiddle;

  @NonNull
  public final ViewerEndTopLayout viewerEndTop;

  /**
   * The constructor is private, so instances only come from bind after every one of the twelve
   * lookups has returned a non-null view.
   */
  private ViewerEndInfoBinding(@NonNull ScrollView rootView, @NonNull MaxMRECAdView adLayout,
      @NonNull TextView adNetworkText, @NonNull View bottomSpace, @NonNull View bottomWeightView,
      @NonNull LinearLayout contentLayout, @NonNull View pagerTopSpaceView,
      @NonNull LinearLayout zenterexAdLogoLayout, @NonNull TextView titleText,
      @NonNull View topWeightView, @NonNull LinearLayout upperContentLayout,
      @NonNull ViewerEndMiddleLayout viewerEndMiddle, @NonNull ViewerEndTopLayout viewerEndTop) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.adNetworkText = adNetworkText;
    this.bottomSpace = bottomSpace;
    this.bottomWeightView = bottomWeightView;
    this.contentLayout = contentLayout;
    this.pagerTopSpaceView = pagerTopSpaceView;
    this.zenterexAdLogoLayout = zenterexAdLogoLayout;
    this.titleText = titleText;
    this.topWeightView = topWeightView;
    this.upperContentLayout = upperContentLayout;
    this.viewerEndMiddle = viewerEndMiddle;
    this.viewerEndTop = viewerEndTop;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerEndInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerEndInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.v2_viewer_end_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerEndInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups follow field order from ad_layout to viewer_end_top. If both ad_layout and
      // viewer_end_top are absent, ad_layout is reported and the remaining eleven ids are never
      // searched.
      id = R.id.ad_layout;
      // If ad_layout exists but is not a MaxMRECAdView, the assignment throws ClassCastException
      // instead of giving the missing-id error.
      MaxMRECAdView adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.ad_network_text;
      TextView adNetworkText = ViewBindings.findChildViewById(rootView, id);
      if (adNetworkText == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.bottom_weight_view;
      View bottomWeightView = ViewBindings.findChildViewById(rootView, id);
      if (bottomWeightView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pager_top_space_view;
      View pagerTopSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (pagerTopSpaceView == null) {
        break missingId;
      }

      id = R.id.zenterex_ad_logo_layout;
      LinearLayout zenterexAdLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (zenterexAdLogoLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_weight_view;
      View topWeightView = ViewBindings.findChildViewById(rootView, id);
      if (topWeightView == null) {
        break missingId;
      }

      id = R.id.upper_content_layout;
      LinearLayout upperContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (upperContentLayout == null) {
        break missingId;
      }

      id = R.id.viewer_end_middle;
      // Like the other typed lookups, a viewer_end_middle view of another class fails here with
      // ClassCastException rather than being reported as missing.
      ViewerEndMiddleLayout viewerEndMiddle = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndMiddle == null) {
        break missingId;
      }

      id = R.id.viewer_end_top;
      ViewerEndTopLayout viewerEndTop = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndTop == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all twelve children were found, so a wrong root type
      // is noticed last.
      return new ViewerEndInfoBinding((ScrollView) rootView, adLayout, adNetworkText, bottomSpace,
          bottomWeightView, contentLayout, pagerTopSpaceView, zenterexAdLogoLayout, titleText,
          topWeightView, upperContentLayout, viewerEndMiddle, viewerEndTop);
    }
    // id names the lookup that broke out. For example, if only title_text is absent, the first
    // seven lookups succeeded and the message ends with :id/title_text after the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
