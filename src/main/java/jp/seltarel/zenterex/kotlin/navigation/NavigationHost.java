/*
 * Declares what a tab-hosting screen provides: view lookup by id, the navigation item view and
 * Fragment class for each MainTab, fragment insertion into a container id, NavigationEvent
 * dispatch to a tab, and tab selection.
 */
package jp.seltarel.zenterex.kotlin.navigation;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationBarItemView;

import org.jetbrains.annotations.NotNull;

public interface NavigationHost {
    @NotNull View findView(int id);

    /**
     * NavigationBarItemView is a restricted Material API, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    @NotNull NavigationBarItemView getNavigationView(@NotNull MainTab tab);

    @NotNull Class<? extends Fragment> getFragmentClass(@NotNull MainTab tab);

    void addFragment(int containerId, @NotNull Fragment fragment);

    void dispatchEvent(@NotNull MainTab tab, @NotNull NavigationEvent event);

    void selectTab(@NotNull MainTab tab);
}
