/*
 * Tab fragment base that keeps its host MainTabActivity and turns each listener callback into a
 * fixed sequence of overridable hooks, all empty here.
 */
package jp.seltarel.zenterex.activity.main;

import android.content.Context;

import jp.seltarel.zenterex.activity.BaseFragment;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;

/**
 * Base for the main tab fragments. NavigationTab reports selection, deselection, reset, pause and
 * resume through MainTabListener; each is handed on to the hooks the tab fragments override.
 */
public class BaseMainTabFragment extends BaseFragment implements MainTabListener {
    protected MainTabActivity mainTabActivity;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // With any other host the field stays null, and both getters below return null.
        if (context instanceof MainTabActivity) {
            mainTabActivity = (MainTabActivity) context;
        }
    }

    public MainTabActivity getMainActivity() {
        return mainTabActivity;
    }

    public MainTabActivity getTabActivity() {
        return mainTabActivity;
    }

    /**
     * Order is show, shown, selected, then screen view; overrides can rely on it.
     */
    @Override
    public void onSearchTabSelected() {
        onTabShow();
        onTabShown();
        onTabSelected();
        sendScreenView();
    }

    /**
     * Runs hide, then hidden.
     */
    @Override
    public void onCoinTabSelected() {
        onTabHide();
        onTabHidden();
    }

    /**
     * Clears tab state before resetting scroll positions.
     */
    @Override
    public void onBookshelfTabSelected() {
        onTabClear();
        resetScrollPositions();
    }

    @Override
    public void onMyPageTabSelected() {
        onTabPaused();
    }

    /**
     * Runs resume, resumed, then restored.
     */
    @Override
    public void onHomeTabSelected() {
        onTabResume();
        onTabResumed();
        onTabRestored();
    }

    /**
     * Refresh only scrolls to the top; no data reload happens here.
     */
    @Override
    public void onRefresh() {
        scrollToTop();
    }

    /**
     * Empty defaults: a subclass overrides only the hooks it needs.
     */
    public void onTabShow() {
    }

    public void onTabShown() {
    }

    public void onTabSelected() {
    }

    public void onTabHide() {
    }

    public void onTabHidden() {
    }

    public void onTabClear() {
    }

    public void onTabPaused() {
    }

    public void onTabResume() {
    }

    public void onTabResumed() {
    }

    public void onTabRestored() {
    }

    public void scrollToTop() {
    }

    public void resetScrollPositions() {
    }

    public void sendScreenView() {
    }
}
