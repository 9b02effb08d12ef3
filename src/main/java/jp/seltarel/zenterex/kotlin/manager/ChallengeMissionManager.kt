/*
 * Holds the current challenge mission as shared singleton state. From it, the object derives
 * whether the challenge is shown and which clear-stage key pair applies. Assigning a mission
 * notifies the registered listener.
 */
package jp.seltarel.zenterex.kotlin.manager

import app.challenge.Challenge

object ChallengeMissionManager {
    enum class ChallengeDisplayState {
        ENABLED,
        HIDDEN,
    }

    /**
     * Each stage pairs a start key with an end key; DEFAULT also covers having no mission and
     * counts outside 1 to 3.
     */
    enum class ChallengeClearStatus(
        val startKey: String,
        val endKey: String,
    ) {
        DEFAULT(
            startKey = "defaultstart",
            endKey = "defaultend",
        ),
        ONE_CLEARED(
            startKey = "clear1start",
            endKey = "clear1end",
        ),
        TWO_CLEARED(
            startKey = "clear2start",
            endKey = "clear2end",
        ),
        THREE_CLEARED(
            startKey = "clear3start",
            endKey = "clear3end",
        ),
    }

    /**
     * Every assignment calls the listener, including assigning the same value again.
     */
    var mission: Challenge? = null
        set(value) {
            field = value
            onMissionChanged?.invoke()
        }

    var onMissionChanged: (() -> Unit)? = null

    fun reset() {
        // The listener is cleared first, so setting mission to null here notifies no one.
        onMissionChanged = null
        mission = null
    }

    fun getDisplayState(): ChallengeDisplayState {
        if (mission == null) {
            return ChallengeDisplayState.HIDDEN
        }
        return ChallengeDisplayState.ENABLED
    }

    fun getClearStatus(): ChallengeClearStatus {
        val currentMission = mission ?: return ChallengeClearStatus.DEFAULT
        // A completed count of 0 or 4 both fall through to DEFAULT.
        return when (currentMission.completeMissionCnt) {
            1 -> ChallengeClearStatus.ONE_CLEARED
            2 -> ChallengeClearStatus.TWO_CLEARED
            3 -> ChallengeClearStatus.THREE_CLEARED
            else -> ChallengeClearStatus.DEFAULT
        }
    }

    fun isHidden(): Boolean {
        return getDisplayState() == ChallengeDisplayState.HIDDEN
    }
}
