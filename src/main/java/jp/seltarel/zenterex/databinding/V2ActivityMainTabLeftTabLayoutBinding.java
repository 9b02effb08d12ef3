/*
 * Binds the v2_activity_main_tab_left_tab_layout layout, a FrameLayout root holding four
 * LinearLayout tabs. Both inflate overloads end in bind. bind reuses the root itself as
 * rootLayout, then looks up tab_1 through tab_4 in order and throws a NullPointerException naming
 * the first one missing. It builds the binding only when all four exist.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class V2ActivityMainTabLeftTabLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This is the same object that getRoot returns, because bind takes it from the root view
     * rather than from an id search.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final LinearLayout tab1;

    @NonNull
    public final LinearLayout tab2;

    @NonNull
    public final LinearLayout tab3;

    @NonNull
    public final LinearLayout tab4;

    private V2ActivityMainTabLeftTabLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout rootLayout, @NonNull LinearLayout tab1, @NonNull LinearLayout tab2,
            @NonNull LinearLayout tab3, @NonNull LinearLayout tab4) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.tab1 = tab1;
        this.tab2 = tab2;
        this.tab3 = tab3;
        this.tab4 = tab4;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static V2ActivityMainTabLeftTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are ignored, so whoever adds the
        // returned root must supply its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static V2ActivityMainTabLeftTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here. Attaching happens below so that bind gets the
        // FrameLayout root and not the parent; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.v2_activity_main_tab_left_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static V2ActivityMainTabLeftTabLayoutBinding bind(@NonNull View rootView) {
        // No lookup is needed for rootLayout, so it has no missing-id check. The cast throws
        // ClassCastException if the root is not a FrameLayout.
        FrameLayout rootLayout = (FrameLayout) rootView;

        // id follows the tab being sought. For example, with tab_3 absent, tab1 and tab2 are
        // found, tab_4 is never searched, and the message names tab_3.
        int id;
        missingId: {
            id = R.id.tab_1;
            LinearLayout tab1 = ViewBindings.findChildViewById(rootView, id);
            if (tab1 == null) {
                break missingId;
            }

            id = R.id.tab_2;
            LinearLayout tab2 = ViewBindings.findChildViewById(rootView, id);
            if (tab2 == null) {
                break missingId;
            }

            id = R.id.tab_3;
            LinearLayout tab3 = ViewBindings.findChildViewById(rootView, id);
            if (tab3 == null) {
                break missingId;
            }

            id = R.id.tab_4;
            LinearLayout tab4 = ViewBindings.findChildViewById(rootView, id);
            if (tab4 == null) {
                break missingId;
            }

            // rootView goes in twice, once as the root returned by getRoot and once as rootLayout.
            return new V2ActivityMainTabLeftTabLayoutBinding((FrameLayout) rootView, rootLayout,
                    tab1, tab2, tab3, tab4);
        }
        // Reached only through a break, with id holding the missing tab.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
