/*
 * Binds a keyword tag item holding a delete text and a tag text inside a LinearLayout root.
 * inflate loads the layout detached, adds it to the parent only on request, and passes it to bind.
 * bind finds both text views below the root and throws, naming the first one it could not find.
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

public final class ProductPreviewKeywordTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteTxt;

  @NonNull
  public final TextView tagTxt;

  private ProductPreviewKeywordTagBinding(@NonNull LinearLayout rootView,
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
  public static ProductPreviewKeywordTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are taken from one and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductPreviewKeywordTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_product_preview_keyword_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductPreviewKeywordTagBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to it for the error below.
    int id;
    // delete_txt is looked up before tag_txt, so if both are missing the error names delete_txt.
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

      // The root is cast only after both lookups succeed, and a non-LinearLayout root throws
      // ClassCastException here.
      return new ProductPreviewKeywordTagBinding((LinearLayout) rootView, deleteTxt, tagTxt);
    }
    // The message carries the full resource name, for example jp.seltarel.zenterex:id/tag_txt when
    // only the tag text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
