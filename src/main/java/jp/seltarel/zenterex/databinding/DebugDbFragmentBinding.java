/*
 * Holds typed references to a debug search screen under a LinearLayout root: two EditText inputs
 * with their TextView labels, a Button inside a RelativeLayout, a divider image and a
 * RecyclerView. inflate loads the debug layout and delegates to bind. bind looks up the eight
 * children in a fixed order and builds the binding only when every one exists. Otherwise it throws
 * a NullPointerException carrying the resource name of the first id it could not find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class DebugDbFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText episodeId;

  @NonNull
  public final TextView episodeText;

  @NonNull
  public final ImageView ivDivider;

  /**
   * Resolved from R.id.prodectId, so the field and that id are spelled alike.
   */
  @NonNull
  public final EditText prodectId;

  @NonNull
  public final TextView productText;

  /**
   * Only found here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final RelativeLayout searchLayout;

  private DebugDbFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText episodeId,
      @NonNull TextView episodeText, @NonNull ImageView ivDivider, @NonNull EditText prodectId,
      @NonNull TextView productText, @NonNull RecyclerView recyclerView,
      @NonNull Button searchButton, @NonNull RelativeLayout searchLayout) {
    this.rootView = rootView;
    this.episodeId = episodeId;
    this.episodeText = episodeText;
    this.ivDivider = ivDivider;
    this.prodectId = prodectId;
    this.productText = productText;
    this.recyclerView = recyclerView;
    this.searchButton = searchButton;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugDbFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugDbFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches afterwards, so bind always gets the screen root rather than
    // the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.__debugdb_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugDbFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // The labelled block gives every failed lookup one shared error path. Because the success case
    // returns inside the block, falling out of it always means a view was missing.
    missingId: {
      id = R.id.episodeId;
      EditText episodeId = ViewBindings.findChildViewById(rootView, id);
      if (episodeId == null) {
        break missingId;
      }

      id = R.id.episodeText;
      TextView episodeText = ViewBindings.findChildViewById(rootView, id);
      if (episodeText == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.prodectId;
      EditText prodectId = ViewBindings.findChildViewById(rootView, id);
      if (prodectId == null) {
        break missingId;
      }

      id = R.id.productText;
      TextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all eight
      // children were found.
      return new DebugDbFragmentBinding((LinearLayout) rootView, episodeId, episodeText, ivDivider,
          prodectId, productText, recyclerView, searchButton, searchLayout);
    }
    // With both recyclerView and searchLayout absent, only recyclerView is named, since it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
