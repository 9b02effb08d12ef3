/*
 * Binds a ranked product row under a LinearLayout root. The row holds a rank text in its own
 * layout, a product thumbnail, title and description texts, a spacer and an end divider. inflate
 * creates the row from its view-holder layout. bind resolves each child by id and builds the
 * binding once all seven lookups succeed; otherwise it throws a NullPointerException naming the
 * first absent id. The root is exposed twice, through getRoot and through itemRootView.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView;

public final class DownloadRecommendProductItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ProductThumbnailImageView image;

  @NonNull
  public final View itemEndDivider;

  /**
   * Same object as rootView. bind takes it from the root itself rather than by id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView rank;

  /**
   * Holds the rank text found separately as rank; both are looked up by their own ids.
   */
  @NonNull
  public final LinearLayout rankLayout;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView title;

  private DownloadRecommendProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ProductThumbnailImageView image,
      @NonNull View itemEndDivider, @NonNull LinearLayout itemRootView, @NonNull TextView rank,
      @NonNull LinearLayout rankLayout, @NonNull View spaceView, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.itemEndDivider = itemEndDivider;
    this.itemRootView = itemRootView;
    this.rank = rank;
    this.rankLayout = rankLayout;
    this.spaceView = spaceView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadRecommendProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent; the row is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadRecommendProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this step. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.download_recommend_product_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadRecommendProductItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    // Each lookup ends in a break on null, so a row missing description is rejected before image
    // is searched.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ProductThumbnailImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_end_divider;
      View itemEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemEndDivider == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the root itself serves as this view. The cast
      // throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.rank_layout;
      LinearLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and itemRootView are passed as the same instance, so either field reaches the row
      // root.
      return new DownloadRecommendProductItemBinding((LinearLayout) rootView, description, image,
          itemEndDivider, itemRootView, rank, rankLayout, spaceView, title);
    }
    // id holds whichever of the seven lookups failed first; the name comes out in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
