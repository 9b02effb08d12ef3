/*
 * Binds the v2_activity_gacha layout: a ConstraintLayout root holding a button, two nested
 * ConstraintLayouts, a plain View, a ResizedLottieAnimationView, reward images, reward title texts
 * and their LinearLayout. The inflate overloads inflate the layout and pass its root to bind. Bind
 * resolves ten children by id in alphabetical order of their names and builds the binding only
 * when every one exists. A missing child aborts the whole bind with a NullPointerException that
 * names the resource, so a binding with null fields is never returned.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.ResizedLottieAnimationView;

public final class GachaActivityBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final Button btnGacha;

    @NonNull public final ConstraintLayout customRewardImageLayout;

    @NonNull public final ConstraintLayout layoutLottie;

    /**
     * Typed as plain View, so the lookup accepts any view class under layout_touchable.
     */
    @NonNull public final View layoutTouchable;

    /**
     * Project view type; the unchecked cast in bind's lookup fails with ClassCastException if
     * lottie_gacha is some other view class.
     */
    @NonNull public final ResizedLottieAnimationView lottieGacha;

    @NonNull public final ImageView rewardProductImage;

    @NonNull public final AppCompatTextView rewardSubTitle;

    @NonNull public final ImageView rewardTicketImage;

    @NonNull public final AppCompatTextView rewardTitle;

    @NonNull public final LinearLayout rewardTitleLayout;

    /**
     * Private and unchecked; bind has already verified each argument before calling it.
     */
    private GachaActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGacha,
            @NonNull ConstraintLayout customRewardImageLayout,
            @NonNull ConstraintLayout layoutLottie, @NonNull View layoutTouchable,
            @NonNull ResizedLottieAnimationView lottieGacha, @NonNull ImageView rewardProductImage,
            @NonNull AppCompatTextView rewardSubTitle, @NonNull ImageView rewardTicketImage,
            @NonNull AppCompatTextView rewardTitle, @NonNull LinearLayout rewardTitleLayout) {
        this.rootView = rootView;
        this.btnGacha = btnGacha;
        this.customRewardImageLayout = customRewardImageLayout;
        this.layoutLottie = layoutLottie;
        this.layoutTouchable = layoutTouchable;
        this.lottieGacha = lottieGacha;
        this.rewardProductImage = rewardProductImage;
        this.rewardSubTitle = rewardSubTitle;
        this.rewardTicketImage = rewardTicketImage;
        this.rewardTitle = rewardTitle;
        this.rewardTitleLayout = rewardTitleLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Short form with no parent: the root's own layout_ attributes are not turned into
     * LayoutParams, so the caller supplies them when adding the view.
     */
    @NonNull
    public static GachaActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GachaActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent but not attached, so the parent only supplies LayoutParams
        // here; a true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.v2_activity_gacha, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GachaActivityBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // Example: a layout missing both reward_sub_title and reward_title breaks at
        // reward_sub_title, the earlier of the two, and the six views already resolved are
        // discarded.
        missingId: {
            id = R.id.btn_gacha;
            Button btnGacha = ViewBindings.findChildViewById(rootView, id);
            if (btnGacha == null) {
                break missingId;
            }

            id = R.id.custom_reward_image_layout;
            ConstraintLayout customRewardImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (customRewardImageLayout == null) {
                break missingId;
            }

            id = R.id.layout_lottie;
            ConstraintLayout layoutLottie = ViewBindings.findChildViewById(rootView, id);
            if (layoutLottie == null) {
                break missingId;
            }

            id = R.id.layout_touchable;
            View layoutTouchable = ViewBindings.findChildViewById(rootView, id);
            if (layoutTouchable == null) {
                break missingId;
            }

            id = R.id.lottie_gacha;
            ResizedLottieAnimationView lottieGacha = ViewBindings.findChildViewById(rootView, id);
            if (lottieGacha == null) {
                break missingId;
            }

            id = R.id.reward_product_image;
            ImageView rewardProductImage = ViewBindings.findChildViewById(rootView, id);
            if (rewardProductImage == null) {
                break missingId;
            }

            id = R.id.reward_sub_title;
            AppCompatTextView rewardSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (rewardSubTitle == null) {
                break missingId;
            }

            id = R.id.reward_ticket_image;
            ImageView rewardTicketImage = ViewBindings.findChildViewById(rootView, id);
            if (rewardTicketImage == null) {
                break missingId;
            }

            id = R.id.reward_title;
            AppCompatTextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
            if (rewardTitle == null) {
                break missingId;
            }

            id = R.id.reward_title_layout;
            LinearLayout rewardTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (rewardTitleLayout == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all ten lookups, so a wrongly
            // typed root is reported as a ClassCastException, not as a missing view.
            return new GachaActivityBinding((ConstraintLayout) rootView, btnGacha,
                    customRewardImageLayout, layoutLottie, layoutTouchable, lottieGacha,
                    rewardProductImage, rewardSubTitle, rewardTicketImage, rewardTitle,
                    rewardTitleLayout);
        }
        // id still holds the value set just before the failed lookup, and getResourceName expands
        // it to its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
