package cache

import app.model3.ValueObject

/**
 * What the service home popups leave in the user's settings: how often each popup was shown, the
 * popups closed for good or for one day, and the products of the purchase popups.
 */
class PopupCacheData(
    val displayCountMap: HashMap<Long, Long> = HashMap(),
    val noMoreDisplayList: ArrayList<Long> = ArrayList(),
    val oneDayNoDisplayMap: HashMap<Long, Long> = HashMap(),
    val tuvProductSet: LinkedHashSet<Long> = LinkedHashSet(),
) : ValueObject
