/*
 * Holds a keyword name and list type, and is Serializable so Java serialization can carry it.
 */
package app.model2

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VoKeyword(
        @SerializedName("name")
        var name: String = "",
        @SerializedName("list_type")
        var listType: String = "") : ValueObject, Serializable
