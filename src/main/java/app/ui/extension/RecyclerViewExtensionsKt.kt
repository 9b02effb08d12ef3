/*
 * Moves a RecyclerView straight to an adapter position, without a smooth-scroll animation.
 */
package app.ui.extension

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollTo(position: Int) {
    scrollToPosition(position)
}
