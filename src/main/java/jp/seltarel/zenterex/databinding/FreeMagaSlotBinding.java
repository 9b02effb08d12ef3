/*
 * Inflates or wraps a ConstraintLayout-rooted slot layout. It exposes its background, blur, count,
 * cover, home button, viewer, promotion text and pager views as typed fields, plus the root again
 * as rootLayout. inflate ends in bind, which resolves the child views by id in field order and
 * throws NullPointerException naming the first missing id. rootLayout comes from casting the root
 * rather than from a lookup, so it never triggers that exception.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.activity.viewer.maga_viewer.MagaViewerView;
import jp.seltarel.zenterex.kotlin.view.FreeMagaViewerCountView;

/**
 * Binds R.layout.free_maga_slot: a ConstraintLayout root with bgColorView, blurView, countView,
 * coverImage, homeButtonLayout, magaViewerView, promotionText, promotionTextBg, viewpager2.
 */
public final class FreeMagaSlotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under bg_color_view binds.
   */
  @NonNull
  public final View bgColorView;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final FreeMagaViewerCountView countView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FrameLayout homeButtonLayout;

  @NonNull
  public final MagaViewerView magaViewerView;

  @NonNull
  public final TextView promotionText;

  @NonNull
  public final View promotionTextBg;

  /**
   * Holds the same object as rootView, exposed publicly, so getRoot returns this same instance.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ViewPager2 viewpager2;

  private FreeMagaSlotBinding(@NonNull ConstraintLayout rootView, @NonNull View bgColorView,
      @NonNull ImageView blurView, @NonNull FreeMagaViewerCountView countView,
      @NonNull ImageView coverImage, @NonNull FrameLayout homeButtonLayout,
      @NonNull MagaViewerView magaViewerView, @NonNull TextView promotionText,
      @NonNull View promotionTextBg, @NonNull ConstraintLayout rootLayout,
      @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.bgColorView = bgColorView;
    this.blurView = blurView;
    this.countView = countView;
    this.coverImage = coverImage;
    this.homeButtonLayout = homeButtonLayout;
    this.magaViewerView = magaViewerView;
    this.promotionText = promotionText;
    this.promotionTextBg = promotionTextBg;
    this.rootLayout = rootLayout;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeMagaSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeMagaSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the layout root. With attachToParent true, a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.free_maga_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeMagaSlotBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each overwrites id first. For example, if every view up to
    // maga_viewer_view is found but promotion_text is not, the message names promotion_text, and
    // promotion_text_bg and viewpager2 are not searched.
    missingId: {
      id = R.id.bg_color_view;
      View bgColorView = ViewBindings.findChildViewById(rootView, id);
      if (bgColorView == null) {
        break missingId;
      }

      id = R.id.blur_view;
      ImageView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.count_view;
      // The lookup result is assigned to the FreeMagaViewerCountView type. A view of another class
      // under count_view fails with ClassCastException.
      FreeMagaViewerCountView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.home_button_layout;
      FrameLayout homeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeButtonLayout == null) {
        break missingId;
      }

      id = R.id.maga_viewer_view;
      MagaViewerView magaViewerView = ViewBindings.findChildViewById(rootView, id);
      if (magaViewerView == null) {
        break missingId;
      }

      id = R.id.promotion_text;
      TextView promotionText = ViewBindings.findChildViewById(rootView, id);
      if (promotionText == null) {
        break missingId;
      }

      id = R.id.promotion_text_bg;
      View promotionTextBg = ViewBindings.findChildViewById(rootView, id);
      if (promotionTextBg == null) {
        break missingId;
      }

      // The root is cast, not searched for, so rootLayout needs no null check. A root that is not
      // a ConstraintLayout throws ClassCastException here, after the earlier lookups have already
      // succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object, cast twice.
      return new FreeMagaSlotBinding((ConstraintLayout) rootView, bgColorView, blurView, countView,
          coverImage, homeButtonLayout, magaViewerView, promotionText, promotionTextBg, rootLayout,
          viewpager2);
    }
    // id here is the last value set before the break. The rootLayout cast never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
