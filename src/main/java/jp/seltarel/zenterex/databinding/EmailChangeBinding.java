/*
 * Holds typed references to the email change screen: three ClearableEditText inputs for current
 * email, current password and new email, two LinearLayout sections, next and submit buttons and a
 * find-password text. inflate builds the layout with a ScrollView root and passes it to bind, or
 * bind takes a root inflated elsewhere. bind looks up all eight children in a fixed order and
 * throws a NullPointerException naming the first missing id. No state is kept beyond these
 * references.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ClearableEditText;

public final class EmailChangeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnSubmit;

  /**
   * The lookup result is cast to ClearableEditText at assignment, so a view of another class under
   * this id throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ClearableEditText editTxtCurrentEmail;

  @NonNull
  public final ClearableEditText editTxtCurrentPassword;

  @NonNull
  public final ClearableEditText editTxtNewEmail;

  @NonNull
  public final LinearLayout layoutCurrentEmail;

  @NonNull
  public final LinearLayout layoutNewEmail;

  @NonNull
  public final TextView txtFindPassword;

  private EmailChangeBinding(@NonNull ScrollView rootView, @NonNull Button btnNext,
      @NonNull Button btnSubmit, @NonNull ClearableEditText editTxtCurrentEmail,
      @NonNull ClearableEditText editTxtCurrentPassword, @NonNull ClearableEditText editTxtNewEmail,
      @NonNull LinearLayout layoutCurrentEmail, @NonNull LinearLayout layoutNewEmail,
      @NonNull TextView txtFindPassword) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSubmit = btnSubmit;
    this.editTxtCurrentEmail = editTxtCurrentEmail;
    this.editTxtCurrentPassword = editTxtCurrentPassword;
    this.editTxtNewEmail = editTxtNewEmail;
    this.layoutCurrentEmail = layoutCurrentEmail;
    this.layoutNewEmail = layoutNewEmail;
    this.txtFindPassword = txtFindPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the ScrollView root itself comes back; a supplied parent only lends
   * layout params until addView attaches it, which needs a non-null parent.
   */
  @NonNull
  public static EmailChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v2_activity_account_email_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailChangeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before every lookup so the error path can name it; a root containing
    // btn_next and btn_submit but no edit_txt_current_email breaks out with id equal to
    // R.id.edit_txt_current_email, and the later five ids are not checked.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edit_txt_current_email;
      ClearableEditText editTxtCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTxtCurrentEmail == null) {
        break missingId;
      }

      id = R.id.edit_txt_current_password;
      ClearableEditText editTxtCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTxtCurrentPassword == null) {
        break missingId;
      }

      id = R.id.edit_txt_new_email;
      ClearableEditText editTxtNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTxtNewEmail == null) {
        break missingId;
      }

      id = R.id.layout_current_email;
      LinearLayout layoutCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentEmail == null) {
        break missingId;
      }

      id = R.id.layout_new_email;
      LinearLayout layoutNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEmail == null) {
        break missingId;
      }

      id = R.id.txt_find_password;
      TextView txtFindPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtFindPassword == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the root cast throws
      // ClassCastException if the layout root is not a ScrollView.
      return new EmailChangeBinding((ScrollView) rootView, btnNext, btnSubmit, editTxtCurrentEmail,
          editTxtCurrentPassword, editTxtNewEmail, layoutCurrentEmail, layoutNewEmail,
          txtFindPassword);
    }
    // getResourceName gives the full resource name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
