/*
 * Gives typed access to the RelativeLayout root of the common activity frame layout and to its two
 * FrameLayout children. inflate inflates the layout and calls bind, which looks up both children
 * by ID. bind throws a NullPointerException naming the first ID it cannot find.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class CommonActivityFrameBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout layoutEndDivider;

    @NonNull
    public final FrameLayout layoutFragment;

    private CommonActivityFrameBinding(@NonNull final RelativeLayout rootView, @NonNull final FrameLayout layoutEndDivider, @NonNull final FrameLayout layoutFragment) {
        this.rootView = rootView;
        this.layoutEndDivider = layoutEndDivider;
        this.layoutFragment = layoutFragment;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonActivityFrameBinding bind(@NonNull final View rootView) {
        final String missingId;
        // i tracks the lookup in progress. If layout_end_divider is absent, the chain stops there
        // and the error names it without layout_fragment ever being tried.
        int i = R.id.layout_end_divider;
        final FrameLayout layoutEndDivider = ViewBindings.findChildViewById(rootView, R.id.layout_end_divider);
        if (layoutEndDivider != null) {
            i = R.id.layout_fragment;
            final FrameLayout layoutFragment = ViewBindings.findChildViewById(rootView, R.id.layout_fragment);
            if (layoutFragment != null) {
                // The root is cast only after both children are found. A root that is not a
                // RelativeLayout fails at this point with a ClassCastException.
                return new CommonActivityFrameBinding((RelativeLayout)rootView, layoutEndDivider, layoutFragment);
            }
        }
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CommonActivityFrameBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonActivityFrameBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root. A true attachToParent
        // needs a non-null parent for the addView call.
        final View root = inflater.inflate(R.layout.common_activity_frame_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
