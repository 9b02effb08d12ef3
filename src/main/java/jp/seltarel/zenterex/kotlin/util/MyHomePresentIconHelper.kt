/*
 * Chooses the present-icon Lottie animation from the times that gacha, coupon and gift presents
 * were received. A type counts only when its timestamp is later than both the present-list-opened
 * time and the animation-played time, which are read from UserManager2 on each call. The values of
 * the types that count are summed into a code, and that code selects one of seven raw animations
 * and its marker names.
 */
package jp.seltarel.zenterex.kotlin.util

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.manager.UserManager2

object MyHomePresentIconHelper {
    /**
     * The values must keep every subset sum distinct, because buildLottieFileInfo matches on those
     * sums. For example, GACHA + GIFT = 101.
     */
    enum class PresentType(val value: Int) {
        GACHA(1),
        COUPON(10),
        GIFT(100)
    }

    /**
     * Holds a raw Lottie resource id with the names of its start/end marker pair and its loop
     * start/end marker pair.
     */
    data class LottieFileInfo(
        val rawResId: Int,
        val startMarker: String,
        val endMarker: String,
        val loopStartMarker: String,
        val loopEndMarker: String
    )

    /**
     * Picks the present icon animation for the present types whose timestamps pass both cutoffs,
     * or null when none do.
     */
    fun resolveLottieFileInfo(gachaReceivedAtMillis: Long, couponReceivedAtMillis: Long, giftReceivedAtMillis: Long): LottieFileInfo? {
        /**
         * drawBit holds a decimal sum of PresentType values. For example, if coupon and gift both
         * count, it is 10 + 100 = 110.
         */
        var drawBit = 0
        
        val presentTypes = mutableListOf<PresentType>()
        
        /**
         * A type reaches the second check only if it was received after the present list was last
         * opened.
         */
        if (isAfterOtherCutoff(gachaReceivedAtMillis))    presentTypes.add(PresentType.GACHA)
        if (isAfterOtherCutoff(couponReceivedAtMillis))   presentTypes.add(PresentType.COUPON)
        if (isAfterOtherCutoff(giftReceivedAtMillis))     presentTypes.add(PresentType.GIFT)
        
        presentTypes.forEach { presentType ->
            val receivedAtMillis = when (presentType) {
                PresentType.GACHA  -> gachaReceivedAtMillis
                PresentType.COUPON -> couponReceivedAtMillis
                PresentType.GIFT   -> giftReceivedAtMillis
            }
            // Each type adds its own decimal digit, so the sum identifies the combination.
            if (isAfterSavedCutoff(receivedAtMillis)) {
                drawBit += presentType.value
            }
        }

        /**
         * A sum of zero means no type passed both checks, and it leads to null.
         */
        return buildLottieFileInfo(drawBit)
    }
    
    private fun buildLottieFileInfo(drawBit: Int): LottieFileInfo? {
        val gacha  = PresentType.GACHA.value
        val coupon = PresentType.COUPON.value
        val gift   = PresentType.GIFT.value
        val rawResId: Int
        val start: String
        val end: String
        val loopStart: String
        val loopEnd: String
        // Each branch matches one subset sum, so 111 selects the combined gacha/coupon/gift
        // animation. The constants come from the enum, so they follow any change to its values.
        when (drawBit) {
            gacha -> {
                rawResId = R.raw.present_gacha
                start = "ga_start"
                end = "ga_end"
                loopStart = "ga_loop_start"
                loopEnd = "ga_loop_end"
            }
            
            coupon -> {
                rawResId = R.raw.present_coupon
                start = "c_start"
                end = "c_end"
                loopStart = "c_loop_start"
                loopEnd = "c_loop_end"
            }
            
            gift -> {
                rawResId = R.raw.present_gift
                start = "g_start"
                end = "g_end"
                loopStart = "g_loop_start"
                loopEnd = "g_loop_end"
            }
            
            gacha + coupon -> {
                rawResId = R.raw.present_ga_c
                start = "ga_c_start"
                end = "ga_c_end"
                loopStart = "ga_c_loop_start"
                loopEnd = "ga_c_loop_end"
            }
            
            gacha + gift -> {
                rawResId = R.raw.present_ga_g
                start = "ga_g_start"
                end = "ga_g_end"
                loopStart = "ga_g_loop_start"
                loopEnd = "ga_g_loop_end"
            }
            
            coupon + gift -> {
                rawResId = R.raw.present_c_g
                start = "c_g_start"
                end = "c_g_end"
                loopStart = "c_g_loop_start"
                loopEnd = "c_g_loop_end"
            }
            
            gacha + coupon + gift -> {
                rawResId = R.raw.present_ga_c_g
                start = "ga_c_g_start"
                end = "ga_c_g_end"
                loopStart = "ga_c_g_loop_start"
                loopEnd = "ga_c_g_loop_end"
            }
            
            else -> return null
        }
        return LottieFileInfo(rawResId, start, end, loopStart, loopEnd)
    }

    /**
     * This reads the stored value anew on every call, and a timestamp equal to that value does not
     * pass.
     */
    private fun isAfterSavedCutoff(timestampMillis: Long): Boolean = timestampMillis > UserManager2.getInstance().getReceivedPresentAnimationPlayedAt()
    
    /**
     * This function is public, unlike isAfterSavedCutoff. A timestamp equal to the stored
     * opened-at time does not pass.
     */
    fun isAfterOtherCutoff(timestampMillis: Long): Boolean = timestampMillis > UserManager2.getInstance().getPresentListLastOpenedAt()
}
