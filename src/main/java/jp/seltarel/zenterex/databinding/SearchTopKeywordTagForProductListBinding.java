/*
 * Binds layout_search_top_keyword_tag_for_product_list, a LinearLayout root holding two TextViews,
 * delete_txt and tag_txt. inflate creates the tree and passes it to bind. bind resolves delete_txt
 * and then tag_txt, and either returns a fully populated instance or throws a NullPointerException
 * naming the id that was not found.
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

public final class SearchTopKeywordTagForProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteTxt;

  @NonNull
  public final TextView tagTxt;

  private SearchTopKeywordTagForProductListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteTxt, @NonNull TextView tagTxt) {
    this.rootView = rootView;
    this.deleteTxt = deleteTxt;
    this.tagTxt = tagTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTopKeywordTagForProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchTopKeywordTagForProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name does not follow the class name exactly, so edits to this screen go
    // to layout_search_top_keyword_tag_for_product_list.
    View root = inflater.inflate(R.layout.layout_search_top_keyword_tag_for_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchTopKeywordTagForProductListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // delete_txt is checked first, so a layout missing both views is reported as missing
    // delete_txt.
    missingId: {
      id = R.id.delete_txt;
      TextView deleteTxt = ViewBindings.findChildViewById(rootView, id);
      if (deleteTxt == null) {
        break missingId;
      }

      id = R.id.tag_txt;
      TextView tagTxt = ViewBindings.findChildViewById(rootView, id);
      if (tagTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new SearchTopKeywordTagForProductListBinding((LinearLayout) rootView, deleteTxt,
          tagTxt);
    }
    // Reached only through a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
