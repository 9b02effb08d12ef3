/*
 * Binds the list_item_activity_product_home_product_episode_list_recycler_view_header layout,
 * whose root is a LinearLayout, and looks up no child views. The root is stored twice, as the
 * private rootView returned by getRoot and as the public itemRootView, so both refer to one
 * object.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.seltarel.zenterex.R;

public final class ListItemProductEpisodeListHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemRootView;

    private ListItemProductEpisodeListHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemRootView) {
        this.rootView = rootView;
        this.itemRootView = itemRootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemProductEpisodeListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemProductEpisodeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_activity_product_home_product_episode_list_recycler_view_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemProductEpisodeListHeaderBinding bind(@NonNull View rootView) {
        // With no child lookup there is no missing-id path. The only checks are this explicit null
        // test, which throws with the message rootView, and the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws a ClassCastException if the layout root is not a LinearLayout.
        LinearLayout itemRootView = (LinearLayout) rootView;

        return new ListItemProductEpisodeListHeaderBinding((LinearLayout) rootView, itemRootView);
    }
}
