/*
 * Binds the check-style row of the settings list: a RelativeLayout root with a Button, an
 * ImageView divider, a LinearLayout text box and two TextViews. inflate creates the row and passes
 * it to bind. bind finds the five children by id one after another and fails on the first absent
 * one with a NullPointerException carrying its resource name.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ListItemSettingCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button btnCheck;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final LinearLayout layoutTextBox;

  @NonNull
  public final TextView tvMainText;

  @NonNull
  public final TextView tvSubText;

  private ListItemSettingCheckBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCheck,
      @NonNull ImageView ivDivider, @NonNull LinearLayout layoutTextBox,
      @NonNull TextView tvMainText, @NonNull TextView tvSubText) {
    this.root = rootView;
    this.btnCheck = btnCheck;
    this.ivDivider = ivDivider;
    this.layoutTextBox = layoutTextBox;
    this.tvMainText = tvMainText;
    this.tvSubText = tvSubText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root RelativeLayout gets no layout params from a container
   * until something adds it to one.
   */
  @NonNull
  public static ListItemSettingCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_fragment_setting_main_list_recycler_check_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_check;
      // The generic result of findChildViewById is cast to Button on assignment, so a view of
      // another class under btn_check throws ClassCastException here rather than reaching the null
      // check.
      Button btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.layout_text_box;
      LinearLayout layoutTextBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextBox == null) {
        break missingId;
      }

      id = R.id.tv_main_text;
      TextView tvMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainText == null) {
        break missingId;
      }

      // Both text views are required; an absent tv_sub_text fails the whole bind even after the
      // four earlier lookups succeeded.
      id = R.id.tv_sub_text;
      TextView tvSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the RelativeLayout cast throws
      // ClassCastException if the inflated root is another class.
      return new ListItemSettingCheckBinding((RelativeLayout) rootView, btnCheck, ivDivider,
          layoutTextBox, tvMainText, tvSubText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
