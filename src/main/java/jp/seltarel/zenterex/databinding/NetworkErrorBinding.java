/*
 * Exposes the two text buttons of a network error screen held in a ScrollView root. The inflate
 * overloads create the layout and delegate to bind. bind requires download_list_button and then
 * restart_button, and throws with the resource name of whichever it fails to find first.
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

public final class NetworkErrorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView downloadListButton;

  @NonNull
  public final TextView restartButton;

  private NetworkErrorBinding(@NonNull ScrollView rootView, @NonNull TextView downloadListButton,
      @NonNull TextView restartButton) {
    this.rootView = rootView;
    this.downloadListButton = downloadListButton;
    this.restartButton = restartButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns this layout's root rather than the parent;
    // attaching, if requested, is done by addView afterwards.
    View root = inflater.inflate(R.layout.activity_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both buttons are absent the error names only download_list_button.
      id = R.id.download_list_button;
      TextView downloadListButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadListButton == null) {
        break missingId;
      }

      id = R.id.restart_button;
      TextView restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new NetworkErrorBinding((ScrollView) rootView, downloadListButton, restartButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
