/*
 * Binds the title-editing layout and gives callers its LinearLayout root plus an EditText and four
 * TextViews. bind checks five ids in a fixed order and builds the binding only after every one
 * resolves. inflate inflates the layout unattached, adds it to a parent if asked, and then
 * delegates to bind.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * Binds R.layout.pick_list_title_edit: a LinearLayout root with cancelButton, counterText,
 * editText, saveButton, titleView.
 */
public final class PickListTitleEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView titleView;

  private PickListTitleEditBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView counterText, @NonNull EditText editText, @NonNull TextView saveButton,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.counterText = counterText;
    this.editText = editText;
    this.saveButton = saveButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickListTitleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickListTitleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pick_list_title_edit, parent, false);
    if (attachToParent) {
      // This runs only after inflation with attachToRoot false, so the root is added exactly once.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickListTitleEditBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left by break as soon as a lookup returns null, and id is reassigned
    // just before each lookup. For example, with edit_text absent, cancel_button and counter_text
    // resolve, the break leaves id = R.id.edit_text, and save_button and title_view are never
    // searched.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new PickListTitleEditBinding((LinearLayout) rootView, cancelButton, counterText,
          editText, saveButton, titleView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException itself if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
