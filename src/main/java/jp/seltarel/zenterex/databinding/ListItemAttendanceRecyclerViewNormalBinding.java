/*
 * Holds typed references to a list-item layout built from a FrameLayout root. The root contains
 * fifteen nested stamp cells, three LinearLayout line groups, a stamp container and a
 * status-message area. Inflation always ends in bind, which walks a fixed list of ids under the
 * root, wraps each stamp cell in its own AttendanceStampItemBinding, and stops at the first id it
 * cannot find. Every field is final and set once in the private constructor, so a binding is
 * either complete or never created. The stamp cells are exposed as fifteen separate fields, with
 * no array or index access.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ListItemAttendanceRecyclerViewNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root FrameLayout, since bind takes it from the cast of rootView rather than
   * from a lookup.
   */
  @NonNull
  public final FrameLayout itemRootView;

  /**
   * Each stampLayoutN holds a child binding built over the view with id stamp_layout_N. The fields
   * are declared in the string order of their names (1, then 10 to 15, then 2 to 9), not in
   * numeric order.
   */
  @NonNull
  public final AttendanceStampItemBinding stampLayout1;

  @NonNull
  public final AttendanceStampItemBinding stampLayout10;

  @NonNull
  public final AttendanceStampItemBinding stampLayout11;

  @NonNull
  public final AttendanceStampItemBinding stampLayout12;

  @NonNull
  public final AttendanceStampItemBinding stampLayout13;

  @NonNull
  public final AttendanceStampItemBinding stampLayout14;

  @NonNull
  public final AttendanceStampItemBinding stampLayout15;

  @NonNull
  public final AttendanceStampItemBinding stampLayout2;

  @NonNull
  public final AttendanceStampItemBinding stampLayout3;

  @NonNull
  public final AttendanceStampItemBinding stampLayout4;

  @NonNull
  public final AttendanceStampItemBinding stampLayout5;

  @NonNull
  public final AttendanceStampItemBinding stampLayout6;

  @NonNull
  public final AttendanceStampItemBinding stampLayout7;

  @NonNull
  public final AttendanceStampItemBinding stampLayout8;

  @NonNull
  public final AttendanceStampItemBinding stampLayout9;

  /**
   * The three line groups and the stamp container are plain LinearLayouts found by id. bind
   * requires only their presence and type, and does not check how they nest among each other.
   */
  @NonNull
  public final LinearLayout stampLineGroupLayoutView1;

  @NonNull
  public final LinearLayout stampLineGroupLayoutView2;

  @NonNull
  public final LinearLayout stampLineGroupLayoutView3;

  @NonNull
  public final LinearLayout stampRootLayoutView;

  /**
   * statusMessage and statusMessageLayoutView are looked up last. A layout missing a stamp cell
   * therefore reports that cell even if the status views are missing too.
   */
  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final LinearLayout statusMessageLayoutView;

  /**
   * Private, so instances come only from bind. The parameter order matches the field declarations.
   * With twenty-three arguments, many of the same type, a swapped pair would still compile, so
   * keep the call site and this signature in step.
   */
  private ListItemAttendanceRecyclerViewNormalBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemRootView, @NonNull AttendanceStampItemBinding stampLayout1,
      @NonNull AttendanceStampItemBinding stampLayout10,
      @NonNull AttendanceStampItemBinding stampLayout11,
      @NonNull AttendanceStampItemBinding stampLayout12,
      @NonNull AttendanceStampItemBinding stampLayout13,
      @NonNull AttendanceStampItemBinding stampLayout14,
      @NonNull AttendanceStampItemBinding stampLayout15,
      @NonNull AttendanceStampItemBinding stampLayout2,
      @NonNull AttendanceStampItemBinding stampLayout3,
      @NonNull AttendanceStampItemBinding stampLayout4,
      @NonNull AttendanceStampItemBinding stampLayout5,
      @NonNull AttendanceStampItemBinding stampLayout6,
      @NonNull AttendanceStampItemBinding stampLayout7,
      @NonNull AttendanceStampItemBinding stampLayout8,
      @NonNull AttendanceStampItemBinding stampLayout9,
      @NonNull LinearLayout stampLineGroupLayoutView1,
      @NonNull LinearLayout stampLineGroupLayoutView2,
      @NonNull LinearLayout stampLineGroupLayoutView3,
      @NonNull LinearLayout stampRootLayoutView, @NonNull TextView statusMessage,
      @NonNull LinearLayout statusMessageLayoutView) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.stampLayout1 = stampLayout1;
    this.stampLayout10 = stampLayout10;
    this.stampLayout11 = stampLayout11;
    this.stampLayout12 = stampLayout12;
    this.stampLayout13 = stampLayout13;
    this.stampLayout14 = stampLayout14;
    this.stampLayout15 = stampLayout15;
    this.stampLayout2 = stampLayout2;
    this.stampLayout3 = stampLayout3;
    this.stampLayout4 = stampLayout4;
    this.stampLayout5 = stampLayout5;
    this.stampLayout6 = stampLayout6;
    this.stampLayout7 = stampLayout7;
    this.stampLayout8 = stampLayout8;
    this.stampLayout9 = stampLayout9;
    this.stampLineGroupLayoutView1 = stampLineGroupLayoutView1;
    this.stampLineGroupLayoutView2 = stampLineGroupLayoutView2;
    this.stampLineGroupLayoutView3 = stampLineGroupLayoutView3;
    this.stampRootLayoutView = stampRootLayoutView;
    this.statusMessage = statusMessage;
    this.statusMessageLayoutView = statusMessageLayoutView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAttendanceRecyclerViewNormalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttendanceRecyclerViewNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout's own FrameLayout root, which bind
    // needs. Passing parent still lets the inflater build layout params for that container.
    View root = inflater.inflate(R.layout.list_item_attendance_recycler_view_normal, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttendanceRecyclerViewNormalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: any failed lookup breaks out to the throw below and skips construction,
    // while a full pass returns from inside the block.
    missingId: {
      // The cast fails with ClassCastException before any lookup if the root is not a FrameLayout.
      FrameLayout itemRootView = (FrameLayout) rootView;

      // Lookups follow the field order. If stamp_layout_2 and stamp_layout_10 are both missing,
      // the error names stamp_layout_10, because it is tried first.
      id = R.id.stamp_layout_1;
      View stampLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout1 == null) {
        break missingId;
      }
      // The child binding is made right after its view is found. Any exception from
      // AttendanceStampItemBinding.bind for this cell propagates before any later id is checked.
      AttendanceStampItemBinding binding_stampLayout1 = AttendanceStampItemBinding.bind(stampLayout1);

      id = R.id.stamp_layout_10;
      View stampLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout10 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout10 = AttendanceStampItemBinding.bind(stampLayout10);

      id = R.id.stamp_layout_11;
      View stampLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout11 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout11 = AttendanceStampItemBinding.bind(stampLayout11);

      id = R.id.stamp_layout_12;
      View stampLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout12 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout12 = AttendanceStampItemBinding.bind(stampLayout12);

      id = R.id.stamp_layout_13;
      View stampLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout13 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout13 = AttendanceStampItemBinding.bind(stampLayout13);

      id = R.id.stamp_layout_14;
      View stampLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout14 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout14 = AttendanceStampItemBinding.bind(stampLayout14);

      id = R.id.stamp_layout_15;
      View stampLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout15 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout15 = AttendanceStampItemBinding.bind(stampLayout15);

      id = R.id.stamp_layout_2;
      View stampLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout2 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout2 = AttendanceStampItemBinding.bind(stampLayout2);

      id = R.id.stamp_layout_3;
      View stampLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout3 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout3 = AttendanceStampItemBinding.bind(stampLayout3);

      id = R.id.stamp_layout_4;
      View stampLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout4 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout4 = AttendanceStampItemBinding.bind(stampLayout4);

      id = R.id.stamp_layout_5;
      View stampLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout5 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout5 = AttendanceStampItemBinding.bind(stampLayout5);

      id = R.id.stamp_layout_6;
      View stampLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout6 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout6 = AttendanceStampItemBinding.bind(stampLayout6);

      id = R.id.stamp_layout_7;
      View stampLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout7 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout7 = AttendanceStampItemBinding.bind(stampLayout7);

      id = R.id.stamp_layout_8;
      View stampLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout8 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout8 = AttendanceStampItemBinding.bind(stampLayout8);

      id = R.id.stamp_layout_9;
      View stampLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (stampLayout9 == null) {
        break missingId;
      }
      AttendanceStampItemBinding binding_stampLayout9 = AttendanceStampItemBinding.bind(stampLayout9);

      // From here on, views are used directly with no child binding. The generic lookup takes its
      // type from the variable, so a view of another type at this id throws ClassCastException
      // here instead of the missing-view error.
      id = R.id.stamp_line_group_layout_view_1;
      LinearLayout stampLineGroupLayoutView1 = ViewBindings.findChildViewById(rootView, id);
      if (stampLineGroupLayoutView1 == null) {
        break missingId;
      }

      id = R.id.stamp_line_group_layout_view_2;
      LinearLayout stampLineGroupLayoutView2 = ViewBindings.findChildViewById(rootView, id);
      if (stampLineGroupLayoutView2 == null) {
        break missingId;
      }

      id = R.id.stamp_line_group_layout_view_3;
      LinearLayout stampLineGroupLayoutView3 = ViewBindings.findChildViewById(rootView, id);
      if (stampLineGroupLayoutView3 == null) {
        break missingId;
      }

      id = R.id.stamp_root_layout_view;
      LinearLayout stampRootLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (stampRootLayoutView == null) {
        break missingId;
      }

      id = R.id.status_message;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.status_message_layout_view;
      LinearLayout statusMessageLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (statusMessageLayoutView == null) {
        break missingId;
      }

      // All twenty-three arguments come from this one pass, and the first two are the same object.
      return new ListItemAttendanceRecyclerViewNormalBinding((FrameLayout) rootView, itemRootView,
          binding_stampLayout1, binding_stampLayout10, binding_stampLayout11, binding_stampLayout12,
          binding_stampLayout13, binding_stampLayout14, binding_stampLayout15, binding_stampLayout2,
          binding_stampLayout3, binding_stampLayout4, binding_stampLayout5, binding_stampLayout6,
          binding_stampLayout7, binding_stampLayout8, binding_stampLayout9,
          stampLineGroupLayoutView1, stampLineGroupLayoutView2, stampLineGroupLayoutView3,
          stampRootLayoutView, statusMessage, statusMessageLayoutView);
    }
    // id still holds the value set just before the failed lookup, so the message carries that
    // view's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout edit that drops or renames any of these ids fails at
    // the first bind rather than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
