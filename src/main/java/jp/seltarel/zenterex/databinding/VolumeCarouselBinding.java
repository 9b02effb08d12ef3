/*
 * Binds the activity_volume_caroucel layout. inflate builds the tree, and bind requires an
 * indicator view, a ViewPager2 and its ConstraintLayout container beneath a LinearLayout root. The
 * root is exposed twice, through getRoot and through volumeImageLayout, so both return the same
 * object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.activity.volume.VolumeActivityIndicatorView;

public final class VolumeCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VolumeActivityIndicatorView indicator;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final ConstraintLayout viewPager2Parent;

  /**
   * Always the same object as rootView, because it is set from the root rather than from an id
   * lookup.
   */
  @NonNull
  public final LinearLayout volumeImageLayout;

  private VolumeCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull VolumeActivityIndicatorView indicator, @NonNull ViewPager2 viewPager2,
      @NonNull ConstraintLayout viewPager2Parent, @NonNull LinearLayout volumeImageLayout) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager2 = viewPager2;
    this.viewPager2Parent = viewPager2Parent;
    this.volumeImageLayout = volumeImageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VolumeCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_volume_caroucel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeCarouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // As in the other steps, id is written first so that a null result leaves the right id for
      // the message. With indicator present and view_pager2 missing, the exception names
      // view_pager2.
      id = R.id.indicator;
      VolumeActivityIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.view_pager2_parent;
      ConstraintLayout viewPager2Parent = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2Parent == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root view, so it can never be the missing
      // view. The cast fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout volumeImageLayout = (LinearLayout) rootView;

      return new VolumeCarouselBinding((LinearLayout) rootView, indicator, viewPager2,
          viewPager2Parent, volumeImageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
