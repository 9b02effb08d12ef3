/*
 * Gives typed access to the sixteen named child views of a layout whose root is a RelativeLayout.
 * inflate creates the view hierarchy from the layout resource and passes it to bind, and bind can
 * also be called directly on an existing view. bind resolves each id in the order listed, stops at
 * the first one that is absent, and throws a NullPointerException carrying that id's resource
 * name. Construction therefore happens only after all sixteen views are found. Several fields use
 * app-specific view classes, and each lookup is typed to its field, so the layout must hold a view
 * of that class at each id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ChannelRegisteredLottieView;
import jp.seltarel.zenterex.view.CustomCirclePageIndicator;
import jp.seltarel.zenterex.view.InfiniteViewPager;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ChannelSlotPromotionAndInfoBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a RelativeLayout, so callers get the concrete type
   * without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout channelInfoArea;

  @NonNull
  public final LinearLayout channelInfoLayout;

  @NonNull
  public final TextView channelRegisteredCountView;

  @NonNull
  public final ChannelRegisteredLottieView channelRegisteredLottie;

  /**
   * Both this and fakeBackgroundView are ResizableCustomImageView but are bound from distinct ids,
   * so each must exist separately in the layout.
   */
  @NonNull
  public final ResizableCustomImageView emptyPromotionFakeBackgroundView;

  @NonNull
  public final FrameLayout emptyPromotionView;

  @NonNull
  public final ResizableCustomImageView fakeBackgroundView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout mainLogoLayout;

  @NonNull
  public final LinearLayout myChannelButton;

  @NonNull
  public final CustomCirclePageIndicator pageIndicator;

  @NonNull
  public final FrameLayout promotionArea;

  @NonNull
  public final FrameLayout tooltipLayout;

  @NonNull
  public final TextView tooltipText;

  @NonNull
  public final TextView tooltipTitle;

  /**
   * The lookup in bind returns an unchecked generic type. A view of another class at view_pager
   * would therefore fail with ClassCastException at that assignment rather than with the
   * missing-id exception.
   */
  @NonNull
  public final InfiniteViewPager viewPager;

  /**
   * Private, so the only way to obtain an instance is through bind, which ensures every argument
   * is non-null.
   */
  private ChannelSlotPromotionAndInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout channelInfoArea, @NonNull LinearLayout channelInfoLayout,
      @NonNull TextView channelRegisteredCountView,
      @NonNull ChannelRegisteredLottieView channelRegisteredLottie,
      @NonNull ResizableCustomImageView emptyPromotionFakeBackgroundView,
      @NonNull FrameLayout emptyPromotionView,
      @NonNull ResizableCustomImageView fakeBackgroundView, @NonNull ImageView logoImage,
      @NonNull LinearLayout mainLogoLayout, @NonNull LinearLayout myChannelButton,
      @NonNull CustomCirclePageIndicator pageIndicator, @NonNull FrameLayout promotionArea,
      @NonNull FrameLayout tooltipLayout, @NonNull TextView tooltipText,
      @NonNull TextView tooltipTitle, @NonNull InfiniteViewPager viewPager) {
    this.rootView = rootView;
    this.channelInfoArea = channelInfoArea;
    this.channelInfoLayout = channelInfoLayout;
    this.channelRegisteredCountView = channelRegisteredCountView;
    this.channelRegisteredLottie = channelRegisteredLottie;
    this.emptyPromotionFakeBackgroundView = emptyPromotionFakeBackgroundView;
    this.emptyPromotionView = emptyPromotionView;
    this.fakeBackgroundView = fakeBackgroundView;
    this.logoImage = logoImage;
    this.mainLogoLayout = mainLogoLayout;
    this.myChannelButton = myChannelButton;
    this.pageIndicator = pageIndicator;
    this.promotionArea = promotionArea;
    this.tooltipLayout = tooltipLayout;
    this.tooltipText = tooltipText;
    this.tooltipTitle = tooltipTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelSlotPromotionAndInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent and no attach, so the root keeps no parent-derived layout params
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelSlotPromotionAndInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true the root is added once below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.channel_slot_promotion_and_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelSlotPromotionAndInfoBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. Because it is assigned before each search, it identifies the
    // first missing view when control breaks out of the labeled block.
    int id;
    // Each break jumps past the constructor call to the exception code after the block. The
    // block's only normal exit is the return at its end.
    missingId: {
      id = R.id.channel_info_area;
      FrameLayout channelInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoArea == null) {
        break missingId;
      }

      id = R.id.channel_info_layout;
      LinearLayout channelInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoLayout == null) {
        break missingId;
      }

      id = R.id.channel_registered_count_view;
      TextView channelRegisteredCountView = ViewBindings.findChildViewById(rootView, id);
      if (channelRegisteredCountView == null) {
        break missingId;
      }

      id = R.id.channel_registered_lottie;
      ChannelRegisteredLottieView channelRegisteredLottie = ViewBindings.findChildViewById(rootView, id);
      if (channelRegisteredLottie == null) {
        break missingId;
      }

      id = R.id.empty_promotion_fake_background_view;
      ResizableCustomImageView emptyPromotionFakeBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (emptyPromotionFakeBackgroundView == null) {
        break missingId;
      }

      id = R.id.empty_promotion_view;
      FrameLayout emptyPromotionView = ViewBindings.findChildViewById(rootView, id);
      if (emptyPromotionView == null) {
        break missingId;
      }

      id = R.id.fake_background_view;
      ResizableCustomImageView fakeBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (fakeBackgroundView == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.main_logo_layout;
      LinearLayout mainLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLogoLayout == null) {
        break missingId;
      }

      id = R.id.my_channel_button;
      LinearLayout myChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (myChannelButton == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      CustomCirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.promotion_area;
      FrameLayout promotionArea = ViewBindings.findChildViewById(rootView, id);
      if (promotionArea == null) {
        break missingId;
      }

      id = R.id.tooltip_layout;
      FrameLayout tooltipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooltipLayout == null) {
        break missingId;
      }

      id = R.id.tooltip_text;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      InfiniteViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. Several parameters share a type (four
      // FrameLayouts, three TextViews), so a swapped argument would still compile; the order here
      // must match the constructor's parameter list.
      return new ChannelSlotPromotionAndInfoBinding((RelativeLayout) rootView, channelInfoArea,
          channelInfoLayout, channelRegisteredCountView, channelRegisteredLottie,
          emptyPromotionFakeBackgroundView, emptyPromotionView, fakeBackgroundView, logoImage,
          mainLogoLayout, myChannelButton, pageIndicator, promotionArea, tooltipLayout, tooltipText,
          tooltipTitle, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // view_pager is reported by that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
