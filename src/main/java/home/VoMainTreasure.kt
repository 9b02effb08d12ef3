/*
 * Describes a treasure chest on the main screen, filled from JSON by Gson. The target type and
 * display position codes are stored as private strings and converted to enums on each read, with
 * unrecognised codes falling back to a default.
 */
package home

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

/** メイン画面宝箱情報管理用VO */
class VoMainTreasure : ValueObject {
    @SerializedName("target_type")
    private val targetTypeText : String = ""
    /**
     * Converted again on every access; the result is not cached.
     */
    val targetType : TargetType
        get() = TargetType.fromValue(targetTypeText)

    @SerializedName("target_index")
    var targetIndex : Int = 0
        private set

    @SerializedName("scheme")
    val scheme : String = ""

    @SerializedName("gacha_code")
    val gachaCode : String = ""

    @SerializedName("display_position")
    private val displayPositionText : String = ""
    val displayPosition : DisplayPosition
        get() = DisplayPosition.fromValue(displayPositionText)

    @SerializedName("fga")
    val fga : String = ""

    enum class DisplayPosition(val label: String){
        MIDDLE("M"),
        MIDDLE_LEFT("ML"),
        MIDDLE_RIGHT("MR");

        companion object {
            /**
             * Scans the three entries by label: "MR" gives MIDDLE_RIGHT, while "X" or "" gives
             * MIDDLE.
             */
            fun fromValue(value: String) : DisplayPosition {
                DisplayPosition.entries.forEach{
                    if (it.label == value) return it
                }
                return MIDDLE
            }
        }
    }

    enum class TargetType(val label: String){
        UNKNOWN(""),
        SLOT("S");

        companion object {
            /**
             * An empty string matches UNKNOWN's label, so the default field value and any
             * unrecognised code both yield UNKNOWN.
             */
            fun fromValue(value: String) : TargetType {
                entries.forEach{
                    if (it.label == value) return it
                }
                return UNKNOWN
            }
        }
    }
}
