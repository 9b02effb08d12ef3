package recycler

/**
 * A slot holder with an auto-scrolling pager that its screen moves, pauses and resumes.
 */
interface AutoScrollable {
    fun setCurrentItem(position: Int)
    fun pause()
    fun resume()
}
