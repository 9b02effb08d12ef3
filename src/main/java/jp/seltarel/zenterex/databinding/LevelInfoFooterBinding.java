/*
 * Binds the R.layout.layout_level_info_footer layout, whose LinearLayout root contains one
 * required TextView with id comment. bind looks that view up and throws a NullPointerException
 * naming the id if it is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class LevelInfoFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comment;

  /**
   * The same object as the root view, kept as its own public field alongside getRoot.
   */
  @NonNull
  public final LinearLayout itemRootView;

  private LevelInfoFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView comment,
      @NonNull LinearLayout itemRootView) {
    this.rootView = rootView;
    this.comment = comment;
    this.itemRootView = itemRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelInfoFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelInfoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_level_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelInfoFooterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than looked up, since findChildViewById searches only
      // below the root; the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout itemRootView = (LinearLayout) rootView;

      return new LevelInfoFooterBinding((LinearLayout) rootView, comment, itemRootView);
    }
    // Only the comment lookup can break out of the block, so id always holds R.id.comment when
    // this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
