/*
 * Wraps the keyword_search_tab_product layout: a RelativeLayout root and one title TextView. bind
 * receives the root, either from inflate or from a caller that inflated it elsewhere. It returns
 * an object that holds the root twice, as rootView and rootLayout, plus the title.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * A view binding class for the layout resource {@code keyword_search_tab_product.xml}.
 * <p>As a convenience, you can use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to inflate a new instance of
 * this class.</p>
 */
public final class KeywordSearchTabProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView title;

  private KeywordSearchTabProductBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordSearchTabProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeywordSearchTabProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; the root is attached below when asked, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.keyword_search_tab_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeywordSearchTabProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root becomes rootLayout by a cast before any id is assigned, so it never reaches the
      // missing-id path; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new KeywordSearchTabProductBinding((RelativeLayout) rootView, rootLayout, title);
    }
    // Reached only when title was not found, since that is the only lookup; the message ends with
    // the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
