/*
 * Binds v3_slot_theme_top: a LinearLayout root holding a ThemeSubTitleLayout, an ImageView and a
 * TextView, all required. Both inflate overloads lead to bind. bind looks the three up in the
 * order sub_title, title_icon, title_view and builds the binding only when none is missing, so the
 * public fields are never null.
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
import jp.seltarel.zenterex.kotlin.view.ThemeSubTitleLayout;

public final class V3SlotThemeTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeSubTitleLayout subTitle;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView titleView;

  private V3SlotThemeTopBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeSubTitleLayout subTitle, @NonNull ImageView titleIcon,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.subTitle = subTitle;
    this.titleIcon = titleIcon;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V3SlotThemeTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V3SlotThemeTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's own root, which is the
    // view bind expects to cast.
    View root = inflater.inflate(R.layout.v3_slot_theme_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V3SlotThemeTopBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // If title_icon is missing, sub_title has already been found, id is R.id.title_icon at the
    // break, and title_view is never looked up.
    missingId: {
      id = R.id.sub_title;
      ThemeSubTitleLayout subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The LinearLayout cast requires the root of this layout; a root of another type throws
      // ClassCastException after all three lookups have passed.
      return new V3SlotThemeTopBinding((LinearLayout) rootView, subTitle, titleIcon, titleView);
    }
    // The message uses the resource entry name rather than the raw int, for example a name of the
    // form package:id/title_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
