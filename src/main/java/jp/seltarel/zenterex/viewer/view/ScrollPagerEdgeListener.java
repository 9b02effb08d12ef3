/*
 * Receives edge events; the two constants double as Handler message codes.
 */
package jp.seltarel.zenterex.viewer.view;

public interface ScrollPagerEdgeListener {
    int EDGE_START = 0;
    int EDGE_END = 1;

    void onStartReached();
    void onEndReached();
}
