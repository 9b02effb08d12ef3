/*
 * Binds the viewer zoom indicator layout, a RelativeLayout root holding a single text view. Both
 * inflate methods finish in bind, which looks up viewer_zoom_indicator_text and throws, naming it,
 * when it is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ViewerZoomIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView viewerZoomIndicatorText;

  private ViewerZoomIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView viewerZoomIndicatorText) {
    this.rootView = rootView;
    this.viewerZoomIndicatorText = viewerZoomIndicatorText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerZoomIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerZoomIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its root; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.viewer_zoom_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerZoomIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, id can hold nothing but viewer_zoom_indicator_text when the break
    // reaches the error below.
    missingId: {
      id = R.id.viewer_zoom_indicator_text;
      TextView viewerZoomIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (viewerZoomIndicatorText == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type gives ClassCastException rather
      // than the missing-view exception.
      return new ViewerZoomIndicatorBinding((RelativeLayout) rootView, viewerZoomIndicatorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
