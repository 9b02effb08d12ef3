/*
 * Binds the forced-update screen, whose root is a ScrollView holding a description and an update
 * button, both typed as TextView. inflate builds the layout and hands the root to bind, which
 * looks up the two children by id. bind throws a NullPointerException naming the first one it
 * cannot find.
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

public final class ForceAppUpdateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appUpdateButton;

  @NonNull
  public final TextView forceAppUpdateDescription;

  private ForceAppUpdateBinding(@NonNull ScrollView rootView, @NonNull TextView appUpdateButton,
      @NonNull TextView forceAppUpdateDescription) {
    this.rootView = rootView;
    this.appUpdateButton = appUpdateButton;
    this.forceAppUpdateDescription = forceAppUpdateDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForceAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForceAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Attaching happens through addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_force_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForceAppUpdateBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.app_update_button;
      // The button is bound as a TextView, so a Button or any TextView subclass under this id
      // satisfies the lookup.
      TextView appUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateButton == null) {
        break missingId;
      }

      id = R.id.force_app_update_description;
      TextView forceAppUpdateDescription = ViewBindings.findChildViewById(rootView, id);
      if (forceAppUpdateDescription == null) {
        break missingId;
      }

      // The root must be a ScrollView; another root class fails this cast with a
      // ClassCastException even after both children were found.
      return new ForceAppUpdateBinding((ScrollView) rootView, appUpdateButton,
          forceAppUpdateDescription);
    }
    // Only reached by a break, with id naming the view that was missing; for example,
    // force_app_update_description when the button was found but the description was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
