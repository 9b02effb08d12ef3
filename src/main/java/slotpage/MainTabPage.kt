package slotpage

/**
 * A page of a main tab's pager, told when it is selected or left.
 */
interface MainTabPage {
    fun onPageSelected()
    fun onPageUnselected()
    fun getScrollOffset(): Int
}
