package page;

/**
 * What a viewer page shows: an episode image, the end-of-episode info or the recommendations.
 * viewType is the adapter view type of the page.
 */
public enum PageInfo {
    IMAGE(0),
    END_INFO(1),
    RECOMMEND(2);

    public final int viewType;

    PageInfo(int viewType) {
        this.viewType = viewType;
    }
}
