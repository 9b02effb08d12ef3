/*
 * Wraps one inflated copy of the __fragment_debug_storage_writer layout and keeps typed references
 * to its twenty-four named child views, so callers use fields instead of repeated findViewById
 * lookups. Both inflate methods build the view tree and then pass it to bind. bind is the one
 * place that looks up every child, checks that it exists and creates the instance, and it can also
 * be called on a tree inflated elsewhere. All fields are final, so an instance stays tied to the
 * tree it was built from.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * Implements ViewBinding so generic code can get the top-level view through getRoot without
 * knowing this layout's structure.
 */
public final class DebugStorageWriterBinding implements ViewBinding {
  /**
   * The top of the inflated tree. It must be a LinearLayout because bind casts it to that type,
   * and it is private, so getRoot is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is filled in bind from the ID of the same name in snake case; for example,
   * deleteButton comes from R.id.delete_button. None can be null, because bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final Button deleteButton;

  @NonNull
  public final LinearLayout fillCustomArea;

  @NonNull
  public final Button fillCustomButton;

  /**
   * The lookup returns whatever view carries the ID, and assigning it to this type inserts a cast.
   * A layout that puts a plain EditText or another class here therefore fails with
   * ClassCastException inside bind, not later when the field is used.
   */
  @NonNull
  public final AppCompatEditText fillCustomEditText;

  @NonNull
  public final Button fillMaxButton;

  @NonNull
  public final LinearLayout filledArea;

  @NonNull
  public final AppCompatTextView filledPercent;

  @NonNull
  public final AppCompatTextView filledSize;

  @NonNull
  public final AppCompatTextView filledTitle;

  @NonNull
  public final LinearLayout freeArea;

  @NonNull
  public final AppCompatTextView freePercent;

  @NonNull
  public final AppCompatTextView freeSize;

  @NonNull
  public final AppCompatTextView freeTitle;

  @NonNull
  public final LinearLayout reduceCustomArea;

  @NonNull
  public final Button reduceCustomButton;

  @NonNull
  public final AppCompatEditText reduceCustomEditText;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final AppCompatTextView storageEmptySize;

  @NonNull
  public final AppCompatTextView storageSize;

  /**
   * Resolved from R.id.title, which other bindings in this package also look up; lookups are
   * limited to each binding's own tree, so the shared ID name does not clash.
   */
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout usedArea;

  @NonNull
  public final AppCompatTextView usedPercent;

  @NonNull
  public final AppCompatTextView usedSize;

