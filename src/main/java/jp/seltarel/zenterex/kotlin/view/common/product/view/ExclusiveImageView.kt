/*
 * Renders a badge directly as an ImageView for a ProductVO.ExclusiveType, reading size, right and
 * top margins and a masking flag from XML in init. bindExclusiveType first hides the view and
 * returns early when masked or when hideBadge is set. Otherwise it optionally turns off clipping
 * on ancestor ViewGroups and resolves a width dimen and a drawable for the type and size.
 * applyImage shows the view only when both resolved, writing the margins and width into the view's
 * own layout params. Fields changed after binding take effect only on the next bindExclusiveType
 * call.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView.BadgeSize
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import kotlin.jvm.JvmOverloads

/**
 * 뱃지
 */
class ExclusiveImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * true:親のclipを解除する。
     */
    var disableClip = true

    var sizeType = BadgeSize.M

    /**
     * 右端からのインセット。
     */
    var endMarginPixel = 0

    /**
     * 上辺からのインセット。
     */
    var topMarginPixel = 0

    /**
     * When true, bindExclusiveType returns right after hiding, so no bound type ever shows.
     */
    var forceUnVisible = false

    init {
        // Attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExclusiveImageView)
        try {
            // 뱃지의 타입を設定
            val sizeTypeCode = typedArray.getInt(R.styleable.ExclusiveImageView_exclusiveImageSize, -1)
            // -1 from an absent attribute, or any code no BadgeSize has, becomes M and logs an
            // exception.
            sizeType = BadgeSize.entries.firstOrNull { it.code == sizeTypeCode }
                ?: BadgeSize.M.also {
                    LogUtil.logException(Exception("sizeType is not define."))
                }
            // 우단으로부터의 간격
            endMarginPixel =
                typedArray.getResourceId(R.styleable.ExclusiveImageView_exclusiveMarginEnd, -1).takeIf { it != -1 }?.let {
                    // The attribute is read as a resource reference, so only a dimen reference
                    // becomes pixels. A literal value or an absent attribute gives -1, and the
                    // margin stays 0.
                    resources.getDimensionPixelSize(it)
                } ?: 0
            // 상부로부터의 간격
            topMarginPixel =
                typedArray.getResourceId(R.styleable.ExclusiveImageView_exclusiveTopMargin, -1).takeIf { it != -1 }?.let {
                    resources.getDimensionPixelSize(it)
                } ?: 0
            // true为遮蔽
            forceUnVisible = typedArray.getBoolean(R.styleable.ExclusiveImageView_exclusiveMasked, false)
        } catch (e: Exception) {
            LogUtil.logException(e)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * 親ビューのclipを解除する
     */
    private fun disableParentClipping(view: View) {
        var pearent = view
        var i = 0
        try {
            while (true) {
                // Climbs one ancestor per pass. The as? cast returns at the first parent that is
                // not a ViewGroup, which ends the walk at the top of the tree.
                pearent = pearent.parent as? ViewGroup ?: return
                // ここまでくれば 親のviewgroup pearent
                pearent.clipChildren = false
                pearent.clipToPadding = false
                // 無限ループを回避するため
                i++
                if (i > 100) {
                    // i counts processed ancestors, so at most 101 are changed.
                    break
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Each lookup returns null only for a BadgeSize without a branch, and any null makes
     * applyImage hide the view.
     */
    @DimenRes
    private fun getExclusiveWidthRes(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.S -> R.dimen.alter_sw21dp
            BadgeSize.M -> R.dimen.alter_sw27dp
            BadgeSize.XL -> R.dimen.alter_sw35dp
            BadgeSize.XXL -> R.dimen.alter_sw38dp
            else -> null
        }
    }

    @DrawableRes
    private fun getExclusiveImageRes(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.S -> R.drawable.badge_dokusen_s
            BadgeSize.M -> R.drawable.badge_dokusen_m
            BadgeSize.XL -> R.drawable.badge_dokusen_xl
            BadgeSize.XXL -> R.drawable.badge_dokusen_xxl
            else -> null
        }
    }

    @DrawableRes
    private fun getOriginalImageRes(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.S -> R.drawable.badge_org_s
            BadgeSize.M -> R.drawable.badge_org_m
            BadgeSize.XL -> R.drawable.badge_org_xl
            BadgeSize.XXL -> R.drawable.badge_org_xxl
            else -> null
        }
    }

    @DimenRes
    private fun getOriginalWidthRes(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.S -> R.dimen.alter_sw41dp
            BadgeSize.M -> R.dimen.alter_sw52dp
            BadgeSize.XL -> R.dimen.alter_sw67dp
            BadgeSize.XXL -> R.dimen.alter_sw73dp
            else -> null
        }
    }

    @DrawableRes
    private fun getPreSaleImageRes(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.S -> R.drawable.badge_senkou_s
            BadgeSize.M -> R.drawable.badge_senkou_m
            BadgeSize.XL -> R.drawable.badge_senkou_xl
            BadgeSize.XXL -> R.drawable.badge_senkou_xxl
            else -> null
        }
    }

    @DimenRes
    private fun getPreSaleWidthRes(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.S -> R.dimen.alter_sw21dp
            BadgeSize.M -> R.dimen.alter_sw27dp
            BadgeSize.XL -> R.dimen.alter_sw35dp
            BadgeSize.XXL -> R.dimen.alter_sw38dp
            else -> null
        }
    }

    private fun applyImage(
        @DrawableRes imageDrawableRes: Int?,
        @DimenRes widthDimenRes: Int?
    ) {

        // If either resource is missing, for example for an ExclusiveType outside the three
        // handled ones, the view stays GONE.
        if (widthDimenRes == null || imageDrawableRes == null) {
            visibility = GONE
            return
        }

        adjustViewBounds = true

        // Throws when the view has no MarginLayoutParams, such as before it is added to a parent.
        // The caller's catch logs it and the view stays GONE.
        val viewGroup = layoutParams as ViewGroup.MarginLayoutParams
        // The left and bottom margins are reset to 0 on every bind, replacing any set in XML.
        viewGroup.setMargins(
            0,
            topMarginPixel,
            endMarginPixel,
            0
        )
        // Only the width is fixed, and adjustViewBounds lets the height follow the drawable's
        // aspect ratio.
        viewGroup.width = resources.getDimensionPixelSize(widthDimenRes)
        // ①srcから画像取得してビューに適用
        setImageResource(imageDrawableRes)
        visibility = VISIBLE
        layoutParams = viewGroup
    }

    /**
     * サイズ、タイプを指定しバッチのimageViewを更新する。
     */
    fun bindExclusiveType(exclusiveType: ProductVO.ExclusiveType, hideBadge: Boolean) {
        try {
            // Hidden before any check so that every early return, and a caught exception, leaves
            // the badge GONE.
            visibility = GONE
            // 遮蔽指定の場合は以降処理しない
            if (forceUnVisible) {
                return
            }
            // hideBadge applies per call, while forceUnVisible is fixed from XML. Both stop before
            // clipping is touched.
            if (hideBadge) return
            // 親のview groupのclip を解除
            if (disableClip) {
                this.disableParentClipping(this)
            }
            // ①タイプから幅リソースID取得
            val badgeWidthResId: Int? =
                when (exclusiveType) {
                    // sizeType is read at bind time. Example: M with ORIGINAL gives alter_sw52dp
                    // here and badge_org_m below.
                    ProductVO.ExclusiveType.ORIGINAL -> getOriginalWidthRes(sizeType)
                    ProductVO.ExclusiveType.EXCLUSIVE -> getExclusiveWidthRes(sizeType)
                    ProductVO.ExclusiveType.PRE_SALE -> getPreSaleWidthRes(sizeType)
                    else -> null
                }
            // ②タイプから画像リソースID取得
            val badgeResId: Int? =
                when (exclusiveType) {
                    ProductVO.ExclusiveType.ORIGINAL -> getOriginalImageRes(sizeType)
                    ProductVO.ExclusiveType.EXCLUSIVE -> getExclusiveImageRes(sizeType)
                    ProductVO.ExclusiveType.PRE_SALE -> getPreSaleImageRes(sizeType)
                    else -> null
                }
            // ①②いずれかnullがあると 一旦gone状態でReturn
            applyImage(badgeResId, badgeWidthResId)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

}
