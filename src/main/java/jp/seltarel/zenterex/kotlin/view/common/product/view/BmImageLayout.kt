/*
 * Shows one product badge image, picking a wait-free, free-plus or all-free drawable and an
 * optional hour-countdown image, all sized from the chosen BadgeSize. The constructor reads XML
 * attributes into sizeType, the two outer margins and two hiding flags, then pre-sizes the child
 * images. Callers then call one of the setBadge overloads on each bind. Each setBadge first hides
 * the whole view and every child, so a reused instance never keeps a previous product's badge, and
 * only the private show helpers make views visible again.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.updateLayoutParams
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.BmLayoutBinding
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView.BadgeSize
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.vo.product.ProductVO.ProductState
import jp.seltarel.zenterex.vo.product.ProductVO.SaleType
import jp.seltarel.zenterex.vo.product.ProductVO.WaitFreeType

class BmImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's children hang under this FrameLayout; every
     * other member reaches them through this binding.
     */
    val binding = BmLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * サイズ種別
     */
    var sizeType = BadgeSize.M

    /**
     * バッジの表示位置(右)
     */
    var endMarginPixel = 0
        set(value) {
            // Edits the existing MarginLayoutParams in place and reuses the current bottom margin;
            // top and start margins are always forced to 0.
            field = value
            (binding.bmImageLayout.layoutParams as MarginLayoutParams).setMargins(0, 0, value, bottomMarginPixel)
        }

    /**
     * バッジの表示位置(下)
     */
    var bottomMarginPixel = 0
        set(value) {
            // Mirrors the endMarginPixel setter: the end side comes from endMarginPixel as it
            // stands when this runs, so in init the end margin read first is kept.
            field = value
            (binding.bmImageLayout.layoutParams as MarginLayoutParams).setMargins(0, 0, endMarginPixel, value)
        }

    /**
     * Once true, showPeriodTime returns before showing the hour image. Setting it back to false
     * only stops the hiding; it shows nothing by itself.
     */
    var periodTimeForceUnVisible = false
        set(value) {
            field = value
            if (field) {
                binding.periodTimeImage.visibility = View.GONE
            }
        }

    /**
     * When true, showBmBadge returns early, so wait-free and free-plus badges are never drawn
     * while the all-free badge still can be.
     */
    var visibleOnlyAllFreeBadge = false
        set(value) {
            field = value
            if(field) {
                // Hides the binding's bmImageLayout, which no other member sets visible again.
                binding.bmImageLayout.visibility = View.GONE
            }
        }

    init {
        // Attributes are read by position in the BmImageLayout styleable; sizeType must be
        // resolved before the width lookups further down use it.
        context.obtainStyledAttributes(attrs, R.styleable.BmImageLayout).apply {
            try {
                // sizeType属性読み込み
                getInt(0, -1).let { code ->
                    sizeType = BadgeSize.values().firstOrNull { it.code == code } ?: run {
                        // An unmatched or missing code is logged and falls back to M, so the view
                        // still renders.
                        LogUtil.logException(Exception("sizeType is not define."))
                        BadgeSize.M
                    }
                }

                // endMargin属性読み込み
                getResourceId(2, -1).let {
                    // -1 is the not-found default of getResourceId; the attribute must reference a
                    // dimension resource, otherwise the margin stays 0.
                    endMarginPixel = if (it == -1) {
                        0
                    } else {
                        this@BmImageLayout.resources.getDimensionPixelSize(it)
                    }
                }

                // bottomMargin属性読み込み
                getResourceId(1, -1).let {
                    // Runs after endMarginPixel, so the setter passes the end margin just read
                    // instead of 0.
                    bottomMarginPixel = if (it == -1) {
                        0
                    } else {
                        this@BmImageLayout.resources.getDimensionPixelSize(it)
                    }
                }

                visibleOnlyAllFreeBadge = getBoolean(4, visibleOnlyAllFreeBadge)

                // Must be read before the periodTimeImage block below, whose initial visibility
                // depends on it.
                periodTimeForceUnVisible = getBoolean(3, periodTimeForceUnVisible)

                binding.let {
                    // サイズ初期化
                    it.bmImage.apply {
                        // adjustViewBounds lets the height follow the drawable's aspect ratio once
                        // only the width is fixed.
                        adjustViewBounds = true

                        updateLayoutParams<MarginLayoutParams> {
                            // Example: with sizeType M the badge width is the alter_sw26dp
                            // dimension converted to pixels.
                            width = getBadgeWidth(sizeType)
                        }
                    }

                    it.periodTimeImage.apply {
                        adjustViewBounds = true

                        updateLayoutParams<MarginLayoutParams> {
                            // For XXL and XS the period-time helpers return 0, so the width and
                            // both margins become 0 pixels.
                            width = getPeriodTimeWidth(sizeType)
                            setMargins(
                                0,
                                0,
                                getPeriodTimeRightMargin(sizeType),
                                getPeriodTimeBottomMargin(sizeType),
                            )
                        }

                        // Visible here unless forced off, but every setBadge hides it again before
                        // deciding.
                        visibility = if (periodTimeForceUnVisible) View.GONE else View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as a missing dimension resource or a layout-params cast, is
                // logged, and the view keeps whatever was set before the throw.
                LogUtil.logException(e)
            } finally {
                // The TypedArray is recycled on both the normal and the failing path.
                recycle()
            }
        }
    }

    /**
     * @param drawableRes  表示させるBM画像Resource
     * @param widthPixel   BM枠の幅
     */
    private fun showBmBadge(
        @DrawableRes drawableRes: Int?,
        widthPixel: Int?,
    ) {
        // A null drawable or width means this size has no badge for the type; the whole view then
        // stays hidden as setBadge left it.
        if (null == drawableRes) return
        if (null == widthPixel) return
        // Checked after the null checks, so with this flag set the view stays GONE for wait-free
        // and free-plus products.
        if (visibleOnlyAllFreeBadge) return

        binding.bmImage.apply {
            // Requires bmImage's params to be FrameLayout.LayoutParams, or the ClassCastException
            // reaches the caller's catch.
            updateLayoutParams<FrameLayout.LayoutParams> {
                width = widthPixel
            }
            setImageResource(drawableRes)
            // The outer view must be shown too, since setBadge set it GONE before calling here.
            this@BmImageLayout.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }
    }

    /**
     * PeriodTime枠表示
     *
     * @param sizeType BADGEサイズ
     * @param waitFreeTicketPeriodTime 待てば無料の無料お知らせ時間
     */
    private fun showPeriodTime(
        sizeType: BadgeSize,
        waitFreeTicketPeriodTime: Int?,
    ) {
        // run is inline, so each return below leaves showPeriodTime itself, after the image was
        // already hidden.
        binding.periodTimeImage.run {
            visibility = View.GONE

            if (periodTimeForceUnVisible) return

            // Hours outside 1..23 show nothing; valid hours index the arrays directly because slot
            // 0 is padding. Example: 5 hours at size M selects badge_cp_5h_m.
            if (null == waitFreeTicketPeriodTime || waitFreeTicketPeriodTime !in 1..23) return
            // XXL and XS have no hour images, so the lookup yields null and the image stays GONE.
            val id = getHourBadgeIds(sizeType)?.get(waitFreeTicketPeriodTime) ?: return

            // Reapplies the size-specific width and margins on each call, so a sizeType changed
            // after construction takes effect here.
            updateLayoutParams<MarginLayoutParams> {
                width = getPeriodTimeWidth(sizeType)
                setMargins(
                    0,
                    0,
                    getPeriodTimeRightMargin(sizeType),
                    getPeriodTimeBottomMargin(sizeType),
                )
            }
            setImageResource(id)
            visibility = View.VISIBLE
        }
    }

    /**
     * ALL無料枠表示
     *
     * @param drawableRes ALL無料Resource
     * @param widthPixel  ALL無料枠の幅
     */
    private fun showAllFreeBadge(
        @DrawableRes drawableRes: Int?,
        widthPixel: Int?,
    ) {
        if (null == drawableRes) return
        if (null == widthPixel) return
        // Unlike showBmBadge, this ignores visibleOnlyAllFreeBadge.
        binding.allFreeImage.run {
            updateLayoutParams<FrameLayout.LayoutParams> {
                width = widthPixel
                // Only the bottom margin depends on size: alter_sw3dp for XL and M, alter_sw2dp
                // for S and XS, 0 otherwise.
                setMargins(0, 0, 0, getAllFreeBottomMargin(sizeType))
            }
            setImageResource(drawableRes)
            this@BmImageLayout.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }
    }

    /**
     * BMを表示&待てばBM期限を表示
     *
     * @param bmType                   待てば無料種別
     * @param status                   状態
     * @param waitFreeTicketPeriodTime 待てば無料チケットの有効時間
     */
    fun setBadge(
        bmType: WaitFreeType?,
        status: ProductState? = null,
        waitFreeTicketPeriodTime: Int?,
    ) {
        // status defaults to null but precedes a parameter without a default, so omitting it needs
        // waitFreeTicketPeriodTime passed by name.
        try {
            // Resets the view and all three images so a recycled view never keeps the previous
            // badge; only the show helpers turn them back on.
            visibility = View.GONE
            binding.periodTimeImage.visibility = View.GONE
            binding.bmImage.visibility = View.GONE
            binding.allFreeImage.visibility = View.GONE

            // Maintenance and stopped-sale products get no badge at all, leaving everything GONE.
            if (status == ProductState.MAINTENANCE || status == ProductState.STOP_SALE) return

            // Any other bmType, including null, yields a null drawable and width, so nothing is
            // shown. Example: ALL_FREE at size L has neither, so the view stays hidden.
            val drawable = when (bmType) {
                WaitFreeType.WAIT_FREE -> getWaitFreeDrawable(sizeType)
                WaitFreeType.FREE_PLUS -> getFreePlusDrawable(sizeType)
                WaitFreeType.ALL_FREE -> getAllFreeDrawable(sizeType)
                else -> null
            }
            val width = when (bmType) {
                WaitFreeType.WAIT_FREE -> getBadgeWidth(sizeType)
                WaitFreeType.FREE_PLUS -> getBadgeWidth(sizeType)
                WaitFreeType.ALL_FREE -> getAllFreeWidth(sizeType)
                else -> null
            }
            // Only WAIT_FREE also tries the hour countdown, after its badge; if showBmBadge
            // returned early, the outer view stays GONE, so the hour image is not seen even when
            // set VISIBLE.
            if (bmType == WaitFreeType.ALL_FREE) {
                showAllFreeBadge(drawable, width)
            } else {
                showBmBadge(drawable, width)
            }

            // PeriodTime表示
            if (bmType == WaitFreeType.WAIT_FREE) showPeriodTime(sizeType, waitFreeTicketPeriodTime)
        } catch (e: Exception) {
            // Errors are logged and swallowed; the view may remain in its reset, hidden state.
            LogUtil.logException(e)
        }
    }

    /**
     * BMを表示&待てばBM期限を表示
     *
     * @param productVO 商品
     */
    fun setBadge(productVO: ProductVO) {
        try {
            // Same reset as the other overload, for the same reason.
            visibility = View.GONE
            binding.periodTimeImage.visibility = View.GONE
            binding.bmImage.visibility = View.GONE
            binding.allFreeImage.visibility = View.GONE

            if (productVO.productState == ProductState.MAINTENANCE || productVO.productState == ProductState.STOP_SALE) return

            // saleType is tried first and covers only wait-free and free-plus; the all-free badge
            // can only come through the waitFreeType fallback.
            val drawable = when (productVO.saleType) {
                SaleType.WAIT_FREE -> getWaitFreeDrawable(sizeType)
                SaleType.FREE_PLUS -> getFreePlusDrawable(sizeType)
                else -> null
            }

            if (null != drawable) {
                showBmBadge(drawable, getBadgeWidth(sizeType))
                // Hours come from waitFreeHours, under the same 1..23 and size limits as the other
                // overload.
                if (productVO.saleType == SaleType.WAIT_FREE) {
                    showPeriodTime(sizeType, productVO.waitFreeHours)
                }
            } else {
                // With no saleType badge, this delegates to the other overload with the product's
                // waitFreeType, which resets visibility again and may draw the all-free badge.
                setBadge(productVO.waitFreeType, productVO.productState, productVO.waitFreeHours)
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, as in the other overload.
            LogUtil.logException(e)
        }
    }

    // サイズ別mutable dim取得

    /**
     * @param sizeType BMサイズ
     * @return BMを配置する場合の枠幅(pixel)
     */
    private fun getBadgeWidth(sizeType: BadgeSize): Int {
        // Covers all six sizes, so unlike the other width helpers there is no fallback. Example:
        // XL maps to alter_sw32dp.
        val dp = when (sizeType) {
            BadgeSize.XXL -> R.dimen.alter_sw35dp
            BadgeSize.XL -> R.dimen.alter_sw32dp
            BadgeSize.L -> R.dimen.alter_sw29dp
            BadgeSize.M -> R.dimen.alter_sw26dp
            BadgeSize.S -> R.dimen.alter_sw23dp
            BadgeSize.XS -> R.dimen.alter_sw17dp
        }

        // getDimensionPixelSize rounds the dimension to whole pixels.
        return resources.getDimensionPixelSize(dp)
    }

    /**
     * @param sizeType BMサイズ
     * @return 待てば無料の期限が来る場合の枠幅(pixel)
     */
    private fun getPeriodTimeWidth(sizeType: BadgeSize): Int {
        // XXL and XS fall to null and return 0 without a resource lookup.
        val dp = when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw26dp
            BadgeSize.L -> R.dimen.alter_sw23dp
            BadgeSize.M -> R.dimen.alter_sw23dp
            BadgeSize.S -> R.dimen.alter_sw21dp
            else -> null
        } ?: return 0

        return resources.getDimensionPixelSize(dp)
    }

    /**
     * @param sizeType BMサイズ
     * @return 待てば無料の期限が来る場合のBM枠のマージンRIGHT(pixel)
     */
    private fun getPeriodTimeRightMargin(sizeType: BadgeSize): Int {
        // XL and L share alter_sw5dp, M uses alter_sw3dp and S alter_sw2dp; other sizes get 0.
        val dp = when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw5dp
            BadgeSize.L -> R.dimen.alter_sw5dp
            BadgeSize.M -> R.dimen.alter_sw3dp
            BadgeSize.S -> R.dimen.alter_sw2dp
            else -> null
        } ?: return 0

        return resources.getDimensionPixelSize(dp)
    }

    /**
     * @param sizeType BMサイズ
     * @return 待てば無料の期限が来る場合のBM枠のマージンBOTTOM(pixel)
     */
    private fun getPeriodTimeBottomMargin(sizeType: BadgeSize): Int {
        // The bottom offset grows with size, from alter_sw14dp at S to alter_sw22dp at XL; XXL and
        // XS get 0.
        val dp = when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw22dp
            BadgeSize.L -> R.dimen.alter_sw19dp
            BadgeSize.M -> R.dimen.alter_sw16dp
            BadgeSize.S -> R.dimen.alter_sw14dp
            else -> null
        } ?: return 0

        return resources.getDimensionPixelSize(dp)
    }

    /**
     * @param sizeType BMサイズ
     * @return オールフリーを配置する場合の枠幅(pixel)
     */
    private fun getAllFreeWidth(sizeType: BadgeSize): Int? {
        // Returns null, not 0, for XXL and L, which showAllFreeBadge treats as no badge.
        val dp = when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw84dp
            BadgeSize.M -> R.dimen.alter_sw66dp
            BadgeSize.S -> R.dimen.alter_sw44dp
            BadgeSize.XS -> R.dimen.alter_sw27dp
            else -> null
        } ?: return null

        return resources.getDimensionPixelSize(dp)
    }

    /**
     * @param sizeType BMサイズ
     * @return オールフリーを配置する場合の枠マージンBOTTOM(pixel)
     */
    private fun getAllFreeBottomMargin(sizeType: BadgeSize): Int {
        val dp = when (sizeType) {
            BadgeSize.XL, BadgeSize.M -> R.dimen.alter_sw3dp
            BadgeSize.S, BadgeSize.XS -> R.dimen.alter_sw2dp
            else -> null
        } ?: return 0

        return resources.getDimensionPixelSize(dp)
    }

    /**
     * @param sizeType BMサイズ
     * @return 待てば無料の画像Resource
     */
    private fun getWaitFreeDrawable(sizeType: BadgeSize) = when (sizeType) {
        BadgeSize.XXL -> R.drawable.badge_mateba_xxl
        BadgeSize.XL -> R.drawable.badge_mateba_xl
        BadgeSize.L -> R.drawable.badge_mateba_l
        BadgeSize.M -> R.drawable.badge_mateba_m
        BadgeSize.S -> R.drawable.badge_mateba_s
        BadgeSize.XS -> R.drawable.badge_mateba_xs
    }

    /**
     * @param sizeType BMサイズ
     * @return フリープラスの画像Resource
     */
    private fun getFreePlusDrawable(sizeType: BadgeSize) = when (sizeType) {
        BadgeSize.XXL -> R.drawable.badge_0_xxl
        BadgeSize.XL -> R.drawable.badge_0_xl
        BadgeSize.L -> R.drawable.badge_0_l
        BadgeSize.M -> R.drawable.badge_0_m
        BadgeSize.S -> R.drawable.badge_0_s
        BadgeSize.XS -> R.drawable.badge_0_xs
    }

    /**
     * @param sizeType BMサイズ
     * @return 待てば無料の期限が来る場合のBM枠の画像Resourceリスト
     */
    private fun getHourBadgeIds(sizeType: BadgeSize): IntArray? {
        // L, M and S share the medium array, so among them only the width and margins differ.
        return when (sizeType) {
            BadgeSize.XL -> hourBadgeIdsXl
            BadgeSize.L, BadgeSize.M, BadgeSize.S -> hourBadgeIdsMedium
            else -> null
        }
    }

    /**
     * @param sizeType BMサイズ
     * @return オールフリーの画像Resource
     */
    private fun getAllFreeDrawable(sizeType: BadgeSize) = when (sizeType) {
        // Returns null for XXL and L, matching getAllFreeWidth.
        BadgeSize.XL -> R.drawable.badge_allfree_xl
        BadgeSize.M -> R.drawable.badge_allfree_m
        BadgeSize.S -> R.drawable.badge_allfree_s
        BadgeSize.XS -> R.drawable.badge_allfree_xs
        else -> null
    }

    /**
     * Declared after the init block, so it is set only once init has finished; nothing run from
     * init may read it. It has 24 entries so the index equals the hour count, and slot 0 is never
     * read because hours below 1 return earlier.
     */
    private val hourBadgeIdsXl = intArrayOf(
        0,
        R.drawable.badge_cp_1_h_xl,
        R.drawable.badge_cp_2_h_xl,
        R.drawable.badge_cp_3_h_xl,
        R.drawable.badge_cp_4_h_xl,
        R.drawable.badge_cp_5_h_xl,
        R.drawable.badge_cp_6_h_xl,
        R.drawable.badge_cp_7_h_xl,
        R.drawable.badge_cp_8_h_xl,
        R.drawable.badge_cp_9_h_xl,
        R.drawable.badge_cp_10_h_xl,
        R.drawable.badge_cp_11_h_xl,
        R.drawable.badge_cp_12_h_xl,
        R.drawable.badge_cp_13_h_xl,
        R.drawable.badge_cp_14_h_xl,
        R.drawable.badge_cp_15_h_xl,
        R.drawable.badge_cp_16_h_xl,
        R.drawable.badge_cp_17_h_xl,
        R.drawable.badge_cp_18_h_xl,
        R.drawable.badge_cp_19_h_xl,
        R.drawable.badge_cp_20_h_xl,
        R.drawable.badge_cp_21_h_xl,
        R.drawable.badge_cp_22_h_xl,
        R.drawable.badge_cp_23_h_xl,
    )

    /**
     * Same layout as the XL array, used for sizes L, M and S.
     */
    private val hourBadgeIdsMedium = intArrayOf(
        0,
        R.drawable.badge_cp_1h_m,
        R.drawable.badge_cp_2h_m,
        R.drawable.badge_cp_3h_m,
        R.drawable.badge_cp_4h_m,
        R.drawable.badge_cp_5h_m,
        R.drawable.badge_cp_6h_m,
        R.drawable.badge_cp_7h_m,
        R.drawable.badge_cp_8h_m,
        R.drawable.badge_cp_9h_m,
        R.drawable.badge_cp_10h_m,
        R.drawable.badge_cp_11h_m,
        R.drawable.badge_cp_12h_m,
        R.drawable.badge_cp_13h_m,
        R.drawable.badge_cp_14h_m,
        R.drawable.badge_cp_15h_m,
        R.drawable.badge_cp_16h_m,
        R.drawable.badge_cp_17h_m,
        R.drawable.badge_cp_18h_m,
        R.drawable.badge_cp_19h_m,
        R.drawable.badge_cp_20h_m,
        R.drawable.badge_cp_21h_m,
        R.drawable.badge_cp_22h_m,
        R.drawable.badge_cp_23h_m,
    )
}
