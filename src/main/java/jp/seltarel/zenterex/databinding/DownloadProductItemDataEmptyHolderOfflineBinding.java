/*
 * Binds an offline empty-state item layout whose root FrameLayout also serves as the item root,
 * exposing that frame and a restart MaterialCardView. inflate produces the root view, and bind
 * casts it and looks up the card by id. If the card is absent, bind throws with the card id's
 * resource name.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;

public final class DownloadProductItemDataEmptyHolderOfflineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as getRoot's result, obtained by casting the root in bind rather than by searching
   * for it.
   */
  @NonNull
  public final FrameLayout itemRootView;

  @NonNull
  public final MaterialCardView restartCardView;

  private DownloadProductItemDataEmptyHolderOfflineBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemRootView, @NonNull MaterialCardView restartCardView) {
    this.rootView = rootView;
    this.itemRootView = itemRootView;
    this.restartCardView = restartCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProductItemDataEmptyHolderOfflineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters from XML are not resolved until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProductItemDataEmptyHolderOfflineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_product_item_data_empty_holder_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProductItemDataEmptyHolderOfflineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes first, before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException whether or not the card exists. id is read only after a break, and the
      // only break follows the assignment of restart_card_view's id.
      FrameLayout itemRootView = (FrameLayout) rootView;

      id = R.id.restart_card_view;
      MaterialCardView restartCardView = ViewBindings.findChildViewById(rootView, id);
      if (restartCardView == null) {
        break missingId;
      }

      return new DownloadProductItemDataEmptyHolderOfflineBinding((FrameLayout) rootView, itemRootView, restartCardView);
    }
    // Only one lookup can fail, so this message can only name restart_card_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
