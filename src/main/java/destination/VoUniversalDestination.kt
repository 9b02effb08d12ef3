/*
 * Holds one nullable scheme string, which Gson fills from the JSON field scheme.
 */
package destination

import com.google.gson.annotations.SerializedName
import app.model3.ValueObject

data class VoUniversalDestination(
    @SerializedName("scheme")
    val scheme: String?,
) : ValueObject
