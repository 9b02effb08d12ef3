package jp.seltarel.zenterex.kotlin.dialog.list

/**
 * One row of a pick list: the code sent on selection and the name shown.
 */
class DialogListItem(val code: String, val name: String) {
    var isSelected = false
    var isSelectable = true
}
