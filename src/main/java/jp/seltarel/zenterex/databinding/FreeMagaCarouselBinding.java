/*
 * Inflates or wraps a LinearLayout-rooted carousel layout holding a RecyclerView list and next and
 * prev image views. inflate ends in bind, which looks up the three views in order. It throws
 * NullPointerException naming the first id not found, so a returned binding has all three set.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

/**
 * Binds R.layout.free_maga_carousel: a LinearLayout root with list, next, prev.
 */
public final class FreeMagaCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView prev;

  private FreeMagaCarouselBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull ImageView next, @NonNull ImageView prev) {
    this.rootView = rootView;
    this.list = list;
    this.next = next;
    this.prev = prev;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeMagaCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeMagaCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so root is the layout root. Attaching is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.free_maga_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeMagaCarouselBinding bind(@NonNull View rootView) {
    int id;
    // If list and next are found but prev is absent, the block breaks with id set to prev, and the
    // message names that id.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageView prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new FreeMagaCarouselBinding((LinearLayout) rootView, list, next, prev);
    }
    // Reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
