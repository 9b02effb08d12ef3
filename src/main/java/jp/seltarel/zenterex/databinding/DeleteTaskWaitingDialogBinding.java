/*
 * Wraps the waiting dialog layout common_fragment_delete_task_waiting_dialog, whose root is a
 * LinearLayout, and exposes its button and text view. Each inflate path inflates the layout
 * detached, attaches it by hand if asked, and hands the root to bind. bind resolves both children
 * by id and throws if either is absent, so a constructed binding never carries a null view.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class DeleteTaskWaitingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDownloadDialog;

  @NonNull
  public final TextView textviewDownloadDialog;

  private DeleteTaskWaitingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDownloadDialog, @NonNull TextView textviewDownloadDialog) {
    this.rootView = rootView;
    this.buttonDownloadDialog = buttonDownloadDialog;
    this.textviewDownloadDialog = textviewDownloadDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteTaskWaitingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteTaskWaitingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and not the parent; parent
    // only supplies layout params here. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.common_fragment_delete_task_waiting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteTaskWaitingDialogBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be named in the error.
    int id;
    // The button is checked before the text view, so when both are missing the error names
    // button_download_dialog.
    missingId: {
      id = R.id.button_download_dialog;
      // findChildViewById is generic, so the result is cast to the declared type when assigned; a
      // view with this id but another class throws ClassCastException.
      Button buttonDownloadDialog = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadDialog == null) {
        break missingId;
      }

      id = R.id.textview_download_dialog;
      TextView textviewDownloadDialog = ViewBindings.findChildViewById(rootView, id);
      if (textviewDownloadDialog == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DeleteTaskWaitingDialogBinding((LinearLayout) rootView, buttonDownloadDialog,
          textviewDownloadDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
