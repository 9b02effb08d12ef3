/*
 * Each constant pairs a numeric code with the layout its rows inflate; DETAIL_VIEW and
 * DETAIL_VIEW_LABEL share a layout but remain distinct constants with distinct codes.
 */
package jp.seltarel.zenterex.activity.debug.db;

import jp.seltarel.zenterex.R;

/**
 * {@link DbTableAdapter}で表示するViewType。
 */
public enum DebugItemViewType {

    DEFAULT_VIEW(1, R.layout.__debugdb_default_view), // default表示

    DETAIL_VIEW(2, R.layout.__debugdb_detail_view) // 詳細表示

    , DETAIL_VIEW_LABEL(3, R.layout.__debugdb_detail_view) // 詳細表示（ラベル）

    , SECTION_DIVIDER(4, R.layout.__debugdb_section_divider_view) // セパレータ
    ;

    public int value;
    public int layoutId;

    DebugItemViewType(int value, int layoutId) {
        this.value = value;
        this.layoutId = layoutId;
    }
}
