package app.challenge

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null, so missing JSON keys stay null.
 */
data class Challenge(
    @c_2("id")
    var id: Long? = null,

    @c_2("complete_mission_cnt")
    var completeMissionCnt: Int? = null,

    @c_2("scheme")
    var scheme: String? = null,
) : ValueObject
