/*
 * Turns a timestamp with a numeric zone offset into a ZonedDateTime, or null below API 26.
 */
package app.date

import android.os.Build
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateParser {
  fun parse(dateText: String?): ZonedDateTime? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
      // Null or non-matching text throws here instead of returning null.
      return ZonedDateTime.parse(dateText, formatter)
    }

    return null
  }
}
