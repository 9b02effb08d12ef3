/*
 * Describes one gacha entry with a type enum, an icon enum, display text and a scheme. Gson maps
 * the one-letter codes onto enum constants through their annotations, while the finders map raw
 * strings by hand.
 */
package user.coupon

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

data class UserGacha(
    @SerializedName("type")
    val type: Type = Type.DAILY,
    @SerializedName("icon_type")
    val iconType: IconType = IconType.GACHA,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("scheme")
    val scheme: String = "",
): ValueObject {
    override fun toString(): String {
        return "VoUserGacha(type=$type, iconType=$iconType, title=$title, description=$description, scheme=$scheme)"
    }

    enum class Type(val value: String): ValueObject {
        @SerializedName("D")
        DAILY("D"),
        @SerializedName("F")
        FREE("F"),
        ;

        companion object TypeFinder {
            // Unknown values fall back to DAILY
            fun fromValue(value: String):Type? = values().firstOrNull { it.value == value } ?: DAILY
        }
    }

    enum class IconType(val value: String): ValueObject {
        @SerializedName("G")
        GACHA("G"),
        @SerializedName("C")
        CAPSULE("C"),
        ;

        companion object IconTypeFinder {
            // Unknown values fall back to GACHA
            fun fromValue(value: String):IconType = values().firstOrNull { it.value == value } ?: GACHA
        }
    }
}
