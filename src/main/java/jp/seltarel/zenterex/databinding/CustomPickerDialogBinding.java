/*
 * Binds a custom picker dialog layout whose root is a PullDownFrameLayout, exposing its header
 * layout, the title, cancel and confirm text views, and the PickerRecyclerView. inflate inflates
 * the layout and hands the root to bind, which resolves every child by id and builds the instance
 * through the private constructor. The root is exposed twice, through getRoot and through the
 * pullDownFrameLayout field, and both refer to one object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.PickerRecyclerView;
import jp.seltarel.zenterex.kotlin.view.PullDownFrameLayout;

public final class CustomPickerDialogBinding implements ViewBinding {
  @NonNull
  private final PullDownFrameLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final PickerRecyclerView pickerView;

  /**
   * Same object that getRoot returns, because bind takes it by casting the root rather than by an
   * id lookup.
   */
  @NonNull
  public final PullDownFrameLayout pullDownFrameLayout;

  @NonNull
  public final TextView titleView;

  private CustomPickerDialogBinding(@NonNull PullDownFrameLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull LinearLayout headerLayout, @NonNull PickerRecyclerView pickerView,
      @NonNull PullDownFrameLayout pullDownFrameLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.headerLayout = headerLayout;
    this.pickerView = pickerView;
    this.pullDownFrameLayout = pullDownFrameLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public PullDownFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are generated for the inflated root, so its XML
    // width, height and margins are not applied yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The actual attach happens below and only
    // when requested, so that path needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPickerDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.picker_view;
      PickerRecyclerView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      // findChildViewById searches the root's descendants and not the root itself, so the view
      // that is the root is taken by a cast. The cast runs before the title_view lookup, so a root
      // of another type throws ClassCastException even when title_view is also missing.
      PullDownFrameLayout pullDownFrameLayout = (PullDownFrameLayout) rootView;

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new CustomPickerDialogBinding((PullDownFrameLayout) rootView, cancelButton,
          confirmButton, headerLayout, pickerView, pullDownFrameLayout, titleView);
    }
    // After a break, id holds the first missing id in lookup order: cancel, confirm, header,
    // picker, then title. Its resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
