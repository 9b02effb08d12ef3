/*
 * Exposes the three TextViews of the activity_intro layout, which sit under a ScrollView root, as
 * typed fields. Both inflate overloads end in bind, which looks each child up by id and either
 * builds the binding or throws an exception naming the first id it could not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ActivityIntroBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the given view, so a root that is not a
   * ScrollView fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView startButton;

  @NonNull
  public final TextView webAccountLinkageButton;

  private ActivityIntroBinding(@NonNull ScrollView rootView, @NonNull TextView loginButton,
      @NonNull TextView startButton, @NonNull TextView webAccountLinkageButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.startButton = startButton;
    this.webAccountLinkageButton = webAccountLinkageButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block carries the missing id to the throw below. Checks run
    // login_button, start_button, then web_account_linkage_button, and the first miss skips the
    // rest.
    missingId: {
      TextView loginButton = ViewBindings.findChildViewById(rootView, R.id.login_button);
      if (loginButton == null) {
        id = R.id.login_button;
        break missingId;
      }
      TextView startButton = ViewBindings.findChildViewById(rootView, R.id.start_button);
      if (startButton == null) {
        id = R.id.start_button;
        break missingId;
      }
      TextView webAccountLinkageButton = ViewBindings.findChildViewById(rootView, R.id.web_account_linkage_button);
      if (webAccountLinkageButton == null) {
        id = R.id.web_account_linkage_button;
        break missingId;
      }
      return new ActivityIntroBinding((ScrollView) rootView, loginButton, startButton,
          webAccountLinkageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
