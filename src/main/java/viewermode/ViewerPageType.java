package viewermode;

/**
 * The kind of page the viewer currently shows.
 */
public enum ViewerPageType {
    IMAGE,
    END_INFO,
    RECOMMEND
}
