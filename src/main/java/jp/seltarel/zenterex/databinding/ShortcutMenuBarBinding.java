/*
 * Gives typed access to a shortcut menu bar with a ConstraintLayout root: a back button, three
 * text images and two guidelines. inflate creates the layout and passes its root to bind. bind
 * looks up the six children in a fixed order and stops at the first one not found, naming its
 * resource in a NullPointerException. On success the object only exposes those views.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class ShortcutMenuBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as ImageView; the view under back_btn must be that class or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView bookTextImg;

  /**
   * Guidelines are positioning anchors for a ConstraintLayout, yet both are required here, so
   * removing either from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLeft;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final ImageView recentTextImg;

  @NonNull
  public final ImageView zeroPlusTextImg;

  private ShortcutMenuBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ImageView bookTextImg, @NonNull Guideline guideLeft, @NonNull Guideline guideTop,
      @NonNull ImageView recentTextImg, @NonNull ImageView zeroPlusTextImg) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bookTextImg = bookTextImg;
    this.guideLeft = guideLeft;
    this.guideTop = guideTop;
    this.recentTextImg = recentTextImg;
    this.zeroPlusTextImg = zeroPlusTextImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutMenuBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutMenuBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the bar root rather than the parent; the parent only
    // lends layout params until addView attaches the root below.
    View root = inflater.inflate(R.layout.shortcut_home_menu_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutMenuBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id keeps the one in progress, e.g. a layout missing
    // guide_left but not back_btn or book_text_img reports guide_left.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.book_text_img;
      ImageView bookTextImg = ViewBindings.findChildViewById(rootView, id);
      if (bookTextImg == null) {
        break missingId;
      }

      id = R.id.guide_left;
      Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guide_top;
      Guideline guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.recent_text_img;
      ImageView recentTextImg = ViewBindings.findChildViewById(rootView, id);
      if (recentTextImg == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all six views were found.
      id = R.id.zero_plus_text_img;
      ImageView zeroPlusTextImg = ViewBindings.findChildViewById(rootView, id);
      if (zeroPlusTextImg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other class makes this cast throw
      // ClassCastException.
      return new ShortcutMenuBarBinding((ConstraintLayout) rootView, backBtn, bookTextImg,
          guideLeft, guideTop, recentTextImg, zeroPlusTextImg);
    }
    // Converts the failing id to its resource name so the message identifies the missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
