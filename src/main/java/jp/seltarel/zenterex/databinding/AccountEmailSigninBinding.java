/*
 * Gives typed access to the email sign-in form, whose root is a ScrollView holding a submit
 * button, email and password ClearableEditText fields and a find-password text view. Both inflate
 * methods build the view tree from the layout resource and pass its root to bind. bind looks up
 * every required child by id and either returns a binding whose public fields all point at live
 * views or throws, naming the first id it could not find. The binding holds only these references,
 * so callers show getRoot and then read the fields.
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

public final class AccountEmailSigninBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ClearableEditText txtEmail;

  @NonNull
  public final TextView txtFindPassword;

  @NonNull
  public final ClearableEditText txtPassword;

  private AccountEmailSigninBinding(@NonNull ScrollView rootView, @NonNull Button btnSubmit,
      @NonNull ClearableEditText txtEmail, @NonNull TextView txtFindPassword,
      @NonNull ClearableEditText txtPassword) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.txtEmail = txtEmail;
    this.txtFindPassword = txtFindPassword;
    this.txtPassword = txtPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountEmailSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountEmailSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent,
    // while a non-null parent still supplies layout params; attaching happens by hand below, so
    // bind always receives the layout root.
    View root = inflater.inflate(R.layout.v2_activity_account_email_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountEmailSigninBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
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

      id = R.id.txt_find_password;
      TextView txtFindPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtFindPassword == null) {
        break missingId;
      }

      id = R.id.txt_password;
      ClearableEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; a layout with any other root type
      // fails here with a ClassCastException.
      return new AccountEmailSigninBinding((ScrollView) rootView, btnSubmit, txtEmail,
          txtFindPassword, txtPassword);
    }
    // Reached only through a break, so id holds the first absent view; if only txt_email were
    // missing, the message would end with a name of the form package:id/txt_email, and
    // txt_find_password and txt_password would not be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
