/*
 * Holds typed references to the list_item_list_dialog layout: its FrameLayout root, exposed again
 * as rootLayout, and the label TextView. Both inflate overloads end in bind, which builds an
 * instance only after it finds label.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ListDialogItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final FrameLayout rootLayout;

  private ListDialogItemBinding(@NonNull FrameLayout rootView, @NonNull TextView label,
      @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.label = label;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then adding the root gives the same tree as
    // attaching. It still returns the item's own root for bind, rather than the parent.
    View root = inflater.inflate(R.layout.list_item_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDialogItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // rootLayout is the root itself, and the cast throws ClassCastException if the layout's root
      // is another type.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new ListDialogItemBinding((FrameLayout) rootView, label, rootLayout);
    }
    // Reached only through the break, with id still holding R.id.label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
