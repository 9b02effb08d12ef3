/*
 * Wraps an inflated view whose root is the project's VolumeProductView. No children are looked up,
 * so the binding only gives typed access to that root through getRoot.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.activity.volume.VolumeProductView;

public final class VolumeProductViewHolderBinding implements ViewBinding {
    @NonNull
    private final VolumeProductView rootView;

    private VolumeProductViewHolderBinding(@NonNull final VolumeProductView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public VolumeProductView getRoot() {
        return rootView;
    }

    @NonNull
    public static VolumeProductViewHolderBinding bind(@NonNull final View rootView) {
        // The only check is on the argument. A null root throws a NullPointerException carrying
        // the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // A root of any other class fails with a ClassCastException, so the layout's top
            // element must be a VolumeProductView.
            return new VolumeProductViewHolderBinding((VolumeProductView)rootView);
        }
    }

    @NonNull
    public static VolumeProductViewHolderBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VolumeProductViewHolderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false so bind receives the inflated root. A true attachToParent needs a
        // non-null parent.
        final View root = inflater.inflate(R.layout.activity_volume_product_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
