/*
 * Wraps one bottom-navigation tab: it pairs a MainTab with a fragment class, creates that fragment
 * lazily the first time the tab is selected, and switches the tab's container and icon/title
 * between selected and unselected looks. A selection runs through select(), which reports the
 * event to the NavigationHost, then applyUnselectedStyle-free steps in applySelection: host
 * selection, listener notification, fragment creation, styling and the completion callback. Pause,
 * resume, deselect and reset are forwarded to the fragment only when it implements
 * MainTabListener.
 */
package jp.seltarel.zenterex.kotlin.navigation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.MainTabListener
import jp.seltarel.zenterex.util.LogUtil

class NavigationTab(
    val tabType: MainTab,
    private val fragmentClass: Class<out Fragment>,
    private val delegate: NavigationHost,
    private val selectCompleteCallback: (MainTab) -> Unit
) {
    /**
     * Stays null until the first selection creates it, and also stays null if reflective creation
     * throws.
     */
    var fragment: Fragment? = null

    // NONE: the delegate is asked to select the tab
    // else: the type passed to select(); reset to NONE after each selection
    private var selectType: NavigationEvent = NavigationEvent.NONE

    /**
     * Instantiates fragmentClass through its no-argument constructor and hands it to the host
     * under tabType.fragmentId; any failure is only logged.
     */
    private fun createFragment() {
        // don't re-create already intialized fragment
        if (fragment != null) {
            return
        }

        try {
            val newFragment = fragmentClass.newInstance() as Fragment
            fragment = newFragment
            delegate.addFragment(tabType.fragmentId, newFragment)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun notifyFragmentSelected() {
        try {
            (fragment as? MainTabListener)?.let {
                it.onSearchTabSelected()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun notifyFragmentDeselected() {
        try {
            (fragment as? MainTabListener)?.let {
                it.onCoinTabSelected()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun notifyFragmentReset() {
        try {
            (fragment as? MainTabListener)?.let {
                it.onBookshelfTabSelected()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * The order matters: the reset notification reaches only an already existing fragment, so on a
     * tab's first selection it is skipped and the new fragment gets only the final selected
     * notification.
     */
    private fun applySelection() {
        notifyDelegateIfNone()
        notifyFragmentReset()
        createFragment()
        applySelectedStyle()
        // Cleared before the completion callback so the next selection starts from NONE again.
        selectType = NavigationEvent.NONE
        selectCompleteCallback(tabType)
        notifyFragmentSelected()
    }

    private fun notifyDelegateIfNone() {
        if (NavigationEvent.NONE == selectType) {
            delegate.selectTab(tabType)
        }
    }

    fun notifyFragmentPaused() {
        try {
            (fragment as? MainTabListener)?.let {
                it.onMyPageTabSelected()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Unlike the other notifiers, an exception thrown by the listener here reaches the caller.
     */
    fun notifyFragmentResumed() {
        (fragment as? MainTabListener)?.let {
            it.onHomeTabSelected()
        }
    }

    /**
     * Passing NONE makes applySelection also ask the host to select this tab; any other type skips
     * that request.
     */
    fun select(tabSelectType: NavigationEvent, callback: ((Fragment) -> Unit)? = null) {
        selectType = tabSelectType
        delegate.dispatchEvent(tabType, tabSelectType)
        applySelection()
        // The callback is skipped when the fragment could not be created.
        fragment?.let { callback?.invoke(it) }
    }

    /**
     * Hides the fragment container with GONE rather than INVISIBLE, so it takes no layout space,
     * and skips the icon or title when the tab view lacks that child.
     */
    fun applyUnselectedStyle() {
        delegate.findView(tabType.fragmentId).visibility = View.GONE
        delegate.getNavigationView(tabType).let { tabView ->
            tabView.findViewById<ImageView>(R.id.icon)?.let { icon ->
                icon.setImageDrawable(ContextCompat.getDrawable(tabView.context, tabType.iconOffRes))
            }
            tabView.findViewById<TextView>(R.id.title)?.let { title ->
                title.setTextColor(ResourcesCompat.getColor(tabView.resources, tabType.offTextColor, null))
            }
        }
        notifyFragmentDeselected()
    }

    fun applySelectedStyle() {
        delegate.findView(tabType.fragmentId).visibility = View.VISIBLE
        delegate.getNavigationView(tabType).let { tabView ->
            tabView.findViewById<ImageView>(R.id.icon)?.let { icon ->
                icon.setImageDrawable(ContextCompat.getDrawable(tabView.context, tabType.iconOnRes))
            }
            tabView.findViewById<TextView>(R.id.title)?.let { title ->
                title.setTextColor(ResourcesCompat.getColor(tabView.resources, tabType.textColor, null))
            }
        }
    }
}
