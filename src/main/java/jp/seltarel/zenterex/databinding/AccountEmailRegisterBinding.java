/*
 * Wraps the email registration layout, a ScrollView holding a submit button and three
 * ClearableEditText fields, and exposes those children as final fields. Both inflate overloads
 * create the layout and end in bind, and bind can also take a view inflated elsewhere. bind finds
 * every child by id before the private constructor stores them, so a returned instance holds no
 * null child.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ClearableEditText;

public final class AccountEmailRegisterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ClearableEditText txtEmail;

  @NonNull
  public final ClearableEditText txtPassword;

  @NonNull
  public final ClearableEditText txtPasswordConfirm;

  private AccountEmailRegisterBinding(@NonNull ScrollView rootView, @NonNull Button btnSubmit,
      @NonNull ClearableEditText txtEmail, @NonNull ClearableEditText txtPassword,
      @NonNull ClearableEditText txtPasswordConfirm) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.txtEmail = txtEmail;
    this.txtPassword = txtPassword;
    this.txtPasswordConfirm = txtPasswordConfirm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountEmailRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountEmailRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so the inflater returns the layout root rather than
    // parent; parent, when given, only supplies layout params at this step.
    View root = inflater.inflate(R.layout.v2_activity_account_email_register, parent, false);
    // Attaching happens here instead, and attachToParent true requires a non-null parent because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountEmailRegisterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.txt_email;
      ClearableEditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_password;
      ClearableEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txt_password_confirm;
      ClearableEditText txtPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordConfirm == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; a root of any other type passes
      // every lookup yet throws ClassCastException here.
      return new AccountEmailRegisterBinding((ScrollView) rootView, btnSubmit, txtEmail,
          txtPassword, txtPasswordConfirm);
    }
    // Reached only through a break, so id holds the lookup that returned null; e.g. if txt_email
    // is absent, getResourceName yields a name of the form <package>:id/txt_email and that name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
