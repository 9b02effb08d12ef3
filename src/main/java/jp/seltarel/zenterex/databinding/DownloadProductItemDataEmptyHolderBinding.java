/*
 * Wraps the root FrameLayout of the download_product_item_data_empty_holder_online layout. No
 * children are bound, so bind only checks and casts the root and exposes it twice, as rootView and
 * as itemRootView.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class DownloadProductItemDataEmptyHolderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout itemRootView;

    private DownloadProductItemDataEmptyHolderBinding(@NonNull final FrameLayout rootView, @NonNull final FrameLayout itemRootView) {
        this.rootView = rootView;
        this.itemRootView = itemRootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadProductItemDataEmptyHolderBinding bind(@NonNull final View rootView) {
        // The only runtime check is on the argument itself. A null root throws with the parameter
        // name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // A root of any other type fails here with a ClassCastException.
            final FrameLayout frameLayout = (FrameLayout)rootView;
            return new DownloadProductItemDataEmptyHolderBinding(frameLayout, frameLayout);
        }
    }

    @NonNull
    public static DownloadProductItemDataEmptyHolderBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadProductItemDataEmptyHolderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated without attaching so bind receives this item's root. addView below requires a
        // non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.download_product_item_data_empty_holder_online, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
