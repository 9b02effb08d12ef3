/*
 * Gathers the parts of the my_home_setting_slider layout under a ConstraintLayout root: a Material
 * Slider plus background, tick and thumb views. inflate builds the tree and calls bind, which
 * looks up all eight children in field order and throws an exception naming the first one absent.
 * The holder only stores references; nothing here positions or shows the backgrounds, ticks or
 * thumb in relation to the slider value.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import jp.seltarel.zenterex.R;

public final class MySettingSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View fields such as this one only need to exist. Any view type carrying the matching id
   * satisfies the lookup.
   */
  @NonNull
  public final View backgroundDefault;

  @NonNull
  public final View backgroundLeft;

  @NonNull
  public final View backgroundRight;

  @NonNull
  public final View centerTick;

  @NonNull
  public final View leftTick;

  @NonNull
  public final View rightTick;

  /**
   * Typed as the Material Components Slider, so callers can read its value and attach listeners
   * without casting.
   */
  @NonNull
  public final Slider slider;

  @NonNull
  public final FrameLayout thumb;

  private MySettingSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundDefault, @NonNull View backgroundLeft, @NonNull View backgroundRight,
      @NonNull View centerTick, @NonNull View leftTick, @NonNull View rightTick,
      @NonNull Slider slider, @NonNull FrameLayout thumb) {
    this.rootView = rootView;
    this.backgroundDefault = backgroundDefault;
    this.backgroundLeft = backgroundLeft;
    this.backgroundRight = backgroundRight;
    this.centerTick = centerTick;
    this.leftTick = leftTick;
    this.rightTick = rightTick;
    this.slider = slider;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySettingSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySettingSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation and is attached afterwards if
    // asked. This keeps the returned view as the slider's own root, and it means a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.my_home_setting_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySettingSliderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.background_default;
      View backgroundDefault = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDefault == null) {
        break missingId;
      }

      id = R.id.background_left;
      View backgroundLeft = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLeft == null) {
        break missingId;
      }

      id = R.id.background_right;
      View backgroundRight = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRight == null) {
        break missingId;
      }

      id = R.id.center_tick;
      View centerTick = ViewBindings.findChildViewById(rootView, id);
      if (centerTick == null) {
        break missingId;
      }

      id = R.id.left_tick;
      View leftTick = ViewBindings.findChildViewById(rootView, id);
      if (leftTick == null) {
        break missingId;
      }

      id = R.id.right_tick;
      View rightTick = ViewBindings.findChildViewById(rootView, id);
      if (rightTick == null) {
        break missingId;
      }

      id = R.id.slider;
      // The result is assigned to Slider, so a view with this id but another class throws
      // ClassCastException rather than reaching the missing-id path.
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.thumb;
      FrameLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new MySettingSliderBinding((ConstraintLayout) rootView, backgroundDefault,
          backgroundLeft, backgroundRight, centerTick, leftTick, rightTick, slider, thumb);
    }
    // Example: if every view up to center_tick is found but left_tick is absent, id is
    // R.id.left_tick here. right_tick, slider and thumb are then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
