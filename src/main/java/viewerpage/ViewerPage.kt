package viewerpage

import android.view.View

/**
 * A page of the viewer end that the viewer adds, switches with the viewing mode and asks for its
 * recommendation tracking state.
 */
interface ViewerPage {
    val view: View

    fun init()

    fun onViewingModeChanged()

    fun getTorosCache(): String
}
