/*
 * Holds typed references to a product-detail screen whose root is a ScrollView. The screen has
 * text views for title and description, two image views, a ViewPager with a
 * ResizableCustomImageView placeholder, and four SimpleTagCloudLinkView fields (authorNames,
 * narratorNames, partnerName, productTags). inflate produces the tree, and bind looks up twelve
 * ids under the root in a fixed order, building the binding only if every one is found. The first
 * missing id ends the search with a NullPointerException naming that resource.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;
import jp.seltarel.zenterex.view.SimpleTagCloudLinkView;

public final class V2ActivityProductDetailBinding implements ViewBinding {
  /**
   * The ScrollView root has its own field name because the id root_view belongs to a different
   * view, rootFrameLayout, found below it.
   */
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final SimpleTagCloudLinkView authorNames;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView description;

  /**
   * narratorInfoLayout and narratorNames are separate required lookups, so bind fails if either id
   * is missing from the layout.
   */
  @NonNull
  public final TableRow narratorInfoLayout;

  @NonNull
  public final SimpleTagCloudLinkView narratorNames;

  @NonNull
  public final SimpleTagCloudLinkView partnerName;

  /**
   * Typed as the app's own ResizableCustomImageView, so the view at placeholder_view_pager must be
   * of that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ResizableCustomImageView placeholderViewPager;

  @NonNull
  public final SimpleTagCloudLinkView productTags;

  /**
   * Filled from the id root_view, which ViewBindings.findChildViewById searches for only below the
   * ScrollView. This view is therefore a descendant, distinct from getRoot().
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager viewPager;

  private V2ActivityProductDetailBinding(@NonNull ScrollView rootScrollView,
      @NonNull SimpleTagCloudLinkView authorNames, @NonNull ImageView backgroundImageView,
      @NonNull ImageView closeButton, @NonNull TextView description,
      @NonNull TableRow narratorInfoLayout, @NonNull SimpleTagCloudLinkView narratorNames,
      @NonNull SimpleTagCloudLinkView partnerName,
      @NonNull ResizableCustomImageView placeholderViewPager,
      @NonNull SimpleTagCloudLinkView productTags, @NonNull FrameLayout rootFrameLayout,
      @NonNull TextView title, @NonNull ViewPager viewPager) {
    this.rootScrollView = rootScrollView;
    this.authorNames = authorNames;
    this.backgroundImageView = backgroundImageView;
    this.closeButton = closeButton;
    this.description = description;
    this.narratorInfoLayout = narratorInfoLayout;
    this.narratorNames = narratorNames;
    this.partnerName = partnerName;
    this.placeholderViewPager = placeholderViewPager;
    this.productTags = productTags;
    this.rootFrameLayout = rootFrameLayout;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static V2ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the ScrollView as the returned root, which the cast in
    // bind requires. parent only supplies layout params.
    View root = inflater.inflate(R.layout.v2_activity_product_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2ActivityProductDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break leaves the failing id in place for the
    // message below.
    missingId: {
      id = R.id.author_names;
      SimpleTagCloudLinkView authorNames = ViewBindings.findChildViewById(rootView, id);
      if (authorNames == null) {
        break missingId;
      }

      id = R.id.background_image_view;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.narrator_info_layout;
      TableRow narratorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (narratorInfoLayout == null) {
        break missingId;
      }

      id = R.id.narrator_names;
      SimpleTagCloudLinkView narratorNames = ViewBindings.findChildViewById(rootView, id);
      if (narratorNames == null) {
        break missingId;
      }

      id = R.id.partner_name;
      SimpleTagCloudLinkView partnerName = ViewBindings.findChildViewById(rootView, id);
      if (partnerName == null) {
        break missingId;
      }

      id = R.id.placeholder_view_pager;
      ResizableCustomImageView placeholderViewPager = ViewBindings.findChildViewById(rootView, id);
      if (placeholderViewPager == null) {
        break missingId;
      }

      id = R.id.product_tags;
      SimpleTagCloudLinkView productTags = ViewBindings.findChildViewById(rootView, id);
      if (productTags == null) {
        break missingId;
      }

      // The search covers only descendants, so this finds the inner FrameLayout and cannot return
      // the ScrollView even if that also carried the id.
      id = R.id.root_view;
      FrameLayout rootFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootFrameLayout == null) {
        break missingId;
      }

      // The author-name layout also uses the id title. Lookups are scoped to this rootView, so the
      // shared name does not cross layouts.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // ViewPager comes from the AndroidX viewpager library, so the view at view_pager must be
      // that class or a subclass for the assignment to succeed.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all twelve lookups succeed, so a wrong root type is
      // reported as ClassCastException only when every child was found.
      return new V2ActivityProductDetailBinding((ScrollView) rootView, authorNames,
          backgroundImageView, closeButton, description, narratorInfoLayout, narratorNames,
          partnerName, placeholderViewPager, productTags, rootFrameLayout, title, viewPager);
    }
    // Reached with id equal to the first id whose lookup returned null, in the order above from
    // author_names to view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
