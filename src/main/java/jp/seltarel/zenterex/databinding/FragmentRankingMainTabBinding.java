/*
 * Binds the fragment_ranking_main_tab layout. Its LinearLayout root holds an app bar, a custom
 * action bar frame, a background image, two Space views, a looping tab strip, three menu icons and
 * a pager wrapper. inflate inflates the layout and calls bind, which resolves the ten children in
 * field order. bind builds the binding only if all ten exist, and otherwise throws a
 * NullPointerException naming the first missing ID. Each lookup result is assigned to a specific
 * class, so a view of another class at one of these IDs fails with a ClassCastException.
 */
package jp.seltarel.zenterex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.LoopTabLayout;
import jp.seltarel.zenterex.kotlin.view.ViewPagerWrapper;

public final class FragmentRankingMainTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FrameLayout customActionBarLayout;

    @NonNull
    public final ImageView fakeBackground;

    /**
     * Typed as the androidx.legacy Space, not android.widget.Space, so the view at left_space must
     * be that class. right_space has the same requirement.
     */
    @NonNull
    public final Space leftSpace;

    /**
     * A project class, so the layout must declare that exact type (or a subclass) at
     * loop_tab_layout. The same holds for viewPagerRanking at view_pager_ranking.
     */
    @NonNull
    public final LoopTabLayout loopTabLayout;

    @NonNull
    public final ImageView menuComic;

    @NonNull
    public final ImageView menuNovel;

    @NonNull
    public final ImageView menuSmartoon;

    @NonNull
    public final Space rightSpace;

    @NonNull
    public final ViewPagerWrapper viewPagerRanking;

    /**
     * Private, so instances come only from bind after every child has been found non-null.
     */
    private FragmentRankingMainTabBinding(@NonNull final LinearLayout rootView, @NonNull final AppBarLayout appBarLayout, @NonNull final FrameLayout customActionBarLayout, @NonNull final ImageView fakeBackground, @NonNull final Space leftSpace, @NonNull final LoopTabLayout loopTabLayout, @NonNull final ImageView menuComic, @NonNull final ImageView menuNovel, @NonNull final ImageView menuSmartoon, @NonNull final Space rightSpace, @NonNull final ViewPagerWrapper viewPagerRanking) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.customActionBarLayout = customActionBarLayout;
        this.fakeBackground = fakeBackground;
        this.leftSpace = leftSpace;
        this.loopTabLayout = loopTabLayout;
        this.menuComic = menuComic;
        this.menuNovel = menuNovel;
        this.menuSmartoon = menuSmartoon;
        this.rightSpace = rightSpace;
        this.viewPagerRanking = viewPagerRanking;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the layout's LinearLayout root. The ten IDs are searched among the views
     * beneath it, and the root itself is cast only once all of them are found.
     */
    @NonNull
    public static FragmentRankingMainTabBinding bind(@NonNull final View rootView) {
        final String missingId;
        // i is updated before each lookup so the failure path can name the culprit. For example,
        // if menu_novel is missing, the message names menu_novel, and menu_smartoon, right_space
        // and view_pager_ranking are never checked.
        int i = R.id.app_bar_layout;
        final AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.app_bar_layout);
        if (appBarLayout != null) {
            i = R.id.custom_action_bar_layout;
            final FrameLayout customActionBarLayout = ViewBindings.findChildViewById(rootView, R.id.custom_action_bar_layout);
            if (customActionBarLayout != null) {
                i = R.id.fake_background;
                final ImageView fakeBackground = ViewBindings.findChildViewById(rootView, R.id.fake_background);
                if (fakeBackground != null) {
                    i = R.id.left_space;
                    final Space leftSpace = ViewBindings.findChildViewById(rootView, R.id.left_space);
                    if (leftSpace != null) {
                        i = R.id.loop_tab_layout;
                        final LoopTabLayout loopTabLayout = ViewBindings.findChildViewById(rootView, R.id.loop_tab_layout);
                        if (loopTabLayout != null) {
                            i = R.id.menu_comic;
                            final ImageView menuComic = ViewBindings.findChildViewById(rootView, R.id.menu_comic);
                            if (menuComic != null) {
                                i = R.id.menu_novel;
                                final ImageView menuNovel = ViewBindings.findChildViewById(rootView, R.id.menu_novel);
                                if (menuNovel != null) {
                                    i = R.id.menu_smartoon;
                                    final ImageView menuSmartoon = ViewBindings.findChildViewById(rootView, R.id.menu_smartoon);
                                    if (menuSmartoon != null) {
                                        i = R.id.right_space;
                                        final Space rightSpace = ViewBindings.findChildViewById(rootView, R.id.right_space);
                                        if (rightSpace != null) {
                                            i = R.id.view_pager_ranking;
                                            final ViewPagerWrapper viewPagerRanking = ViewBindings.findChildViewById(rootView, R.id.view_pager_ranking);
                                            if (viewPagerRanking != null) {
                                                // The root cast happens last, so a root that is not
                                                // a LinearLayout fails here only when all ten
                                                // children exist.
                                                return new FragmentRankingMainTabBinding((LinearLayout)rootView, appBarLayout, customActionBarLayout, fakeBackground, leftSpace, loopTabLayout, menuComic, menuNovel, menuSmartoon, rightSpace, viewPagerRanking);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID left in i into a readable resource name for the
        // error message.
        missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentRankingMainTabBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRankingMainTabBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so bind gets the layout root rather than the parent. A true
        // attachToParent requires a non-null parent.
        final View root = inflater.inflate(R.layout.fragment_ranking_main_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
