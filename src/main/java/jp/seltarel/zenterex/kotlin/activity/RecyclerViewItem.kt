/*
 * Lets code refer to BaseRecyclerViewItem by the name RecyclerViewItem.
 */
package jp.seltarel.zenterex.kotlin.activity

typealias RecyclerViewItem = BaseRecyclerViewItem
