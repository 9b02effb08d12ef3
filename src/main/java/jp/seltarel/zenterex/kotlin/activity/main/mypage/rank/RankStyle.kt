/*
 * Turns a rank number into one of five fixed colors and builds the text colors and circular
 * drawables for a rank row from that color.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.rank

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.DisplayUtils

/**
 * 코인 충전 랭크별 색상과 아이콘
 */
class RankStyle(rank: Int) {
    /**
     * Rank 1 maps to the first color. Out-of-range ranks are clamped rather than thrown: rank 0
     * gives index 0 and rank 7 gives index 4, the last color.
     */
    private val rankColor = RANK_COLORS[(rank - 1).coerceIn(0, RANK_COLORS.size - 1)]

    fun primaryTextColor(): Int = rankColor

    fun secondaryTextColor(): Int = Color.DKGRAY

    fun rewardTextColor(): Int = Color.WHITE

    fun rewardBackgroundColor(): Int = rankColor

    fun iconDrawable(): Drawable = circle(DisplayUtils.intDpToPixels(40))

    fun leadingDrawable(): Drawable = circle(DisplayUtils.intDpToPixels(12))

    fun iconResource(): Int = R.drawable.coin_charge_rank_back

    /**
     * Each call creates a new oval in the rank color, sized in pixels from the dp value passed in.
     */
    private fun circle(size: Int) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(rankColor)
        setSize(size, size)
    }

    companion object {
        private val RANK_COLORS = intArrayOf(
            Color.rgb(0xB8, 0x73, 0x33),
            Color.rgb(0x9E, 0x9E, 0x9E),
            Color.rgb(0xD4, 0xA0, 0x17),
            Color.rgb(0x5E, 0x8F, 0xA8),
            Color.rgb(0x4F, 0xC3, 0xF7),
        )
    }
}
