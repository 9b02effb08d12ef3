/*
 * Wraps the view_skeleton_grid_tablet layout, whose GridLayout root is the only view it exposes.
 * bind therefore performs no child lookups; it just checks and casts the root.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class SkeletonGridTabletBinding implements ViewBinding {
    @NonNull
    private final GridLayout rootView;

    private SkeletonGridTabletBinding(@NonNull GridLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SkeletonGridTabletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SkeletonGridTabletBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        final int layout = R.layout.view_skeleton_grid_tablet;
        // parent supplies layout params only. The root is attached below when attachToParent is
        // true, which needs a non-null parent.
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SkeletonGridTabletBinding bind(@NonNull View rootView) {
        // An explicit check turns a null rootView into a NullPointerException with the message
        // rootView. A root that is not a GridLayout fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SkeletonGridTabletBinding((GridLayout) rootView);
    }
}
