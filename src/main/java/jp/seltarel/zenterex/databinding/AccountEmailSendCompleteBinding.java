/*
 * Binds the views of the v2_activity_account_email_send_complete layout, a ScrollView holding one
 * button and four text views, to typed fields. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up every child by id and returns a holder only when all five are
 * found; otherwise it throws.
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

/**
 * Fields are set once in the private constructor, which only bind calls after its null checks, so
 * every field is non-null for the holder's lifetime.
 */
public final class AccountEmailSendCompleteBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtEmailSentMessage;

  @NonNull
  public final TextView txtTimeDescription;

  private AccountEmailSendCompleteBinding(@NonNull ScrollView rootView, @NonNull Button btnOk,
      @NonNull TextView txtDescription, @NonNull TextView txtEmail,
      @NonNull TextView txtEmailSentMessage, @NonNull TextView txtTimeDescription) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.txtDescription = txtDescription;
    this.txtEmail = txtEmail;
    this.txtEmailSentMessage = txtEmailSentMessage;
    this.txtTimeDescription = txtTimeDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountEmailSendCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent LayoutParams to build from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountEmailSendCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params match its type, but attaching is left false because
    // LayoutInflater would then return the parent rather than the inflated root, and bind needs
    // the root. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.v2_activity_account_email_send_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountEmailSendCompleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the view that was
    // missing. Only the first missing view, in the order below, is reported.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.txt_description;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_email;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_email_sent_message;
      TextView txtEmailSentMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailSentMessage == null) {
        break missingId;
      }

      id = R.id.txt_time_description;
      TextView txtTimeDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeDescription == null) {
        break missingId;
      }

      // If the view passed to bind is not a ScrollView, this cast throws ClassCastException.
      return new AccountEmailSendCompleteBinding((ScrollView) rootView, btnOk, txtDescription,
          txtEmail, txtEmailSentMessage, txtTimeDescription);
    }
    // The message gets the full resource name, such as jp.seltarel.zenterex:id/txt_email, rather
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
