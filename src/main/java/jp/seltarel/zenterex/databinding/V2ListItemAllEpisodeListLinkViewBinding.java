/*
 * Binds the v2_list_item_activity_product_home_all_episode_list_link_view layout: a LinearLayout
 * root holding a TextView and two LinearLayouts found by id. bind looks up
 * episode_total_info_message, product_list_link_layout and web_only_product_list_link_layout in
 * that order. Between those lookups it takes rootLayout straight from the root, so rootLayout and
 * getRoot return the same object. If any lookup fails, a NullPointerException names the first
 * missing id.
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

public final class V2ListItemAllEpisodeListLinkViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView episodeTotalInfoMessage;

  @NonNull
  public final LinearLayout productListLinkLayout;

  /**
   * Not looked up by id: it is the root view itself.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout webOnlyProductListLinkLayout;

  private V2ListItemAllEpisodeListLinkViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView episodeTotalInfoMessage, @NonNull LinearLayout productListLinkLayout,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout webOnlyProductListLinkLayout) {
    this.rootView = rootView;
    this.episodeTotalInfoMessage = episodeTotalInfoMessage;
    this.productListLinkLayout = productListLinkLayout;
    this.rootLayout = rootLayout;
    this.webOnlyProductListLinkLayout = webOnlyProductListLinkLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V2ListItemAllEpisodeListLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V2ListItemAllEpisodeListLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but left unattached. Attaching, when requested,
    // happens through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.v2_list_item_activity_product_home_all_episode_list_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V2ListItemAllEpisodeListLinkViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView episodeTotalInfoMessage = ViewBindings.findChildViewById(rootView, R.id.episode_total_info_message);
      if (episodeTotalInfoMessage == null) {
        id = R.id.episode_total_info_message;
        break missingId;
      }
      LinearLayout productListLinkLayout = ViewBindings.findChildViewById(rootView, R.id.product_list_link_layout);
      if (productListLinkLayout == null) {
        id = R.id.product_list_link_layout;
        break missingId;
      }
      // This cast sits between two lookups, so a root that is not a LinearLayout throws a
      // ClassCastException before web_only_product_list_link_layout is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Checked last. For example, a layout holding the first two children but not this one gets
      // past the root cast and then fails with this id in the message.
      LinearLayout webOnlyProductListLinkLayout = ViewBindings.findChildViewById(rootView, R.id.web_only_product_list_link_layout);
      if (webOnlyProductListLinkLayout == null) {
        id = R.id.web_only_product_list_link_layout;
        break missingId;
      }
      return new V2ListItemAllEpisodeListLinkViewBinding((LinearLayout) rootView,
          episodeTotalInfoMessage, productListLinkLayout, rootLayout, webOnlyProductListLinkLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
