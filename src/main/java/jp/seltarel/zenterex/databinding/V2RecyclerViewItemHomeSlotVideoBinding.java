/*
 * Binds the v2_recycler_view_item_home_slot_video layout, a FrameLayout root holding a like-count
 * TextView, a HeightRateImageView and a ConstraintLayout Guideline. Both inflate overloads end in
 * bind, which checks the three ids in a fixed order and throws on the first one absent. Otherwise
 * bind stores all three references for callers to fill in or adjust.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.HeightRateImageView;

public final class V2RecyclerViewItemHomeSlotVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView likeCount;

    @NonNull
    public final HeightRateImageView pvImageView;

    /**
     * A Guideline draws nothing and only serves as a ConstraintLayout positioning helper, yet it
     * is bound and checked like any other view.
     */
    @NonNull
    public final Guideline textGuideLine;

    /**
     * Private, so every instance comes from bind with all three views already found.
     */
    private V2RecyclerViewItemHomeSlotVideoBinding(@NonNull FrameLayout rootView,
            @NonNull TextView likeCount, @NonNull HeightRateImageView pvImageView,
            @NonNull Guideline textGuideLine) {
        this.rootView = rootView;
        this.likeCount = likeCount;
        this.pvImageView = pvImageView;
        this.textGuideLine = textGuideLine;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static V2RecyclerViewItemHomeSlotVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root whose layout_ attributes are ignored; the caller attaches it and
        // gives it layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static V2RecyclerViewItemHomeSlotVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams, so bind receives the FrameLayout root itself;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.v2_recycler_view_item_home_slot_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static V2RecyclerViewItemHomeSlotVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by its resource name.
        int id;
        // For example, if like_count is found but pv_image_view is absent, text_guide_line is
        // never searched and the message names pv_image_view.
        missingId: {
            id = R.id.like_count;
            TextView likeCount = ViewBindings.findChildViewById(rootView, id);
            if (likeCount == null) {
                break missingId;
            }

            id = R.id.pv_image_view;
            HeightRateImageView pvImageView = ViewBindings.findChildViewById(rootView, id);
            if (pvImageView == null) {
                break missingId;
            }

            id = R.id.text_guide_line;
            Guideline textGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (textGuideLine == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the cast requires the layout's root to
            // be a FrameLayout.
            return new V2RecyclerViewItemHomeSlotVideoBinding((FrameLayout) rootView, likeCount,
                    pvImageView, textGuideLine);
        }
        // Turns the missing id into its full package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
