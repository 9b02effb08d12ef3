/*
 * Inflates R.layout.v2_activity_account_email_forgot_password and wraps its ScrollView root
 * together with a submit Button, a ClearableEditText and a message TextView. Both inflate
 * overloads end in bind, which can also wrap a view inflated elsewhere. bind looks up the three
 * children by id in a fixed order and builds an instance only once every one is found.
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

public final class AccountEmailForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ClearableEditText txtEmail;

  @NonNull
  public final TextView txtMessage;

  private AccountEmailForgotPasswordBinding(@NonNull ScrollView rootView, @NonNull Button btnSubmit,
      @NonNull ClearableEditText txtEmail, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.txtEmail = txtEmail;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountEmailForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root detached, with no parent to build its layout params
    // against, so the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountEmailForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches. When attachToParent is true, addView below adds the root
    // once, and the parent has still been used to build the root's layout params.
    View root = inflater.inflate(R.layout.v2_activity_account_email_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountEmailForgotPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of missingId with its id set.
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

      id = R.id.txt_message;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ScrollView; any other root type throws
      // ClassCastException here.
      return new AccountEmailForgotPasswordBinding((ScrollView) rootView, btnSubmit, txtEmail,
          txtMessage);
    }
    // Reached only through a break, with id holding the first id in lookup order that was not
    // found. For example, a layout lacking txt_email reports txt_email even if txt_message is also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
