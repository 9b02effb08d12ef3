/*
 * Wraps the page layout whose RelativeLayout root holds a ViewPagerPageView and a ProgressBar.
 * inflate builds the tree and hands its root to bind, which finds both children by id before
 * building the binding. If either child is absent, bind throws instead of returning a partly
 * filled binding. The result keeps no state besides the root and the two view references.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.viewer.textviewer.ViewPagerPageView;

public final class BookviewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPagerPageView imageView;

  @NonNull
  public final ProgressBar progressView;

  private BookviewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPagerPageView imageView, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view the layout root instead of the
    // parent; attachToParent is then honoured with addView.
    View root = inflater.inflate(R.layout.bookview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookviewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    // Views are checked in field order, so if both are missing only image_view is reported.
    missingId: {
      id = R.id.image_view;
      ViewPagerPageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new BookviewLayoutBinding((RelativeLayout) rootView, imageView, progressView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error names
    // the view, e.g. package:id/progress_view when only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