  @NonNull
  public final AppCompatTextView usedTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * constructor only stores the references and does no checks of its own.
   */
  private DebugStorageWriterBinding(@NonNull LinearLayout rootView, @NonNull Button deleteButton,
      @NonNull LinearLayout fillCustomArea, @NonNull Button fillCustomButton,
      @NonNull AppCompatEditText fillCustomEditText, @NonNull Button fillMaxButton,
      @NonNull LinearLayout filledArea, @NonNull AppCompatTextView filledPercent,
      @NonNull AppCompatTextView filledSize, @NonNull AppCompatTextView filledTitle,
      @NonNull LinearLayout freeArea, @NonNull AppCompatTextView freePercent,
      @NonNull AppCompatTextView freeSize, @NonNull AppCompatTextView freeTitle,
      @NonNull LinearLayout reduceCustomArea, @NonNull Button reduceCustomButton,
      @NonNull AppCompatEditText reduceCustomEditText, @NonNull Button stopButton,
      @NonNull AppCompatTextView storageEmptySize, @NonNull AppCompatTextView storageSize,
      @NonNull AppCompatTextView title, @NonNull LinearLayout usedArea,
      @NonNull AppCompatTextView usedPercent, @NonNull AppCompatTextView usedSize,
      @NonNull AppCompatTextView usedTitle) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.fillCustomArea = fillCustomArea;
    this.fillCustomButton = fillCustomButton;
    this.fillCustomEditText = fillCustomEditText;
    this.fillMaxButton = fillMaxButton;
    this.filledArea = filledArea;
    this.filledPercent = filledPercent;
    this.filledSize = filledSize;
    this.filledTitle = filledTitle;
    this.freeArea = freeArea;
    this.freePercent = freePercent;
    this.freeSize = freeSize;
    this.freeTitle = freeTitle;
    this.reduceCustomArea = reduceCustomArea;
    this.reduceCustomButton = reduceCustomButton;
    this.reduceCustomEditText = reduceCustomEditText;
    this.stopButton = stopButton;
    this.storageEmptySize = storageEmptySize;
    this.storageSize = storageSize;
    this.title = title;
    this.usedArea = usedArea;
    this.usedPercent = usedPercent;
    this.usedSize = usedSize;
    this.usedTitle = usedTitle;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's own layout_ attributes on the root are not turned
   * into layout parameters and the view is left detached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static DebugStorageWriterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. When it is false, parent may be null and serves only to build the root's layout
   * parameters.
   */
  @NonNull
  public static DebugStorageWriterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching separately keeps the returned view as the layout's own
    // root. With true, LayoutInflater returns parent instead, and bind would receive the wrong
    // view.
    View root = inflater.inflate(R.layout.__fragment_debug_storage_writer, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if a required child is missing the exception is
      // thrown after the view has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and stores the current ID in id before each lookup. It
   * returns a fully populated instance only when all twenty-four are found. Casting the root to
   * LinearLayout means a root of another type fails with ClassCastException even when every child
   * exists.
   */
  @NonNull
  public static DebugStorageWriterBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported in the exception.
    int id;
    // The labeled block lets each failed lookup jump to the shared error path with one break,
    // leaving id set to the ID that just failed. Lookups run in the order written, so if both
    // fill_max_button and used_title were absent, the message would name fill_max_button.
    missingId: {
      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.fill_custom_area;
      LinearLayout fillCustomArea = ViewBindings.findChildViewById(rootView, id);
      if (fillCustomArea == null) {
        break missingId;
      }

      id = R.id.fill_custom_button;
      Button fillCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (fillCustomButton == null) {
        break missingId;
      }

      id = R.id.fill_custom_edit_text;
      AppCompatEditText fillCustomEditText = ViewBindings.findChildViewById(rootView, id);
      if (fillCustomEditText == null) {
        break missingId;
      }

      id = R.id.fill_max_button;
      Button fillMaxButton = ViewBindings.findChildViewById(rootView, id);
      if (fillMaxButton == null) {
        break missingId;
      }

      id = R.id.filled_area;
      LinearLayout filledArea = ViewBindings.findChildViewById(rootView, id);
      if (filledArea == null) {
        break missingId;
      }

      id = R.id.filled_percent;
      AppCompatTextView filledPercent = ViewBindings.findChildViewById(rootView, id);
      if (filledPercent == null) {
        break missingId;
      }

      id = R.id.filled_size;
      AppCompatTextView filledSize = ViewBindings.findChildViewById(rootView, id);
      if (filledSize == null) {
        break missingId;
      }

      id = R.id.filled_title;
      AppCompatTextView filledTitle = ViewBindings.findChildViewById(rootView, id);
      if (filledTitle == null) {
        break missingId;
      }

      id = R.id.free_area;
      LinearLayout freeArea = ViewBindings.findChildViewById(rootView, id);
      if (freeArea == null) {
        break missingId;
      }

      id = R.id.free_percent;
      AppCompatTextView freePercent = ViewBindings.findChildViewById(rootView, id);
      if (freePercent == null) {
        break missingId;
      }

      id = R.id.free_size;
      AppCompatTextView freeSize = ViewBindings.findChildViewById(rootView, id);
      if (freeSize == null) {
        break missingId;
      }

      id = R.id.free_title;
      AppCompatTextView freeTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeTitle == null) {
        break missingId;
      }

      id = R.id.reduce_custom_area;
      LinearLayout reduceCustomArea = ViewBindings.findChildViewById(rootView, id);
      if (reduceCustomArea == null) {
        break missingId;
      }

      id = R.id.reduce_custom_button;
      Button reduceCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (reduceCustomButton == null) {
        break missingId;
      }

      id = R.id.reduce_custom_edit_text;
      AppCompatEditText reduceCustomEditText = ViewBindings.findChildViewById(rootView, id);
      if (reduceCustomEditText == null) {
        break missingId;
      }

      id = R.id.stop_button;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.storage_empty_size;
      AppCompatTextView storageEmptySize = ViewBindings.findChildViewById(rootView, id);
      if (storageEmptySize == null) {
        break missingId;
      }

      id = R.id.storage_size;
      AppCompatTextView storageSize = ViewBindings.findChildViewById(rootView, id);
      if (storageSize == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.used_area;
      LinearLayout usedArea = ViewBindings.findChildViewById(rootView, id);
      if (usedArea == null) {
        break missingId;
      }

      id = R.id.used_percent;
      AppCompatTextView usedPercent = ViewBindings.findChildViewById(rootView, id);
      if (usedPercent == null) {
        break missingId;
      }

      id = R.id.used_size;
      AppCompatTextView usedSize = ViewBindings.findChildViewById(rootView, id);
      if (usedSize == null) {
        break missingId;
      }

      id = R.id.used_title;
      AppCompatTextView usedTitle = ViewBindings.findChildViewById(rootView, id);
      if (usedTitle == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null and the constructor can
      // store them without checks.
      return new DebugStorageWriterBinding((LinearLayout) rootView, deleteButton, fillCustomArea,
          fillCustomButton, fillCustomEditText, fillMaxButton, filledArea, filledPercent,
          filledSize, filledTitle, freeArea, freePercent, freeSize, freeTitle, reduceCustomArea,
          reduceCustomButton, reduceCustomEditText, stopButton, storageEmptySize, storageSize,
          title, usedArea, usedPercent, usedSize, usedTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, usually of the form package:id/entry, so the message names the missing view instead of
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException and nothing is returned, so a caller never gets
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
