/*
 * Binds a volume product view layout rooted in a ConstraintLayout, holding a
 * ResizableCustomImageView, a band color ImageView with main and sub AppCompatTextViews, and four
 * Guidelines. Guidelines are views inside ConstraintLayout, so they are found by id like the rest
 * and must be present for bind to succeed. Both inflate overloads end in bind, which checks the
 * eight children in field order and throws with the resource name of the first one absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class VolumeProductViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bandColor;

  @NonNull
  public final AppCompatTextView bandSubText;

  /**
   * Held as a Guideline view reference, and like every field here it is never null once bind has
   * returned.
   */
  @NonNull
  public final Guideline bandSubTextBottomPosition;

  @NonNull
  public final AppCompatTextView bandText;

  @NonNull
  public final Guideline bandTextLeftPosition;

  @NonNull
  public final Guideline bandTextRightPosition;

  @NonNull
  public final Guideline bandTopPosition;

  @NonNull
  public final ResizableCustomImageView image;

  private VolumeProductViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bandColor,
      @NonNull AppCompatTextView bandSubText, @NonNull Guideline bandSubTextBottomPosition,
      @NonNull AppCompatTextView bandText, @NonNull Guideline bandTextLeftPosition,
      @NonNull Guideline bandTextRightPosition, @NonNull Guideline bandTopPosition,
      @NonNull ResizableCustomImageView image) {
    this.rootView = rootView;
    this.bandColor = bandColor;
    this.bandSubText = bandSubText;
    this.bandSubTextBottomPosition = bandSubTextBottomPosition;
    this.bandText = bandText;
    this.bandTextLeftPosition = bandTextLeftPosition;
    this.bandTextRightPosition = bandTextRightPosition;
    this.bandTopPosition = bandTopPosition;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VolumeProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not applied until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is activity_volume_product_view, and its ids must include all eight
    // children that bind requires. The parent only contributes layout parameters, and an attach
    // request needs it to be non-null.
    View root = inflater.inflate(R.layout.activity_volume_product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeProductViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, from band_color to image, with id set before each one, so the
    // exception names the earliest missing id. For example, if both band_text and image are
    // absent, band_text is reported.
    missingId: {
      id = R.id.band_color;
      ImageView bandColor = ViewBindings.findChildViewById(rootView, id);
      if (bandColor == null) {
        break missingId;
      }

      id = R.id.band_sub_text;
      AppCompatTextView bandSubText = ViewBindings.findChildViewById(rootView, id);
      if (bandSubText == null) {
        break missingId;
      }

      id = R.id.band_sub_text_bottom_position;
      // Guidelines are found like any other child view. A layout that positions the band without
      // this guideline id makes bind throw here.
      Guideline bandSubTextBottomPosition = ViewBindings.findChildViewById(rootView, id);
      if (bandSubTextBottomPosition == null) {
        break missingId;
      }

      id = R.id.band_text;
      AppCompatTextView bandText = ViewBindings.findChildViewById(rootView, id);
      if (bandText == null) {
        break missingId;
      }

      id = R.id.band_text_left_position;
      Guideline bandTextLeftPosition = ViewBindings.findChildViewById(rootView, id);
      if (bandTextLeftPosition == null) {
        break missingId;
      }

      id = R.id.band_text_right_position;
      Guideline bandTextRightPosition = ViewBindings.findChildViewById(rootView, id);
      if (bandTextRightPosition == null) {
        break missingId;
      }

      id = R.id.band_top_position;
      Guideline bandTopPosition = ViewBindings.findChildViewById(rootView, id);
      if (bandTopPosition == null) {
        break missingId;
      }

      id = R.id.image;
      ResizableCustomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a missing child is reported
      // before a root that is not a ConstraintLayout causes ClassCastException.
      return new VolumeProductViewBinding((ConstraintLayout) rootView, bandColor, bandSubText,
          bandSubTextBottomPosition, bandText, bandTextLeftPosition, bandTextRightPosition,
          bandTopPosition, image);
    }
    // Reached only by a break, so id is always the one whose lookup returned null, and
    // getResourceName gives it a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
