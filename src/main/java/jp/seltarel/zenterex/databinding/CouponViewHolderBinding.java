/*
 * Holds typed references to the views of a coupon list layout, so callers reach them without
 * repeated id lookups. Either inflate overload creates the layout and passes its root to bind.
 * bind resolves four required children by id in a fixed order and stops at the first one that is
 * absent. The resulting object is immutable and only hands out the views it found and the root.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.seltarel.zenterex.R;

public final class CouponViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView couponCount;

  @NonNull
  public final MaterialCardView emptyLayout;

  @NonNull
  public final FrameLayout help;

  @NonNull
  public final RecyclerView recyclerView;

  private CouponViewHolderBinding(@NonNull LinearLayout rootView, @NonNull TextView couponCount,
      @NonNull MaterialCardView emptyLayout, @NonNull FrameLayout help,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.couponCount = couponCount;
    this.emptyLayout = emptyLayout;
    this.help = help;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no layout params from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false because LayoutInflater would otherwise return the parent
    // rather than the inflated view; the parent still supplies layout params, and attaching
    // happens on the next line instead.
    View root = inflater.inflate(R.layout.present_list_coupon_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponViewHolderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break out of the block it still names the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.coupon_count;
      TextView couponCount = ViewBindings.findChildViewById(rootView, id);
      if (couponCount == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      MaterialCardView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.help;
      FrameLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; the root itself must be a LinearLayout or the
      // cast throws ClassCastException.
      return new CouponViewHolderBinding((LinearLayout) rootView, couponCount, emptyLayout, help,
          recyclerView);
    }
    // Turns the numeric id into its resource name for the message, so a missing recycler_view is
    // reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
