package app.challenge

import app.model3.ValueObject
import d4.c_2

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
