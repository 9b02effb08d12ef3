/*
 * Binds a notification list row layout,
 * list_item_fragment_main_bookshelp_app_notification_list_recycler_view_normal, whose LinearLayout
 * root holds an arrow, date and expiry texts, a resizable image inside a frame, a divider, a
 * message, a type icon and a title. inflate creates the row, attaching it only when asked, and
 * hands the root to bind. bind finds nine children by ID and throws a NullPointerException naming
 * the first missing one. The tenth field, itemRootView, is the root itself, so getRoot and
 * itemRootView return the same object.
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

public final class ListItemAppNotificationNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView expireDate;

  /**
   * The app's ResizableCustomImageView; the view at R.id.image must be that class or a subclass,
   * or the typed lookup throws ClassCastException.
   */
  @NonNull
  public final ResizableCustomImageView image;

  @NonNull
  public final FrameLayout imageLayout;

  /**
   * Typed as plain View, so a view of any class at item_end_divider passes the lookup.
   */
  @NonNull
  public final View itemEndDivider;

  /**
   * Same object as rootView, taken by a cast rather than an ID lookup, so it can never be reported
   * as missing.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView notificationTypeIcon;

  @NonNull
  public final TextView title;

  private ListItemAppNotificationNormalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowImage, @NonNull TextView date, @NonNull TextView expireDate,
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
  public static ListItemAppNotificationNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row gets no container layout params and is not attached; this suits
    // callers that attach it themselves later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAppNotificationNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource name differs from the class name, so search by this layout name, not by the
    // class name, when changing the row.
    View root = inflater.inflate(R.layout.list_item_fragment_main_bookshelp_app_notification_list_recycler_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAppNotificationNormalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching; a break leaves the failing ID there for the
    // message below.
    missingId: {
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

      // No check is needed here; the cast throws ClassCastException if the root is not a
      // LinearLayout. id is not changed, so a later missing-view report still names the correct
      // view.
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

      // rootView is passed twice, once as the root and once as itemRootView, after all nine
      // lookups succeed.
      return new ListItemAppNotificationNormalBinding((LinearLayout) rootView, arrowImage, date,
          expireDate, image, imageLayout, itemEndDivider, itemRootView, message, notificationTypeIcon,
          title);
    }
    // Reached only by a break; for example, if notification_type_icon is absent, id holds
    // R.id.notification_type_icon and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
