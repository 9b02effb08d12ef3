/*
 * Wraps the keyword-category row so callers reach its six child views through typed final fields
 * instead of repeated lookups. inflate builds the view tree from the row layout and hands it to
 * bind. bind can also be called on a view inflated elsewhere; it finds each child by id, checks
 * that it is present, and passes all of them to the private constructor. A finished binding never
 * holds a null field, because any absent child stops construction with a NullPointerException
 * naming that id.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.SimpleTagCloudLinkView;

public final class AllSearchKeywordRecyclerViewBinding implements ViewBinding {
  /**
   * Row root, kept private and returned by getRoot. It is the same view that was passed to bind,
   * which casts it to LinearLayout without checking first.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSpacing;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final ImageView categoryLinkImage;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final SimpleTagCloudLinkView tagListView;

  @NonNull
  public final View topSpacing;

  private AllSearchKeywordRecyclerViewBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomSpacing, @NonNull LinearLayout categoryLayout,
      @NonNull ImageView categoryLinkImage, @NonNull TextView categoryName,
      @NonNull SimpleTagCloudLinkView tagListView, @NonNull View topSpacing) {
    this.rootView = rootView;
    this.bottomSpacing = bottomSpacing;
    this.categoryLayout = categoryLayout;
    this.categoryLinkImage = categoryLinkImage;
    this.categoryName = categoryName;
    this.tagListView = tagListView;
    this.topSpacing = topSpacing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSearchKeywordRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllSearchKeywordRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take layout params from the parent
    // while still returning the row root. Attaching inside inflate would return the parent
    // instead. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.item_all_search_keyword_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSearchKeywordRecyclerViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_spacing;
      View bottomSpacing = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacing == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_link_image;
      ImageView categoryLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryLinkImage == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.tag_list_view;
      SimpleTagCloudLinkView tagListView = ViewBindings.findChildViewById(rootView, id);
      if (tagListView == null) {
        break missingId;
      }

      id = R.id.top_spacing;
      View topSpacing = ViewBindings.findChildViewById(rootView, id);
      if (topSpacing == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. A root that is not a LinearLayout fails here
      // with ClassCastException, even though every child was found.
      return new AllSearchKeywordRecyclerViewBinding((LinearLayout) rootView, bottomSpacing,
          categoryLayout, categoryLinkImage, categoryName, tagListView, topSpacing);
    }
    // Reached only through a break, so id still holds the first missing id. A row lacking both
    // category_name and top_spacing reports category_name, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
