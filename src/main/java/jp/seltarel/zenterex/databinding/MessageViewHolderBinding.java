/*
 * Binds the message row layout R.layout.view_holder_message into typed fields. It holds title,
 * message and date texts, an expiry date, a type icon, an arrow, a ResizableCustomImageView in a
 * FrameLayout, and an end divider View. inflate creates the tree, and bind finds nine children by
 * id in a fixed order, stopping at the first absent one with a NullPointerException that names it.
 * itemRootView is the root LinearLayout itself, so callers can reach the root either through that
 * field or through getRoot().
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class MessageViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView expireDate;

  @NonNull
  public final ResizableCustomImageView image;

  @NonNull
  public final FrameLayout imageLayout;

  /**
   * Typed as a plain View, so bind accepts any view class found under item_end_divider.
   */
  @NonNull
  public final View itemEndDivider;

  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView notificationTypeIcon;

  @NonNull
  public final TextView title;

  private MessageViewHolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImage,
      @NonNull TextView date, @NonNull TextView expireDate,
      @NonNull ResizableCustomImageView image, @NonNull FrameLayout imageLayout,
      @NonNull View itemEndDivider, @NonNull LinearLayout itemRootView, @NonNull TextView message,
      @NonNull ImageView notificationTypeIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.date = date;
    this.expireDate = expireDate;
    this.image = image;
    this.imageLayout = imageLayout;
    this.itemEndDivider = itemEndDivider;
    this.itemRootView = itemRootView;
    this.message = message;
    this.notificationTypeIcon = notificationTypeIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params. If attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_holder_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups follow field order. If both date and title are absent, date is reported and none
      // of the lookups after it run.
      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.expire_date;
      TextView expireDate = ViewBindings.findChildViewById(rootView, id);
      if (expireDate == null) {
        break missingId;
      }

      id = R.id.image;
      // The result's type comes from the variable. A view with id image that is not a
      // ResizableCustomImageView throws ClassCastException here instead of producing the
      // missing-id error.
      ResizableCustomImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.item_end_divider;
      View itemEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemEndDivider == null) {
        break missingId;
      }

      // The root is taken as it is rather than looked up, between the lookups. A root of another
      // type throws ClassCastException here, but only after the first six children were found.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.notification_type_icon;
      ImageView notificationTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MessageViewHolderBinding((LinearLayout) rootView, arrowImage, date, expireDate,
          image, imageLayout, itemEndDivider, itemRootView, message, notificationTypeIcon, title);
    }
    // id still holds the failing lookup. For example, if only notification_type_icon is absent,
    // the message names notification_type_icon with its package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
