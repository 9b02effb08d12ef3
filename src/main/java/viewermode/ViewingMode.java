package viewermode;

/**
 * How the image viewer lays out pages: one page at a time or as a vertical scroll.
 */
public enum ViewingMode {
    UNKNOWN,
    PAGING,
    SCROLL
}
