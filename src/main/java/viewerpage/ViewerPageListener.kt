package viewerpage

/**
 * Refresh timing of a viewer page whose content reloads while it is shown.
 */
interface ViewerPageListener {
    fun scheduleRefresh()

    fun cancelScheduledRefresh()
}
