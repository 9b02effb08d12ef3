/*
 * Wraps the activity_account layout, whose root is a ScrollView, and holds direct references to
 * eighteen named views inside it: text views, buttons, a Facebook SDK LoginButton and several
 * LinearLayout and RelativeLayout containers. Callers get an instance from one of the two inflate
 * methods or from bind on an existing tree. Both inflate methods end in bind, which looks up each
 * view by id in a fixed order. It then either builds the instance through the private constructor
 * or throws, naming the first id it could not find. A built instance holds only final fields and
 * keeps no other state.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;

import jp.seltarel.zenterex.R;

/**
 * Instances come only from bind, so a held AccountBinding always has every field filled with a
 * view from the same tree.
 */
public final class AccountBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ScrollView so callers can use scroll methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView accountCampaignTextView;

  @NonNull
  public final TextView accountModeDescription;

  @NonNull
  public final LinearLayout coinInfoLayout;

  @NonNull
  public final LinearLayout connectChangeEmailLayout;

  @NonNull
  public final LinearLayout connectChangeFacebookLayout;

  @NonNull
  public final LinearLayout connectChangeTwitterLayout;

  @NonNull
  public final Button exeLoginEmail;

  @NonNull
  public final Button exeLoginFacebook;

  @NonNull
  public final Button exeLoginTwitter;

  /**
   * Typed as the Facebook SDK LoginButton, so the layout must declare that class or a subclass
   * under facebook_login_button; otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final LinearLayout layoutAccountRegisterDescription;

  @NonNull
  public final RelativeLayout layoutLoginEmail;

  @NonNull
  public final RelativeLayout layoutLoginFacebook;

  @NonNull
  public final RelativeLayout layoutLoginTwitter;

  @NonNull
  public final TextView myCoinInfo;

  @NonNull
  public final LinearLayout normalModeLayout;

  @NonNull
  public final TextView policyInfo;

  @NonNull
  public final LinearLayout simpleModeLayout;

  /**
   * Private so that bind is the only path to an instance; it just stores the references and does
   * no checking of its own, relying on bind having rejected every null.
   */
  private AccountBinding(@NonNull ScrollView rootView, @NonNull TextView accountCampaignTextView,
      @NonNull TextView accountModeDescription, @NonNull LinearLayout coinInfoLayout,
      @NonNull LinearLayout connectChangeEmailLayout,
      @NonNull LinearLayout connectChangeFacebookLayout,
      @NonNull LinearLayout connectChangeTwitterLayout, @NonNull Button exeLoginEmail,
      @NonNull Button exeLoginFacebook, @NonNull Button exeLoginTwitter,
      @NonNull LoginButton facebookLoginButton,
      @NonNull LinearLayout layoutAccountRegisterDescription, @NonNull RelativeLayout layoutLoginEmail,
      @NonNull RelativeLayout layoutLoginFacebook, @NonNull RelativeLayout layoutLoginTwitter,
      @NonNull TextView myCoinInfo, @NonNull LinearLayout normalModeLayout,
      @NonNull TextView policyInfo, @NonNull LinearLayout simpleModeLayout) {
    this.rootView = rootView;
    this.accountCampaignTextView = accountCampaignTextView;
    this.accountModeDescription = accountModeDescription;
    this.coinInfoLayout = coinInfoLayout;
    this.connectChangeEmailLayout = connectChangeEmailLayout;
    this.connectChangeFacebookLayout = connectChangeFacebookLayout;
    this.connectChangeTwitterLayout = connectChangeTwitterLayout;
    this.exeLoginEmail = exeLoginEmail;
    this.exeLoginFacebook = exeLoginFacebook;
    this.exeLoginTwitter = exeLoginTwitter;
    this.facebookLoginButton = facebookLoginButton;
    this.layoutAccountRegisterDescription = layoutAccountRegisterDescription;
    this.layoutLoginEmail = layoutLoginEmail;
    this.layoutLoginFacebook = layoutLoginFacebook;
    this.layoutLoginTwitter = layoutLoginTwitter;
    this.myCoinInfo = myCoinInfo;
    this.normalModeLayout = normalModeLayout;
    this.policyInfo = policyInfo;
    this.simpleModeLayout = simpleModeLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML are not resolved against any
   * container, and the view is left detached for the caller to place.
   */
  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes parent only so the root's layout_ attributes become params of the right type; the
    // false flag keeps the inflater from attaching, because attaching is done just below.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    // Requires a non-null parent when attachToParent is true; a null parent here ends in a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree laid out like activity_account, whether just inflated or already on
   * screen; each lookup searches the views beneath rootView.
   */
  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labelled block and skips the return. Control
    // therefore reaches the code after the block only when a required view is missing, and id
    // still holds the id that failed.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first one in this
      // sequence is reported. For example, if both account_mode_description and policy_info are
      // absent, the message names account_mode_description.
      id = R.id.account_campaign_text_view;
      TextView accountCampaignTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountCampaignTextView == null) {
        break missingId;
      }

      id = R.id.account_mode_description;
      TextView accountModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountModeDescription == null) {
        break missingId;
      }

      id = R.id.coin_info_layout;
      LinearLayout coinInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinInfoLayout == null) {
        break missingId;
      }

      id = R.id.connect_change_email_layout;
      LinearLayout connectChangeEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectChangeEmailLayout == null) {
        break missingId;
      }

      id = R.id.connect_change_facebook_layout;
      LinearLayout connectChangeFacebookLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectChangeFacebookLayout == null) {
        break missingId;
      }

      id = R.id.connect_change_twitter_layout;
      LinearLayout connectChangeTwitterLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectChangeTwitterLayout == null) {
        break missingId;
      }

      id = R.id.exe_login_email;
      Button exeLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (exeLoginEmail == null) {
        break missingId;
      }

      id = R.id.exe_login_facebook;
      Button exeLoginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (exeLoginFacebook == null) {
        break missingId;
      }

      id = R.id.exe_login_twitter;
      Button exeLoginTwitter = ViewBindings.findChildViewById(rootView, id);
      if (exeLoginTwitter == null) {
        break missingId;
      }

      id = R.id.facebook_login_button;
      LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.layout_account_register_description;
      LinearLayout layoutAccountRegisterDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountRegisterDescription == null) {
        break missingId;
      }

      id = R.id.layout_login_email;
      RelativeLayout layoutLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginEmail == null) {
        break missingId;
      }

      id = R.id.layout_login_facebook;
      RelativeLayout layoutLoginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginFacebook == null) {
        break missingId;
      }

      id = R.id.layout_login_twitter;
      RelativeLayout layoutLoginTwitter = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginTwitter == null) {
        break missingId;
      }

      id = R.id.my_coin_info;
      TextView myCoinInfo = ViewBindings.findChildViewById(rootView, id);
      if (myCoinInfo == null) {
        break missingId;
      }

      id = R.id.normal_mode_layout;
      LinearLayout normalModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalModeLayout == null) {
        break missingId;
      }

      id = R.id.policy_info;
      TextView policyInfo = ViewBindings.findChildViewById(rootView, id);
      if (policyInfo == null) {
        break missingId;
      }

      id = R.id.simple_mode_layout;
      LinearLayout simpleModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeLayout == null) {
        break missingId;
      }

      // The root is cast rather than checked, so binding a tree whose root is not a ScrollView
      // throws a ClassCastException even when all eighteen views were found.
      return new AccountBinding((ScrollView) rootView, accountCampaignTextView,
          accountModeDescription, coinInfoLayout, connectChangeEmailLayout,
          connectChangeFacebookLayout, connectChangeTwitterLayout, exeLoginEmail, exeLoginFacebook,
          exeLoginTwitter, facebookLoginButton, layoutAccountRegisterDescription, layoutLoginEmail,
          layoutLoginFacebook, layoutLoginTwitter, myCoinInfo, normalModeLayout, policyInfo,
          simpleModeLayout);
    }
    // Turns the numeric id back into its resource name in package:type/entry form, ending for
    // instance in id/simple_mode_layout, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result, so callers see the failure
    // at bind time rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
