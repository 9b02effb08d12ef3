/*
 * Binds the viewer_end_top_layout resource. Its ConstraintLayout root holds a Lottie animation
 * view, a heart image, four FrameLayouts used as buttons and frames, a like count text and a
 * divider. inflate inflates the layout and passes it to bind. bind looks up the eight children in
 * field order and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first ID not found, and the IDs after it are never looked up.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import jp.seltarel.zenterex.R;

public final class ViewerEndTopLayoutItem implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A LottieAnimationView from the Lottie library, so the view at animation_view must be of that
     * class or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ImageView fakeHeartImage;

    @NonNull
    public final FrameLayout firstPageButton;

    @NonNull
    public final FrameLayout heartButtonClickArea;

    @NonNull
    public final FrameLayout heartButtonFrame;

    @NonNull
    public final TextView likeCount;

    @NonNull
    public final FrameLayout productHomeButton;

    /**
     * Typed as plain View, so any view class at vertical_divider is accepted.
     */
    @NonNull
    public final View verticalDivider;

    /**
     * Private, so the only way to get an instance is bind, which null-checks every child first.
     */
    private ViewerEndTopLayoutItem(@NonNull final ConstraintLayout rootView,
                                   @NonNull final LottieAnimationView animationView,
                                   @NonNull final ImageView fakeHeartImage,
                                   @NonNull final FrameLayout firstPageButton,
                                   @NonNull final FrameLayout heartButtonClickArea,
                                   @NonNull final FrameLayout heartButtonFrame,
                                   @NonNull final TextView likeCount,
                                   @NonNull final FrameLayout productHomeButton,
                                   @NonNull final View verticalDivider) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.fakeHeartImage = fakeHeartImage;
        this.firstPageButton = firstPageButton;
        this.heartButtonClickArea = heartButtonClickArea;
        this.heartButtonFrame = heartButtonFrame;
        this.likeCount = likeCount;
        this.productHomeButton = productHomeButton;
        this.verticalDivider = verticalDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the layout root. Children are searched beneath it, and the root itself is
     * cast to ConstraintLayout at the end.
     */
    @NonNull
    public static ViewerEndTopLayoutItem bind(@NonNull final View rootView) {
        final String missingId;
        // i names the lookup in progress. For example, if like_count is missing, the first five
        // lookups succeed and the error names like_count, while product_home_button and
        // vertical_divider are never searched.
        int i = R.id.animation_view;
        final LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.animation_view);
        if (animationView != null) {
            i = R.id.fake_heart_image;
            final ImageView fakeHeartImage = ViewBindings.findChildViewById(rootView, R.id.fake_heart_image);
            if (fakeHeartImage != null) {
                i = R.id.first_page_button;
                final FrameLayout firstPageButton = ViewBindings.findChildViewById(rootView, R.id.first_page_button);
                if (firstPageButton != null) {
                    i = R.id.heart_button_click_area;
                    final FrameLayout heartButtonClickArea = ViewBindings.findChildViewById(rootView, R.id.heart_button_click_area);
                    if (heartButtonClickArea != null) {
                        i = R.id.heart_button_frame;
                        final FrameLayout heartButtonFrame = ViewBindings.findChildViewById(rootView, R.id.heart_button_frame);
                        if (heartButtonFrame != null) {
                            i = R.id.like_count;
                            final TextView likeCount = ViewBindings.findChildViewById(rootView, R.id.like_count);
                            if (likeCount != null) {
                                i = R.id.product_home_button;
                                final FrameLayout productHomeButton = ViewBindings.findChildViewById(rootView, R.id.product_home_button);
                                if (productHomeButton != null) {
                                    i = R.id.vertical_divider;
                                    final View verticalDivider = ViewBindings.findChildViewById(rootView, R.id.vertical_divider);
                                    if (verticalDivider != null) {
                                        // The root is cast only after all eight lookups succeed,
                                        // so a root of another type fails here with a
                                        // ClassCastException.
                                        return new ViewerEndTopLayoutItem((ConstraintLayout)rootView, animationView, fakeHeartImage, firstPageButton, heartButtonClickArea, heartButtonFrame, likeCount, productHomeButton, verticalDivider);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a null lookup. getResourceName converts the ID held in i into its
        // resource name for the message.
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewerEndTopLayoutItem inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewerEndTopLayoutItem inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false returns the inflated root itself, which bind needs. A true
        // attachToParent requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.viewer_end_top_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
