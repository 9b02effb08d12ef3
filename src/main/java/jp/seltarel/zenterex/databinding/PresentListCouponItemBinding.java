/*
 * Binds the present-list coupon item layout, rooted at a LinearLayout, into one object of typed
 * fields. Both inflate overloads end in bind, which checks eighteen ids in a fixed order and
 * aborts on the first one missing with a NullPointerException naming it. Five of those ids are
 * roots of product-thumbnail subtrees. For each of these, bind first finds the subtree's root as a
 * plain View and then wraps it with ProductThumbnailBinding.bind, so the matching fields hold
 * nested bindings rather than views. No partially bound object is ever returned.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class PresentListCouponItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like every public field here, it is assigned once from a successful lookup and is never
     * null.
     */
    @NonNull
    public final FrameLayout couponBaseLayout;

    @NonNull
    public final ImageView couponDiscountImageFirstDigit;

    @NonNull
    public final ImageView couponDiscountImageSecondDigit;

    @NonNull
    public final LinearLayout couponLayout;

    @NonNull
    public final View endDivider;

    @NonNull
    public final TextView expiredAtText;

    @NonNull
    public final ImageView lineDivider;

    @NonNull
    public final TextView message;

    @NonNull
    public final LinearLayout multiProductLayout;

    /**
     * A nested binding, not a View. The four multi-product slots and the single-product slot share
     * the ProductThumbnailBinding type, and their inner widgets are reached through these objects.
     */
    @NonNull
    public final ProductThumbnailBinding multiProductLayout1;

    @NonNull
    public final ProductThumbnailBinding multiProductLayout2;

    @NonNull
    public final ProductThumbnailBinding multiProductLayout3;

    @NonNull
    public final ProductThumbnailBinding multiProductLayout4;

    @NonNull
    public final TextView remainCountText;

    @NonNull
    public final ProductThumbnailBinding singleProductLayout;

    @NonNull
    public final ImageView specialCouponBadge;

    @NonNull
    public final View startDivider;

    @NonNull
    public final ImageView targetImagePath;

    /**
     * Takes nineteen arguments in the order bind passes them. bind builds the five
     * ProductThumbnailBinding arguments before this call, so none arrives unbound.
     */
    private PresentListCouponItemBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout couponBaseLayout,
            @NonNull ImageView couponDiscountImageFirstDigit,
            @NonNull ImageView couponDiscountImageSecondDigit,
            @NonNull LinearLayout couponLayout, @NonNull View endDivider,
            @NonNull TextView expiredAtText, @NonNull ImageView lineDivider, @NonNull TextView message,
            @NonNull LinearLayout multiProductLayout,
            @NonNull ProductThumbnailBinding multiProductLayout1,
            @NonNull ProductThumbnailBinding multiProductLayout2,
            @NonNull ProductThumbnailBinding multiProductLayout3,
            @NonNull ProductThumbnailBinding multiProductLayout4,
            @NonNull TextView remainCountText, @NonNull ProductThumbnailBinding singleProductLayout,
            @NonNull ImageView specialCouponBadge, @NonNull View startDivider,
            @NonNull ImageView targetImagePath) {
        this.rootView = rootView;
        this.couponBaseLayout = couponBaseLayout;
        this.couponDiscountImageFirstDigit = couponDiscountImageFirstDigit;
        this.couponDiscountImageSecondDigit = couponDiscountImageSecondDigit;
        this.couponLayout = couponLayout;
        this.endDivider = endDivider;
        this.expiredAtText = expiredAtText;
        this.lineDivider = lineDivider;
        this.message = message;
        this.multiProductLayout = multiProductLayout;
        this.multiProductLayout1 = multiProductLayout1;
        this.multiProductLayout2 = multiProductLayout2;
        this.multiProductLayout3 = multiProductLayout3;
        this.multiProductLayout4 = multiProductLayout4;
        this.remainCountText = remainCountText;
        this.singleProductLayout = singleProductLayout;
        this.specialCouponBadge = specialCouponBadge;
        this.startDivider = startDivider;
        this.targetImagePath = targetImagePath;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PresentListCouponItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are ignored and no parent receives it;
        // the caller attaches it and gives it layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PresentListCouponItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource name differs from the class name; view changes for this binding
        // belong in present_list_coupon_view_holder_item_coupon.
        View root = inflater.inflate(R.layout.present_list_coupon_view_holder_item_coupon, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresentListCouponItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by its resource name.
        int id;
        // Lookups run in declaration order, and the first absent id wins the message. For example,
        // with both message and remain_count_text missing, the eighth lookup breaks out and the
        // exception names message.
        missingId: {
            id = R.id.coupon_base_layout;
            FrameLayout couponBaseLayout = ViewBindings.findChildViewById(rootView, id);
            if (couponBaseLayout == null) {
                break missingId;
            }

            id = R.id.coupon_discount_image_first_digit;
            ImageView couponDiscountImageFirstDigit = ViewBindings.findChildViewById(rootView, id);
            if (couponDiscountImageFirstDigit == null) {
                break missingId;
            }

            id = R.id.coupon_discount_image_second_digit;
            ImageView couponDiscountImageSecondDigit = ViewBindings.findChildViewById(rootView, id);
            if (couponDiscountImageSecondDigit == null) {
                break missingId;
            }

            id = R.id.coupon_layout;
            LinearLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
            if (couponLayout == null) {
                break missingId;
            }

            id = R.id.end_divider;
            View endDivider = ViewBindings.findChildViewById(rootView, id);
            if (endDivider == null) {
                break missingId;
            }

            id = R.id.expired_at_text;
            TextView expiredAtText = ViewBindings.findChildViewById(rootView, id);
            if (expiredAtText == null) {
                break missingId;
            }

            id = R.id.line_divider;
            ImageView lineDivider = ViewBindings.findChildViewById(rootView, id);
            if (lineDivider == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.multi_product_layout;
            LinearLayout multiProductLayout = ViewBindings.findChildViewById(rootView, id);
            if (multiProductLayout == null) {
                break missingId;
            }

            id = R.id.multi_product_layout_1;
            // This id marks the root of a product-thumbnail subtree. Requesting it as a plain View
            // makes no type assumption here and leaves checking the subtree to the nested bind.
            View multiProductLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (multiProductLayout1 == null) {
                break missingId;
            }
            // Called only after the null check, so the nested bind never receives null. Anything
            // it throws for its own children leaves this method directly and skips the message
            // built below.
            ProductThumbnailBinding binding_multiProductLayout1 = ProductThumbnailBinding.bind(multiProductLayout1);

            // With slots 2 and 3 both absent, slot 1 is already bound when the block breaks, and
            // the exception names multi_product_layout_2.
            id = R.id.multi_product_layout_2;
            View multiProductLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (multiProductLayout2 == null) {
                break missingId;
            }
            ProductThumbnailBinding binding_multiProductLayout2 = ProductThumbnailBinding.bind(multiProductLayout2);

            id = R.id.multi_product_layout_3;
            View multiProductLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (multiProductLayout3 == null) {
                break missingId;
            }
            ProductThumbnailBinding binding_multiProductLayout3 = ProductThumbnailBinding.bind(multiProductLayout3);

            id = R.id.multi_product_layout_4;
            View multiProductLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (multiProductLayout4 == null) {
                break missingId;
            }
            ProductThumbnailBinding binding_multiProductLayout4 = ProductThumbnailBinding.bind(multiProductLayout4);

            id = R.id.remain_count_text;
            TextView remainCountText = ViewBindings.findChildViewById(rootView, id);
            if (remainCountText == null) {
                break missingId;
            }

            id = R.id.single_product_layout;
            View singleProductLayout = ViewBindings.findChildViewById(rootView, id);
            if (singleProductLayout == null) {
                break missingId;
            }
            // Bound after remain_count_text, so a missing remain_count_text is reported before any
            // problem inside the single-product subtree can surface.
            ProductThumbnailBinding binding_singleProductLayout = ProductThumbnailBinding.bind(singleProductLayout);

            id = R.id.special_coupon_badge;
            ImageView specialCouponBadge = ViewBindings.findChildViewById(rootView, id);
            if (specialCouponBadge == null) {
                break missingId;
            }

            id = R.id.start_divider;
            View startDivider = ViewBindings.findChildViewById(rootView, id);
            if (startDivider == null) {
                break missingId;
            }

            id = R.id.target_image_path;
            ImageView targetImagePath = ViewBindings.findChildViewById(rootView, id);
            if (targetImagePath == null) {
                break missingId;
            }

            // Reached only with a complete set. The cast requires the layout's root to be a
            // LinearLayout, and the nested bindings, not their root views, go into the fields.
            return new PresentListCouponItemBinding((LinearLayout) rootView, couponBaseLayout,
                    couponDiscountImageFirstDigit, couponDiscountImageSecondDigit, couponLayout,
                    endDivider, expiredAtText, lineDivider, message, multiProductLayout,
                    binding_multiProductLayout1, binding_multiProductLayout2,
                    binding_multiProductLayout3, binding_multiProductLayout4, remainCountText,
                    binding_singleProductLayout, specialCouponBadge, startDivider, targetImagePath);
        }
        // This is the shared failure path for all eighteen lookups; id holds whichever lookup
        // broke out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
