/*
 * Wraps the tree of R.layout.custom_dialog_common_list, a FrameLayout root with one required
 * LinearLayout child whose id is content. inflate builds the tree and passes it to bind. bind
 * finds that child below the root and returns the binding, or throws a NullPointerException naming
 * the id when the child is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * バインドクラス
 */
public final class CustomDialogCommonListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Container child exposed to callers, which can add rows or other views into it.
   */
  @NonNull
  public final LinearLayout content;

  private CustomDialogCommonListBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomDialogCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachment happens below, and it needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.custom_dialog_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogCommonListBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      // The lookup runs on descendants of rootView, so the root's own id is never matched.
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new CustomDialogCommonListBinding((FrameLayout) rootView, content);
    }
    // Only R.id.content can be missing here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
