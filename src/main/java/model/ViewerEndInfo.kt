package model

/**
 * A promotion popup of the viewer end, as PromotionPopupDialog shows it: its key, header and
 * thumbnail images and the scheme its button opens.
 */
class ViewerEndInfo(
    val popupKey: String = "",
    val headerUrl: String = "",
    val thumbnailUrl: String = "",
    val scheme: String? = null
)
