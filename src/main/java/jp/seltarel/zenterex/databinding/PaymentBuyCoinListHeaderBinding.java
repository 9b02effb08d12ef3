/*
 * Binds the header row of the coin purchase list, whose root LinearLayout is exposed twice:
 * privately as rootView for getRoot and publicly as itemRootView. inflate creates the row from its
 * layout and passes it to bind, which looks up the banner image, the coin info text and three more
 * views by id and throws on the first that is missing. Every field of a returned instance refers
 * to a view inside this one row.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.ResizableCustomImageView;

public final class PaymentBuyCoinListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ResizableCustomImageView bannerImageView;

  /**
   * Same object as rootView; bind takes it from the root directly instead of searching, so it can
   * never be reported as missing.
   */
  @NonNull
  public final LinearLayout itemRootView;

  @NonNull
  public final TextView myCoinInfo;

  @NonNull
  public final FrameLayout newUserFpuInfo;

  @NonNull
  public final TextView newUserFpuInfoDate;

  @NonNull
  public final TextView newUserFpuInfoDesc;

  private PaymentBuyCoinListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ResizableCustomImageView bannerImageView, @NonNull LinearLayout itemRootView,
      @NonNull TextView myCoinInfo, @NonNull FrameLayout newUserFpuInfo,
      @NonNull TextView newUserFpuInfoDate, @NonNull TextView newUserFpuInfoDesc) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.itemRootView = itemRootView;
    this.myCoinInfo = myCoinInfo;
    this.newUserFpuInfo = newUserFpuInfo;
    this.newUserFpuInfoDate = newUserFpuInfoDate;
    this.newUserFpuInfoDesc = newUserFpuInfoDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBuyCoinListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places getRoot() into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBuyCoinListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the row root; parent, if given, only lends
    // layout params, and the attach step below requires it to be non-null.
    View root = inflater.inflate(R.layout.list_item_activity_payment_buy_coin_list_recycler_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBuyCoinListHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.banner_image_view;
      // The generic result is cast to ResizableCustomImageView on assignment, so a view of another
      // class at this id throws ClassCastException instead of reaching the null check.
      ResizableCustomImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      // No lookup here, so id keeps R.id.banner_image_view, which has just been found; a root that
      // is not a LinearLayout throws ClassCastException at this step, before any later lookup.
      LinearLayout itemRootView = (LinearLayout) rootView;

      id = R.id.my_coin_info;
      TextView myCoinInfo = ViewBindings.findChildViewById(rootView, id);
      if (myCoinInfo == null) {
        break missingId;
      }

      id = R.id.new_user_fpu_info;
      FrameLayout newUserFpuInfo = ViewBindings.findChildViewById(rootView, id);
      if (newUserFpuInfo == null) {
        break missingId;
      }

      id = R.id.new_user_fpu_info_date;
      TextView newUserFpuInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (newUserFpuInfoDate == null) {
        break missingId;
      }

      id = R.id.new_user_fpu_info_desc;
      TextView newUserFpuInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (newUserFpuInfoDesc == null) {
        break missingId;
      }

      return new PaymentBuyCoinListHeaderBinding((LinearLayout) rootView, bannerImageView,
          itemRootView, myCoinInfo, newUserFpuInfo, newUserFpuInfoDate, newUserFpuInfoDesc);
    }
    // id is reassigned before each search, so it names the failing lookup; e.g. if my_coin_info is
    // absent the message ends with <package>:id/my_coin_info, never banner_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
