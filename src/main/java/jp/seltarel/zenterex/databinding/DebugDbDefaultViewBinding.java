/*
 * Wraps the row layout __debugdb_default_view, whose root is a RelativeLayout, and exposes its two
 * image views and one text view as final fields. Both inflate overloads end in bind, and bind can
 * also be called directly on a view that is already inflated. bind looks up each child by id and
 * stops at the first one that is absent, so a binding that gets built always holds every view.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class DebugDbDefaultViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final TextView tvMainText;

  /**
   * The constructor is private, so instances come only from bind, after each view has been found.
   */
  private DebugDbDefaultViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDivider,
      @NonNull ImageView ivGo, @NonNull TextView tvMainText) {
    this.rootView = rootView;
    this.ivDivider = ivDivider;
    this.ivGo = ivGo;
    this.tvMainText = tvMainText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugDbDefaultViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugDbDefaultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false because LayoutInflater would otherwise return
    // the parent rather than the layout's root. The parent is still passed so its layout params
    // apply, and addView attaches the root afterwards. When attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.__debugdb_default_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugDbDefaultViewBinding bind(@NonNull View rootView) {
    // id keeps the view id being looked up, so a missing view can be named in the error.
    int id;
    // Any missing view breaks out of this labeled block to the throw below. The lookups run in the
    // order iv_divider, iv_go, tv_main_text, so only the first missing id is named.
    missingId: {
      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView ivGo = ViewBindings.findChildViewById(rootView, id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.tv_main_text;
      TextView tvMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainText == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a RelativeLayout; any other class throws
      // ClassCastException.
      return new DebugDbDefaultViewBinding((RelativeLayout) rootView, ivDivider, ivGo, tvMainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
