/*
 * Binds the event banner view holder layout under a ConstraintLayout root: a pager inside its own
 * frame, a background image view, and an indicator group with current-index text, divider image
 * and total-index text. The inflate methods inflate without attaching, add the root to parent if
 * asked, and pass it to bind. bind looks up all seven child ids in a fixed order and builds the
 * holder only if every one is found; otherwise it throws with the first missing id's resource
 * name.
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

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.InfiniteViewPager;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class ViewHolderBannerEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResizableCustomImageView fakeBackgroundView;

  /**
   * Container of the three indicator views below; each of them is also held directly, so callers
   * need not search inside it.
   */
  @NonNull
  public final ConstraintLayout indicator;

  @NonNull
  public final TextView indicatorCurrentIndex;

  @NonNull
  public final ImageView indicatorDivider;

  @NonNull
  public final TextView indicatorTotalIndex;

  /**
   * findChildViewById returns the found view cast to the declared type, so a view of a different
   * class at view_pager throws ClassCastException when assigned.
   */
  @NonNull
  public final InfiniteViewPager viewPager;

  @NonNull
  public final FrameLayout viewPagerLayout;

  private ViewHolderBannerEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResizableCustomImageView fakeBackgroundView,
      @NonNull ConstraintLayout indicator, @NonNull TextView indicatorCurrentIndex,
      @NonNull ImageView indicatorDivider, @NonNull TextView indicatorTotalIndex,
      @NonNull InfiniteViewPager viewPager, @NonNull FrameLayout viewPagerLayout) {
    this.rootView = rootView;
    this.fakeBackgroundView = fakeBackgroundView;
    this.indicator = indicator;
    this.indicatorCurrentIndex = indicatorCurrentIndex;
    this.indicatorDivider = indicatorDivider;
    this.indicatorTotalIndex = indicatorTotalIndex;
    this.viewPager = viewPager;
    this.viewPagerLayout = viewPagerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderBannerEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderBannerEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, which bind needs;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.view_holder_banner_event, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderBannerEventBinding bind(@NonNull View rootView) {
    int id;
    // Seven checks run in order, fake_background_view first and view_pager_layout last. A layout
    // missing both indicator_divider and view_pager reports indicator_divider, since it is checked
    // first.
    missingId: {
      id = R.id.fake_background_view;
      ResizableCustomImageView fakeBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (fakeBackgroundView == null) {
        break missingId;
      }

      id = R.id.indicator;
      ConstraintLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.indicator_current_index;
      TextView indicatorCurrentIndex = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCurrentIndex == null) {
        break missingId;
      }

      id = R.id.indicator_divider;
      ImageView indicatorDivider = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDivider == null) {
        break missingId;
      }

      id = R.id.indicator_total_index;
      TextView indicatorTotalIndex = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTotalIndex == null) {
        break missingId;
      }

      id = R.id.view_pager;
      InfiniteViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_layout;
      FrameLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is why every field can be
      // declared non-null.
      return new ViewHolderBannerEventBinding((ConstraintLayout) rootView, fakeBackgroundView,
          indicator, indicatorCurrentIndex, indicatorDivider, indicatorTotalIndex, viewPager,
          viewPagerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
