/*
 * Binds the views of the activity_force_os_update layout. inflate builds the view tree from the
 * layout resource, optionally adds it to a parent, and hands the root to bind. bind finds the four
 * required TextViews under a ScrollView root and stores them in final fields. Callers reach the
 * widgets through those fields and the tree through getRoot, and a layout lacking any of the ids
 * fails inside bind rather than later.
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

public final class ForceOsUpdateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView accountRegisterDescription;

  @NonNull
  public final TextView forceOsUpdateDescription;

  @NonNull
  public final TextView osUpdateButton;

  @NonNull
  public final TextView zenterexWebButton;

  private ForceOsUpdateBinding(@NonNull ScrollView rootView,
      @NonNull TextView accountRegisterDescription, @NonNull TextView forceOsUpdateDescription,
      @NonNull TextView osUpdateButton, @NonNull TextView zenterexWebButton) {
    this.rootView = rootView;
    this.accountRegisterDescription = accountRegisterDescription;
    this.forceOsUpdateDescription = forceOsUpdateDescription;
    this.osUpdateButton = osUpdateButton;
    this.zenterexWebButton = zenterexWebButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForceOsUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceOsUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root instead of the parent
    // while still taking layout params from parent. Attaching happens on the next lines, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_force_os_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceOsUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a null result that breaks out of this block leaves
    // id naming the missing view. For example, if os_update_button is absent, the first two
    // lookups succeed and the exception names os_update_button.
    missingId: {
      id = R.id.account_register_description;
      TextView accountRegisterDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterDescription == null) {
        break missingId;
      }

      id = R.id.force_os_update_description;
      TextView forceOsUpdateDescription = ViewBindings.findChildViewById(rootView, id);
      if (forceOsUpdateDescription == null) {
        break missingId;
      }

      id = R.id.os_update_button;
      TextView osUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (osUpdateButton == null) {
        break missingId;
      }

      id = R.id.zenterex_web_button;
      TextView zenterexWebButton = ViewBindings.findChildViewById(rootView, id);
      if (zenterexWebButton == null) {
        break missingId;
      }

      return new ForceOsUpdateBinding((ScrollView) rootView, accountRegisterDescription,
          forceOsUpdateDescription, osUpdateButton, zenterexWebButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
