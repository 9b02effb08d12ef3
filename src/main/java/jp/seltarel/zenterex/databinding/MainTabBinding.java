/*
 * Binds the activity_main_tab layout, whose ConstraintLayout root contains six FrameLayouts with
 * ids from fragment_bookshelf to fragment_search_top. Inflate passes the inflated root to bind,
 * which looks the six up by id and reuses the root itself as rootLayout. Only then does bind build
 * the binding; the first absent id ends the bind with a NullPointerException naming it.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.seltarel.zenterex.R;

public final class MainTabBinding implements ViewBinding {
    /**
     * Same object as rootLayout; both are the view passed to bind.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final FrameLayout fragmentBookshelf;

    @NonNull public final FrameLayout fragmentChannel;

    @NonNull public final FrameLayout fragmentHome;

    @NonNull public final FrameLayout fragmentMypage;

    @NonNull public final FrameLayout fragmentParent;

    @NonNull public final FrameLayout fragmentSearchTop;

    /**
     * Not a child: bind sets this to the cast root, so it is always identical to getRoot().
     */
    @NonNull public final ConstraintLayout rootLayout;

    private MainTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fragmentBookshelf, @NonNull FrameLayout fragmentChannel,
            @NonNull FrameLayout fragmentHome, @NonNull FrameLayout fragmentMypage,
            @NonNull FrameLayout fragmentParent, @NonNull FrameLayout fragmentSearchTop,
            @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.fragmentBookshelf = fragmentBookshelf;
        this.fragmentChannel = fragmentChannel;
        this.fragmentHome = fragmentHome;
        this.fragmentMypage = fragmentMypage;
        this.fragmentParent = fragmentParent;
        this.fragmentSearchTop = fragmentSearchTop;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes yield no LayoutParams until the
        // caller adds the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only provides LayoutParams at this point; attaching happens
        // below and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_main_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainTabBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // Lookups run in alphabetical id order. If fragment_home and fragment_parent are both
        // absent, fragment_home is named, because it is checked first and the break skips the
        // rest.
        missingId: {
            id = R.id.fragment_bookshelf;
            FrameLayout fragmentBookshelf = ViewBindings.findChildViewById(rootView, id);
            if (fragmentBookshelf == null) {
                break missingId;
            }

            id = R.id.fragment_channel;
            FrameLayout fragmentChannel = ViewBindings.findChildViewById(rootView, id);
            if (fragmentChannel == null) {
                break missingId;
            }

            id = R.id.fragment_home;
            FrameLayout fragmentHome = ViewBindings.findChildViewById(rootView, id);
            if (fragmentHome == null) {
                break missingId;
            }

            id = R.id.fragment_mypage;
            FrameLayout fragmentMypage = ViewBindings.findChildViewById(rootView, id);
            if (fragmentMypage == null) {
                break missingId;
            }

            id = R.id.fragment_parent;
            FrameLayout fragmentParent = ViewBindings.findChildViewById(rootView, id);
            if (fragmentParent == null) {
                break missingId;
            }

            id = R.id.fragment_search_top;
            FrameLayout fragmentSearchTop = ViewBindings.findChildViewById(rootView, id);
            if (fragmentSearchTop == null) {
                break missingId;
            }

            // rootLayout has no missing check: it is the root cast directly, and a root that is
            // not a ConstraintLayout throws ClassCastException here instead of the missing-view
            // error.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            return new MainTabBinding((ConstraintLayout) rootView, fragmentBookshelf,
                    fragmentChannel, fragmentHome, fragmentMypage, fragmentParent,
                    fragmentSearchTop, rootLayout);
        }
        // Reached only through a break, with id holding the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
