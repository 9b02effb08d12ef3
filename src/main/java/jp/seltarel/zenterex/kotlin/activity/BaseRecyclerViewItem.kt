/*
 * Row model for BaseRecyclerViewAdapter: a type, untyped data and extra payloads, text fields, and
 * three click listeners that default to empty listeners rather than null.
 */
package jp.seltarel.zenterex.kotlin.activity

import android.view.View

class BaseRecyclerViewItem(pItemType: BaseRecyclerViewItemType) {
    var checked: Boolean = false
    var itemType: BaseRecyclerViewItemType = pItemType // can't use lateinit
    var data: Any = Any()
    var extra: Any = Any()
    var title = ""
    var subtitle = ""
    var caption = ""
    var footer = ""
    var description = ""
    var clickListener: View.OnClickListener? = View.OnClickListener { }
    var secondaryClickListener: View.OnClickListener? = View.OnClickListener { }
    var actionClickListener: View.OnClickListener? = View.OnClickListener { }
}
