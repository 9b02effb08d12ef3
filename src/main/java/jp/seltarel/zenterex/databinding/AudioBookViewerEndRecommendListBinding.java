/*
 * Gives typed access to the views of the audio_book_viewer_end_recommend_list layout, whose root
 * is a LinearLayout. Either inflate overload builds the view tree from that layout and passes its
 * root to bind. bind finds each required child by id, wraps the five thumbnail tiles in their own
 * CommonTileProductThumbnailBinding, and only then calls the private constructor. A missing child
 * ends binding with a NullPointerException, so a returned instance has every field set.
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

public final class AudioBookViewerEndRecommendListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child lookup: bind assigns the root itself here, so this field and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout recommendListLayout;

  /**
   * The five thumbnail fields hold nested bindings, not plain views. Each one is built by passing
   * the view found under its id to CommonTileProductThumbnailBinding.bind.
   */
  @NonNull
  public final CommonTileProductThumbnailBinding thumbnail01;

  @NonNull
  public final CommonTileProductThumbnailBinding thumbnail02;

  @NonNull
  public final CommonTileProductThumbnailBinding thumbnail03;

  @NonNull
  public final CommonTileProductThumbnailBinding thumbnail04;

  @NonNull
  public final CommonTileProductThumbnailBinding thumbnail05;

  @NonNull
  public final TextView viewerEndInfoComingSoon;

  @NonNull
  public final LinearLayout viewerEndInfoRecommendList;

  private AudioBookViewerEndRecommendListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout recommendListLayout,
      @NonNull CommonTileProductThumbnailBinding thumbnail01,
      @NonNull CommonTileProductThumbnailBinding thumbnail02,
      @NonNull CommonTileProductThumbnailBinding thumbnail03,
      @NonNull CommonTileProductThumbnailBinding thumbnail04,
      @NonNull CommonTileProductThumbnailBinding thumbnail05,
      @NonNull TextView viewerEndInfoComingSoon,
      @NonNull LinearLayout viewerEndInfoRecommendList) {
    this.rootView = rootView;
    this.recommendListLayout = recommendListLayout;
    this.thumbnail01 = thumbnail01;
    this.thumbnail02 = thumbnail02;
    this.thumbnail03 = thumbnail03;
    this.thumbnail04 = thumbnail04;
    this.thumbnail05 = thumbnail05;
    this.viewerEndInfoComingSoon = viewerEndInfoComingSoon;
    this.viewerEndInfoRecommendList = viewerEndInfoRecommendList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioBookViewerEndRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioBookViewerEndRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent serves only to build the root's layout params,
    // and attaching happens once in the addView below. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.audio_book_viewer_end_recommend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioBookViewerEndRecommendListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-view exception.
      LinearLayout recommendListLayout = (LinearLayout) rootView;

      id = R.id.thumbnail01;
      // ViewBindings.findChildViewById searches below the root, not the root itself, and returns
      // null when no descendant has the id.
      View thumbnail01 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail01 == null) {
        break missingId;
      }
      CommonTileProductThumbnailBinding binding_thumbnail01 = CommonTileProductThumbnailBinding.bind(thumbnail01);

      id = R.id.thumbnail02;
      View thumbnail02 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail02 == null) {
        break missingId;
      }
      CommonTileProductThumbnailBinding binding_thumbnail02 = CommonTileProductThumbnailBinding.bind(thumbnail02);

      id = R.id.thumbnail03;
      View thumbnail03 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail03 == null) {
        break missingId;
      }
      CommonTileProductThumbnailBinding binding_thumbnail03 = CommonTileProductThumbnailBinding.bind(thumbnail03);

      id = R.id.thumbnail04;
      View thumbnail04 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail04 == null) {
        break missingId;
      }
      CommonTileProductThumbnailBinding binding_thumbnail04 = CommonTileProductThumbnailBinding.bind(thumbnail04);

      id = R.id.thumbnail05;
      View thumbnail05 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail05 == null) {
        break missingId;
      }
      CommonTileProductThumbnailBinding binding_thumbnail05 = CommonTileProductThumbnailBinding.bind(thumbnail05);

      id = R.id.viewer_end_info_coming_soon;
      TextView viewerEndInfoComingSoon = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndInfoComingSoon == null) {
        break missingId;
      }

      id = R.id.viewer_end_info_recommend_list;
      LinearLayout viewerEndInfoRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (viewerEndInfoRecommendList == null) {
        break missingId;
      }

      return new AudioBookViewerEndRecommendListBinding((LinearLayout) rootView,
          recommendListLayout, binding_thumbnail01, binding_thumbnail02, binding_thumbnail03,
          binding_thumbnail04, binding_thumbnail05, viewerEndInfoComingSoon,
          viewerEndInfoRecommendList);
    }
    // id still holds the last lookup tried, so check order decides the message. If thumbnail03 and
    // viewer_end_info_coming_soon are both absent, the exception names thumbnail03 and the later
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
