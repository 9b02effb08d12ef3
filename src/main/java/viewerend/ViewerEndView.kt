package viewerend

import android.view.View

/**
 * A page shown after the last image of the viewer: built by init, its ads or requests let go by
 * release.
 */
interface ViewerEndView {
    val view: View

    fun init()

    fun release() {}
}
