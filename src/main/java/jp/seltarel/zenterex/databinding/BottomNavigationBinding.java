/*
 * Holds typed references to the views of the bottom_navigation layout: a LinearLayout root, also
 * exposed as navigationParent, and the BottomNavigationView. inflate creates the view tree and
 * hands it to bind. bind checks that the child is present before it builds the holder, so every
 * instance has all of its fields non-null.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.seltarel.zenterex.R;

public final class BottomNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final LinearLayout navigationParent;

  private BottomNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView navigation, @NonNull LinearLayout navigationParent) {
    this.rootView = rootView;
    this.navigation = navigation;
    this.navigationParent = navigationParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done below when asked. A true
    // attachToParent with a null parent therefore throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavigationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, after the break, it still names the missing view in the
    // exception message.
    missingId: {
      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      LinearLayout navigationParent = (LinearLayout) rootView;

      return new BottomNavigationBinding((LinearLayout) rootView, navigation, navigationParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
