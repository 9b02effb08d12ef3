/*
 * Binds the v2_list_item_activity_product_home_recommend_list_view layout: a LinearLayout root
 * with dividers, a more icon, a keyword tag view and its layout, a RecyclerView, a ViewPager in a
 * FrameLayout, a progress bar, a title and an included sub-layout. Inflate hands the root to bind,
 * which resolves thirteen children by id in alphabetical order of their names. Bind also wraps the
 * included one in its own ProductHomeRecommendContentBinding. The private constructor runs only
 * when every lookup and the nested bind succeed; otherwise bind throws, naming the first missing
 * id or passing on the nested binding's failure.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.view.SimpleTagCloudLinkView;

public final class ProductHomeRecommendListViewBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot; recommendProductRootView is found by id lookup, not
     * taken from this root.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final View lineDivider;

    @NonNull public final ImageView moreIcon;

    @NonNull public final LinearLayout recommendKeywordListLayout;

    /**
     * Project view type; the unchecked cast in bind fails with ClassCastException if another view
     * class has this id.
     */
    @NonNull public final SimpleTagCloudLinkView recommendKeywordListTagScrollView;

    @NonNull public final RecyclerView recommendProductListRecyclerView;

    @NonNull public final LinearLayout recommendProductRootView;

    @NonNull public final View slotDivider;

    @NonNull public final LinearLayout slotMoreList;

    @NonNull public final TextView slotTitle;

    /**
     * Holds the nested binding built from the included layout's root view, not the view itself, so
     * the included children are reached through this field.
     */
    @NonNull public final ProductHomeRecommendContentBinding tempRecommendProductLayout;

    @NonNull public final ProgressBar torosProductLoadingProgressBar;

    @NonNull public final ViewPager viewPager;

    @NonNull public final FrameLayout viewPagerLayout;

    /**
     * Private; bind checks all arguments first, including building the nested binding.
     */
    private ProductHomeRecommendListViewBinding(@NonNull LinearLayout rootView,
            @NonNull View lineDivider, @NonNull ImageView moreIcon,
            @NonNull LinearLayout recommendKeywordListLayout,
            @NonNull SimpleTagCloudLinkView recommendKeywordListTagScrollView,
            @NonNull RecyclerView recommendProductListRecyclerView,
            @NonNull LinearLayout recommendProductRootView, @NonNull View slotDivider,
            @NonNull LinearLayout slotMoreList, @NonNull TextView slotTitle,
            @NonNull ProductHomeRecommendContentBinding tempRecommendProductLayout,
            @NonNull ProgressBar torosProductLoadingProgressBar, @NonNull ViewPager viewPager,
            @NonNull FrameLayout viewPagerLayout) {
        this.rootView = rootView;
        this.lineDivider = lineDivider;
        this.moreIcon = moreIcon;
        this.recommendKeywordListLayout = recommendKeywordListLayout;
        this.recommendKeywordListTagScrollView = recommendKeywordListTagScrollView;
        this.recommendProductListRecyclerView = recommendProductListRecyclerView;
        this.recommendProductRootView = recommendProductRootView;
        this.slotDivider = slotDivider;
        this.slotMoreList = slotMoreList;
        this.slotTitle = slotTitle;
        this.tempRecommendProductLayout = tempRecommendProductLayout;
        this.torosProductLoadingProgressBar = torosProductLoadingProgressBar;
        this.viewPager = viewPager;
        this.viewPagerLayout = viewPagerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductHomeRecommendListViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout_ attributes give no LayoutParams until the caller
        // attaches the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductHomeRecommendListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies LayoutParams here; attachment follows below and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.v2_list_item_activity_product_home_recommend_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductHomeRecommendListViewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // Example: with slot_title and view_pager both absent, the block breaks at slot_title, so
        // nothing after it runs, including the nested bind, and the message names slot_title.
        missingId: {
            id = R.id.line_divider;
            View lineDivider = ViewBindings.findChildViewById(rootView, id);
            if (lineDivider == null) {
                break missingId;
            }

            id = R.id.more_icon;
            ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
            if (moreIcon == null) {
                break missingId;
            }

            id = R.id.recommend_keyword_list_layout;
            LinearLayout recommendKeywordListLayout = ViewBindings.findChildViewById(rootView, id);
            if (recommendKeywordListLayout == null) {
                break missingId;
            }

            id = R.id.recommend_keyword_list_tag_scroll_view;
            SimpleTagCloudLinkView recommendKeywordListTagScrollView = ViewBindings.findChildViewById(rootView, id);
            if (recommendKeywordListTagScrollView == null) {
                break missingId;
            }

            id = R.id.recommend_product_list_recycler_view;
            RecyclerView recommendProductListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recommendProductListRecyclerView == null) {
                break missingId;
            }

            id = R.id.recommend_product_root_view;
            LinearLayout recommendProductRootView = ViewBindings.findChildViewById(rootView, id);
            if (recommendProductRootView == null) {
                break missingId;
            }

            id = R.id.slot_divider;
            View slotDivider = ViewBindings.findChildViewById(rootView, id);
            if (slotDivider == null) {
                break missingId;
            }

            id = R.id.slot_more_list;
            LinearLayout slotMoreList = ViewBindings.findChildViewById(rootView, id);
            if (slotMoreList == null) {
                break missingId;
            }

            id = R.id.slot_title;
            TextView slotTitle = ViewBindings.findChildViewById(rootView, id);
            if (slotTitle == null) {
                break missingId;
            }

            id = R.id.temp_recommend_product_layout;
            // Looked up as a plain View because only its id is checked here; its own children are
            // resolved by the nested bind below.
            View tempRecommendProductLayout = ViewBindings.findChildViewById(rootView, id);
            if (tempRecommendProductLayout == null) {
                break missingId;
            }
            // Runs only after the include's root is found. Any exception it throws, such as its
            // own missing-view error, propagates out of this bind before the last three lookups
            // happen.
            ProductHomeRecommendContentBinding binding_tempRecommendProductLayout = ProductHomeRecommendContentBinding.bind(tempRecommendProductLayout);

            id = R.id.toros_product_loading_progress_bar;
            ProgressBar torosProductLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (torosProductLoadingProgressBar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.view_pager_layout;
            FrameLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all lookups, so a wrongly typed
            // root surfaces as ClassCastException rather than a missing-view message.
            return new ProductHomeRecommendListViewBinding((LinearLayout) rootView, lineDivider,
                    moreIcon, recommendKeywordListLayout, recommendKeywordListTagScrollView,
                    recommendProductListRecyclerView, recommendProductRootView, slotDivider,
                    slotMoreList, slotTitle, binding_tempRecommendProductLayout,
                    torosProductLoadingProgressBar, viewPager, viewPagerLayout);
        }
        // id holds the id whose lookup just returned null; getResourceName expands it to
        // package:type/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
