/*
 * Binds the custom_dialog_coupon layout to typed fields: inflate builds the view tree and hands
 * its root to bind. bind looks up each of the five required children by ID and creates the binding
 * only when all of them are found. The root must be a FrameLayout because bind casts it. A missing
 * child makes bind throw a NullPointerException naming the resource, so callers get either a fully
 * filled binding or none. Every field is final and set once in the private constructor, and only
 * bind calls that constructor.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CustomDialogCouponBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView couponDescription;

  @NonNull
  public final LinearLayout couponInfoLayout;

  @NonNull
  public final TextView couponPercentage;

  @NonNull
  public final TextView couponTitle;

  private CustomDialogCouponBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull TextView couponDescription, @NonNull LinearLayout couponInfoLayout,
      @NonNull TextView couponPercentage, @NonNull TextView couponTitle) {
    this.rootView = rootView;
    this.content = content;
    this.couponDescription = couponDescription;
    this.couponInfoLayout = couponInfoLayout;
    this.couponPercentage = couponPercentage;
    this.couponTitle = couponTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so it can use that parent's layout params, but attachment is
    // left to addView below; either way, the inflated root itself reaches bind.
    View root = inflater.inflate(R.layout.custom_dialog_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block sends every failed lookup to one error path with id still holding the ID
    // that failed. For example, if coupon_description is absent, id equals R.id.coupon_description
    // when the block is left.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.coupon_description;
      TextView couponDescription = ViewBindings.findChildViewById(rootView, id);
      if (couponDescription == null) {
        break missingId;
      }

      id = R.id.coupon_info_layout;
      LinearLayout couponInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponInfoLayout == null) {
        break missingId;
      }

      id = R.id.coupon_percentage;
      TextView couponPercentage = ViewBindings.findChildViewById(rootView, id);
      if (couponPercentage == null) {
        break missingId;
      }

      id = R.id.coupon_title;
      TextView couponTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new CustomDialogCouponBinding((FrameLayout) rootView, content, couponDescription,
          couponInfoLayout, couponPercentage, couponTitle);
    }
    // getResourceName turns the int ID into its full resource name, so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
