/*
 * Binds the home quick menu layout: four FrameLayout buttons, views named div1 to div3, a tooltip
 * ImageView and a width guide view, all under a FrameLayout root. inflate creates the layout and
 * passes it to bind. bind resolves each child by id in declaration order and stops at the first
 * one missing with a NullPointerException naming it. The binding holds no state beyond these view
 * references.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class HomeSlotQuickMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bookButton;

  /**
   * div1, div2 and div3 are plain View references; bind requires all three ids to be present.
   */
  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final View div3;

  @NonNull
  public final FrameLayout freePlusButton;

  @NonNull
  public final FrameLayout newUpdateButton;

  @NonNull
  public final ImageView newUpdateTooltip;

  @NonNull
  public final FrameLayout weeklyButton;

  /**
   * Typed only as View, so any view class may carry this id in the layout.
   */
  @NonNull
  public final View widthGuide;

  private HomeSlotQuickMenuBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bookButton, @NonNull View div1, @NonNull View div2, @NonNull View div3,
      @NonNull FrameLayout freePlusButton, @NonNull FrameLayout newUpdateButton,
      @NonNull ImageView newUpdateTooltip, @NonNull FrameLayout weeklyButton,
      @NonNull View widthGuide) {
    this.rootView = rootView;
    this.bookButton = bookButton;
    this.div1 = div1;
    this.div2 = div2;
    this.div3 = div3;
    this.freePlusButton = freePlusButton;
    this.newUpdateButton = newUpdateButton;
    this.newUpdateTooltip = newUpdateTooltip;
    this.weeklyButton = weeklyButton;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSlotQuickMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no container to be resolved against until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSlotQuickMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here and done by addView below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.v2_home_slot_quick_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSlotQuickMenuBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id set, for the error message below.
    int id;
    missingId: {
      id = R.id.book_button;
      FrameLayout bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.div1;
      // Typed as View, so the lookup accepts any class under this id; only its absence breaks out.
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div2;
      View div2 = ViewBindings.findChildViewById(rootView, id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.div3;
      View div3 = ViewBindings.findChildViewById(rootView, id);
      if (div3 == null) {
        break missingId;
      }

      id = R.id.free_plus_button;
      FrameLayout freePlusButton = ViewBindings.findChildViewById(rootView, id);
      if (freePlusButton == null) {
        break missingId;
      }

      id = R.id.new_update_button;
      // The four button lookups are typed as FrameLayout, so each of those ids must sit on a
      // FrameLayout or the assignment throws a ClassCastException.
      FrameLayout newUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (newUpdateButton == null) {
        break missingId;
      }

      id = R.id.new_update_tooltip;
      // Unlike the buttons, the tooltip must be an ImageView.
      ImageView newUpdateTooltip = ViewBindings.findChildViewById(rootView, id);
      if (newUpdateTooltip == null) {
        break missingId;
      }

      id = R.id.weekly_button;
      FrameLayout weeklyButton = ViewBindings.findChildViewById(rootView, id);
      if (weeklyButton == null) {
        break missingId;
      }

      id = R.id.width_guide;
      View widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      // Reached only when all nine child lookups succeeded; the root must still be a FrameLayout
      // for this cast.
      return new HomeSlotQuickMenuBinding((FrameLayout) rootView, bookButton, div1, div2, div3,
          freePlusButton, newUpdateButton, newUpdateTooltip, weeklyButton, widthGuide);
    }
    // id still holds the lookup that broke out, so the message names exactly one missing view even
    // if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
