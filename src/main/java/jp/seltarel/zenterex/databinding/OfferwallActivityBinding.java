/*
 * Gives typed access to the fragment container and the tapjoy_button row of the
 * activity_offerwall_layout layout, whose root must be a RelativeLayout. inflate builds the tree
 * and delegates to bind. bind checks both children in order and either returns the finished
 * binding or throws, naming the first id it could not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class OfferwallActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout layoutFragment;

  @NonNull
  public final LinearLayout tapjoyButton;

  private OfferwallActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout layoutFragment, @NonNull LinearLayout tapjoyButton) {
    this.rootView = rootView;
    this.layoutFragment = layoutFragment;
    this.tapjoyButton = tapjoyButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferwallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferwallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards keeps bind's input the layout
    // root rather than the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.activity_offerwall_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferwallActivityBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.layout_fragment;
      FrameLayout layoutFragment = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragment == null) {
        break missingId;
      }

      id = R.id.tapjoy_button;
      LinearLayout tapjoyButton = ViewBindings.findChildViewById(rootView, id);
      if (tapjoyButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, for example
      // when bind is handed one of its children.
      return new OfferwallActivityBinding((RelativeLayout) rootView, layoutFragment, tapjoyButton);
    }
    // id still holds the last id tried, so when only tapjoy_button is absent the message carries
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
