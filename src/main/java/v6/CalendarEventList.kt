package v6

import com.google.gson.annotations.SerializedName

/**
 * Calendar entries a web page asks the app to register at once.
 */
class CalendarEventList(
    @SerializedName("events")
    private val events: ArrayList<CalendarEvent>? = null,
    @SerializedName("message")
    val message: String = "",
) {
    fun events(): ArrayList<CalendarEvent> = events ?: ArrayList()
}
