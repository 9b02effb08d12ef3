/*
 * Turns the account screen layout, whose root is a ScrollView, into one object with typed fields
 * for ten of its child views. Either inflate overload inflates the layout resource and hands the
 * new root to bind. bind can also be called on a root that was inflated elsewhere. bind looks up
 * each child by ID in a fixed order and calls the private constructor only when every lookup
 * succeeds. Otherwise it throws for the first child it cannot find, so every instance that exists
 * holds all ten views. getRoot returns the root for use as a content view or for adding to a
 * container.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class AccountMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which is typed as ScrollView rather than View, so
   * callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout accountInfoLayout;

  @NonNull
  public final LinearLayout accountMenuLayout;

  @NonNull
  public final ImageView loginPlatformTypeImage;

  @NonNull
  public final TextView loginPlatformTypeInfo;

  @NonNull
  public final LinearLayout mailAddressChangeMenuLayout;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final LinearLayout passwordChangeMenuLayout;

  @NonNull
  public final LinearLayout profileMenuLayout;

  @NonNull
  public final TextView profileMenuTitle;

  @NonNull
  public final LinearLayout userDisconnectLayout;

  private AccountMainBinding(@NonNull ScrollView rootView, @NonNull LinearLayout accountInfoLayout,
      @NonNull LinearLayout accountMenuLayout, @NonNull ImageView loginPlatformTypeImage,
      @NonNull TextView loginPlatformTypeInfo,
      @NonNull LinearLayout mailAddressChangeMenuLayout, @NonNull TextView nickname,
      @NonNull LinearLayout passwordChangeMenuLayout, @NonNull LinearLayout profileMenuLayout,
      @NonNull TextView profileMenuTitle, @NonNull LinearLayout userDisconnectLayout) {
    this.rootView = rootView;
    this.accountInfoLayout = accountInfoLayout;
    this.accountMenuLayout = accountMenuLayout;
    this.loginPlatformTypeImage = loginPlatformTypeImage;
    this.loginPlatformTypeInfo = loginPlatformTypeInfo;
    this.mailAddressChangeMenuLayout = mailAddressChangeMenuLayout;
    this.nickname = nickname;
    this.passwordChangeMenuLayout = passwordChangeMenuLayout;
    this.profileMenuLayout = profileMenuLayout;
    this.profileMenuTitle = profileMenuTitle;
    this.userDisconnectLayout = userDisconnectLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is left detached, with no layout params taken
    // from a container; the caller must place it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here, even when a parent is given. A non-null parent is
    // still used to build the root's layout params. Attaching through the inflater would return
    // the parent rather than the new root, so attaching is done by the addView below, and bind
    // still receives the inflated root.
    View root = inflater.inflate(R.layout.activity_account_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountMainBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the view that failed. For
    // example, if the first five children are found but nickname is absent, id equals
    // R.id.nickname when control reaches the throw below.
    missingId: {
      id = R.id.account_info_layout;
      LinearLayout accountInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoLayout == null) {
        break missingId;
      }

      id = R.id.account_menu_layout;
      LinearLayout accountMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuLayout == null) {
        break missingId;
      }

      id = R.id.login_platform_type_image;
      ImageView loginPlatformTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (loginPlatformTypeImage == null) {
        break missingId;
      }

      id = R.id.login_platform_type_info;
      TextView loginPlatformTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (loginPlatformTypeInfo == null) {
        break missingId;
      }

      id = R.id.mail_address_change_menu_layout;
      LinearLayout mailAddressChangeMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailAddressChangeMenuLayout == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.password_change_menu_layout;
      LinearLayout passwordChangeMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordChangeMenuLayout == null) {
        break missingId;
      }

      id = R.id.profile_menu_layout;
      LinearLayout profileMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuLayout == null) {
        break missingId;
      }

      id = R.id.profile_menu_title;
      TextView profileMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuTitle == null) {
        break missingId;
      }

      id = R.id.user_disconnect_layout;
      LinearLayout userDisconnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (userDisconnectLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The root itself must be a ScrollView, or
      // this cast throws ClassCastException before any binding is built.
      return new AccountMainBinding((ScrollView) rootView, accountInfoLayout, accountMenuLayout,
          loginPlatformTypeImage, loginPlatformTypeInfo, mailAddressChangeMenuLayout, nickname,
          passwordChangeMenuLayout, profileMenuLayout, profileMenuTitle, userDisconnectLayout);
    }
    // getResourceName turns the numeric ID into package:type/entry form, so the message names the
    // view, for example ending in id/nickname, rather than printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means no caller ever receives a binding with some
    // fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
