package destination

import com.google.gson.annotations.SerializedName as c_2
import app.model3.ValueObject

/**
 * scheme is nullable, so callers must handle a missing value.
 */
data class VoUniversalDestination(
    @c_2("scheme")
    val scheme: String?,
) : ValueObject
