/*
 * Gives typed access to the v3_home_slot_horizontal_product_list layout: a LinearLayout root, a
 * RecyclerView for horizontal products and a CustomCirclePageIndicator. bind creates the holder
 * only when both children are found, and both inflate overloads reach it.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.CustomCirclePageIndicator;

public final class V3HomeSlotHorizontalProductListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView horizontalProductsRecyclerView;

    @NonNull
    public final CustomCirclePageIndicator pageIndicator;

    private V3HomeSlotHorizontalProductListBinding(@NonNull LinearLayout rootView,
                                         @NonNull RecyclerView horizontalProductsRecyclerView,
                                         @NonNull CustomCirclePageIndicator pageIndicator) {
        this.rootView = rootView;
        this.horizontalProductsRecyclerView = horizontalProductsRecyclerView;
        this.pageIndicator = pageIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static V3HomeSlotHorizontalProductListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static V3HomeSlotHorizontalProductListBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // parent supplies layout params only, and attaching is done by addView below. A true
        // attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.v3_home_slot_horizontal_product_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static V3HomeSlotHorizontalProductListBinding bind(@NonNull View rootView) {
        int id;
        // Nested checks take the place of a labelled block. id is updated before each lookup, so
        // when either check fails, control falls through to the throw with id naming the view that
        // was not found.
        id = R.id.horizontal_products_recycler_view;
        RecyclerView horizontalProductsRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (horizontalProductsRecyclerView != null) {
            id = R.id.page_indicator;
            CustomCirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator != null) {
                // The root is cast only after both children are found, and a root that is not a
                // LinearLayout throws ClassCastException here.
                return new V3HomeSlotHorizontalProductListBinding((LinearLayout) rootView, horizontalProductsRecyclerView, pageIndicator);
            }
        }
        // If the recycler view is missing, the indicator is never looked up and id stays
        // R.id.horizontal_products_recycler_view. If only the indicator is missing, id is
        // R.id.page_indicator.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
