package jp.seltarel.zenterex.activity.main;

/**
 * One callback per main tab being selected, plus one for a refresh request.
 */
public interface MainTabListener {
    public void onHomeTabSelected();

    public void onSearchTabSelected();

    public void onBookshelfTabSelected();

    public void onMyPageTabSelected();

    public void onCoinTabSelected();

    /**
     * Method to be called when a refresh is requested
     */
    public void onRefresh();
}
