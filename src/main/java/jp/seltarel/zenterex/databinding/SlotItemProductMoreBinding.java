/*
 * Binds the slot_item_product_more layout, a ConstraintLayout root holding one LinearLayout with
 * id root_layout. Both inflate overloads defer to bind. bind either returns a binding holding both
 * views or throws a NullPointerException naming root_layout if that child is absent.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class SlotItemProductMoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A descendant found by id, separate from the ConstraintLayout that getRoot returns.
     */
    @NonNull
    public final LinearLayout rootLayout;

    private SlotItemProductMoreBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SlotItemProductMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SlotItemProductMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so bind receives the ConstraintLayout root;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.slot_item_product_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SlotItemProductMoreBinding bind(@NonNull View rootView) {
        LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, R.id.root_layout);
        if (rootLayout == null) {
            // Reached only when no descendant carries root_layout; the message gives that id's
            // full resource name.
            String missingId = rootView.getResources().getResourceName(R.id.root_layout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's top element to be a ConstraintLayout.
        return new SlotItemProductMoreBinding((ConstraintLayout) rootView, rootLayout);
    }
}
