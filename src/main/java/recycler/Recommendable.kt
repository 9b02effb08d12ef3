package recycler

import android.view.View
import recommend.RecommendItem

/**
 * A slot holder whose shown item is reported to the recommendation log once it is visible.
 */
interface Recommendable {
    val recommendItem: RecommendItem?
    val torosType: TorosType
    val rootView: View

    enum class TorosType {
        BANNER,
        PRODUCT
    }
}
