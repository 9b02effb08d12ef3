/*
 * Holds the views of the download_episode_item_data_empty_holder_offline layout: a FrameLayout
 * root plus message and title TextViews. inflate creates the tree and passes it to bind. bind
 * resolves the root first, then message, then title, and throws a NullPointerException with the
 * resource name of the first one absent.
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

public final class DownloadEpisodeItemDataEmptyHolderOfflineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView, because bind, the only path to the
   * constructor, passes the root for both.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DownloadEpisodeItemDataEmptyHolderOfflineBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemRootView, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadEpisodeItemDataEmptyHolderOfflineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadEpisodeItemDataEmptyHolderOfflineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_episode_item_data_empty_holder_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadEpisodeItemDataEmptyHolderOfflineBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      // The root is taken by cast, not by lookup, so this step never reaches the missing-view
      // branch. A root that is not a FrameLayout throws ClassCastException instead.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // If message was present but title is not, id is R.id.title at the break and the error names
      // title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DownloadEpisodeItemDataEmptyHolderOfflineBinding((FrameLayout) rootView,
          itemRootView, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
