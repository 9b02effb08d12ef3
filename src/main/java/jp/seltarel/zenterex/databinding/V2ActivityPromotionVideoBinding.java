/*
 * Binds the promotion video screen: close and read buttons, a bottom bar, player controls, a view
 * pager and a title tab strip, all under a pull-down root. inflate creates the view detached, adds
 * it to the parent only when asked, and hands it to bind. bind looks up each child below the root
 * in a fixed order and throws on the first one absent. The root serves as both getRoot and
 * pullDownLayout, so those two refer to one object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerControlView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.CustomTabLayout;
import jp.seltarel.zenterex.kotlin.view.PullDownFrameLayout;

public final class V2ActivityPromotionVideoBinding implements ViewBinding {
  @NonNull
  private final PullDownFrameLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnRead;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final PlayerControlView playerControlView;

  /**
   * This is the same instance as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final PullDownFrameLayout pullDownLayout;

  @NonNull
  public final ViewPager videoPlayerViewPager;

  @NonNull
  public final CustomTabLayout videoTitleTabLayout;

  private V2ActivityPromotionVideoBinding(@NonNull PullDownFrameLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnRead,
      @NonNull RelativeLayout layoutBottom, @NonNull PlayerControlView playerControlView,
      @NonNull PullDownFrameLayout pullDownLayout, @NonNull ViewPager videoPlayerViewPager,
      @NonNull CustomTabLayout videoTitleTabLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnRead = btnRead;
    this.layoutBottom = layoutBottom;
    this.playerControlView = playerControlView;
    this.pullDownLayout = pullDownLayout;
    this.videoPlayerViewPager = videoPlayerViewPager;
    this.videoTitleTabLayout = videoTitleTabLayout;
  }

  @Override
  @NonNull
  public PullDownFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ActivityPromotionVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from one and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ActivityPromotionVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false only lends its layout params, so attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.v2_activity_promotion_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2ActivityPromotionVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to it for the error below.
    int id;
    // The order is btn_close, btn_read, layout_bottom, player_control_view,
    // video_player_view_pager, then video_title_tab_layout. With both btn_read and
    // video_title_tab_layout missing, the error names btn_read.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_read;
      Button btnRead = ViewBindings.findChildViewById(rootView, id);
      if (btnRead == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.player_control_view;
      PlayerControlView playerControlView = ViewBindings.findChildViewById(rootView, id);
      if (playerControlView == null) {
        break missingId;
      }

      // The root is cast, not looked up, since the lookups search only below it. The cast runs
      // after the first four lookups, so a wrong root type throws ClassCastException only if those
      // four views were found.
      PullDownFrameLayout pullDownLayout = (PullDownFrameLayout) rootView;

      id = R.id.video_player_view_pager;
      ViewPager videoPlayerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerViewPager == null) {
        break missingId;
      }

      id = R.id.video_title_tab_layout;
      CustomTabLayout videoTitleTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoTitleTabLayout == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object already held in pullDownLayout.
      return new V2ActivityPromotionVideoBinding((PullDownFrameLayout) rootView, btnClose, btnRead,
          layoutBottom, playerControlView, pullDownLayout, videoPlayerViewPager,
          videoTitleTabLayout);
    }
    // For example, a missing pager gives a message naming
    // jp.seltarel.zenterex:id/video_player_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
