/*
 * Holds typed references to the views of the password-change layout, whose root is a ScrollView.
 * Callers get an instance from inflate, which inflates
 * R.layout.v2_activity_account_email_change_password and hands the tree to bind, or they call bind
 * on a view that is already inflated. bind finds the submit button, the find-password text and the
 * three ClearableEditText fields by id, and throws if any of them is absent. As a result, every
 * public field of a constructed instance is non-null and stays fixed.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ClearableEditText;

public final class AccountEmailChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView txtFindPassword;

  @NonNull
  public final ClearableEditText txtNewPassword;

  @NonNull
  public final ClearableEditText txtNewPasswordConfirm;

  @NonNull
  public final ClearableEditText txtOldPassword;

  private AccountEmailChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull Button btnSubmit, @NonNull TextView txtFindPassword,
      @NonNull ClearableEditText txtNewPassword, @NonNull ClearableEditText txtNewPasswordConfirm,
      @NonNull ClearableEditText txtOldPassword) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.txtFindPassword = txtFindPassword;
    this.txtNewPassword = txtNewPassword;
    this.txtNewPasswordConfirm = txtNewPasswordConfirm;
    this.txtOldPassword = txtOldPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountEmailChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated tree is not attached anywhere and the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountEmailChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the view is added by hand below. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.v2_activity_account_email_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountEmailChangePasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent id, and that id is the one
      // reported: if txt_new_password and txt_old_password are both absent, only txt_new_password
      // is named.
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.txt_find_password;
      TextView txtFindPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtFindPassword == null) {
        break missingId;
      }

      id = R.id.txt_new_password;
      ClearableEditText txtNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtNewPassword == null) {
        break missingId;
      }

      id = R.id.txt_new_password_confirm;
      ClearableEditText txtNewPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtNewPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.txt_old_password;
      ClearableEditText txtOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtOldPassword == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, even after all five
      // children were found.
      return new AccountEmailChangePasswordBinding((ScrollView) rootView, btnSubmit,
          txtFindPassword, txtNewPassword, txtNewPasswordConfirm, txtOldPassword);
    }
    // getResourceName gives the package-qualified name, so an absent btn_submit yields a message
    // ending in the app package followed by :id/btn_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
