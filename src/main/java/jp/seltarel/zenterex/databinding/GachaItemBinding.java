/*
 * Wraps a gacha entry layout in a binding that exposes its title, description, type icon and inner
 * layout as typed fields, with the LinearLayout root returned by getRoot. Objects are created
 * through inflate, which inflates the resource and calls bind, or through bind on an existing
 * tree; bind fails with a NullPointerException naming the first absent child.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class GachaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout gachaLayout;

  @NonNull
  public final ImageView iconType;

  @NonNull
  public final TextView title;

  private GachaItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull LinearLayout gachaLayout,
      @NonNull ImageView iconType, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.gachaLayout = gachaLayout;
    this.iconType = iconType;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GachaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GachaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This resource id alone ties the class to its layout, so every id looked up in bind must
    // exist in that layout.
    View root = inflater.inflate(R.layout.present_list_gacha_view_holder_item_gacha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GachaItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // Lookups run in the order description, gacha_layout, icon_type, title, so when several are
    // absent the error reports the earliest of them.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gacha_layout;
      LinearLayout gachaLayout = ViewBindings.findChildViewById(rootView, id);
      if (gachaLayout == null) {
        break missingId;
      }

      id = R.id.icon_type;
      ImageView iconType = ViewBindings.findChildViewById(rootView, id);
      if (iconType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all children have been found.
      return new GachaItemBinding((LinearLayout) rootView, description,
          gachaLayout, iconType, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
