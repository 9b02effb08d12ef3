/*
 * Fills in one purchase button row of the coin-use dialog from constructor values. It sets the
 * button label, regular and struck-through prices, rental or viewing period, coupon discount line,
 * promotion balloon and bottom subtitle, and can adjust the top margin. The base class inflates
 * the binding from CustomDialogButtonForUseCoinBinding and calls bindDialog, which runs each
 * update step once. No state changes after construction: every step reads the same immutable
 * properties, and the only mutable targets are the bound views.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.CustomDialogButtonForUseCoinBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog
import jp.seltarel.zenterex.vo.product.ProductEpisode

/**
 * コイン使用ダイアログ
 * ボタンのテキスト結果, 販売価格表示, 割引価格表示, 吹き出しテキスト
 */
class CustomDialogButtonHolder(
    private val buttonType: ButtonType = ButtonType.BUY,
    private val clickListener: Runnable,
    private val extraClickListener: Runnable? = null,
    private val dismissOnClick: Boolean = true,
    private val topMargin: Int? = null,
    // 価格表示
    private val originalPrice: Int? = null,
    private val strikethroughPrice: Int? = null,
    //レンタル有効期限表示
    private val rentalTime: String? = null,
    // 割引コイン数
    private val discountCoin:Int? = null,
    private val discountLimit: Int? = null,
    private val style: BalloonStyle? = null,
    private val message: String? = null,
    private val subtitle: String? = null,
) : ViewBindingDialog<CustomDialogButtonForUseCoinBinding>(
    CustomDialogButtonForUseCoinBinding::inflate
) {

    /**
     * The balloon appears only when message is non-empty and style is non-null. If either is
     * missing, the whole balloon is hidden, so a style with no message shows nothing. The text
     * colour is resolved with the application context from AppGlobalApplication, not the view's
     * context.
     */
    private fun updateMessage() {
        if (message.isNullOrEmpty() || style == null) {
            binding.balloon.visibility = View.GONE
            return
        }

        // Only styles whose coinStyle is true show the coin icon. Among the declared styles, that
        // is RED_COIN.
        binding.balloonCoinIcon.visibility = if(style.coinStyle) View.VISIBLE else View.GONE

        binding.balloonBody.setBackgroundResource(style.backgroundRes)
        binding.balloonArrow.setImageResource(style.balloonRes)
        binding.balloonText.setTextColor(
            ContextCompat.getColor(AppGlobalApplication.getInstance(), style.colorRes)
        )
        binding.balloonText.text = message

        binding.balloon.visibility = View.VISIBLE
    }

    /**
     * A null or empty subtitle hides the bottom text. It then keeps whatever text it had in the
     * layout.
     */
    private fun updateSubtitle() {
        if (subtitle.isNullOrEmpty()) {
            binding.bottomText.visibility = View.GONE
            return
        }

        binding.bottomText.text = subtitle
        binding.bottomText.visibility = View.VISIBLE
    }

    /**
     * The button background comes from buttonType. On click, clickListener runs, then
     * extraClickListener if one is set, then the dialog is dismissed if dismissOnClick is true. If
     * clickListener throws, neither the extra listener nor the dismiss runs.
     */
    private fun bindClickListener(dialog: CustomDialog) {
        binding.buttonLayout.background =
            ContextCompat.getDrawable(binding.buttonLayout.context, buttonType.backgroundRes)

        binding.buttonLayout.setOnClickListener {
            clickListener.run()
            extraClickListener?.run()
            if (dismissOnClick) {
                dialog.dismiss()
            }
        }
    }

    private fun updateDiscount(){
        // A null, zero or negative discountCoin hides the coupon area, and the limit text is then
        // never touched.
        if (discountCoin == null || discountCoin <= 0) {
            binding.couponTextArea.visibility = View.GONE
        } else {
            binding.couponTextArea.visibility = View.VISIBLE
            // The amount is shown negated, with grouping from the default locale. For example,
            // 1500 becomes "-1,500" where the separator is a comma.
            binding.couponNumText.text = String.format("%,d", 0 - discountCoin)
            binding.couponLimitText.apply {
                val limit = discountLimit
                // The limit line needs a positive discountLimit. Null or zero hides it, while the
                // coupon amount itself stays visible.
                if (limit != null && 0 < limit) {
                    text = context.getString(R.string.coupon_discount_coin_limit_message, limit)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun updatePrices() {
        val ctx = binding.content.context

        binding.textView.apply {
            // The label is chosen for each ButtonType. The when is exhaustive, so a new enum
            // constant needs its own branch here. Both UNLIMITED_VIEW types share one label.
            text = when (buttonType) {
                ButtonType.RENTAL -> ctx.getString(R.string.custom_dialog_rent_button_message)
                ButtonType.BULK_BUY -> ctx.getString(R.string.custom_dialog_bulk_buy_button_message)
                ButtonType.BUY -> ctx.getString(R.string.custom_dialog_buy_button_message)
                ButtonType.UNLIMITED_VIEW_ALL,ButtonType.UNLIMITED_VIEW_PARTIAL ->
                    ctx.getString(R.string.custom_dialog_unlimited_view_message)
            }
            setTextColor(ContextCompat.getColor(ctx, buttonType.primaryColorRes))
        }

        // 通常価格
        binding.numberText.apply {
            // A null originalPrice hides the number. Otherwise it is formatted with grouping, so
            // 1234 becomes "1,234", in the button type's primary colour.
            if (originalPrice != null) {
                text = String.format("%,d", originalPrice)
                setTextColor(ContextCompat.getColor(ctx, buttonType.primaryColorRes))

                visibility = View.VISIBLE
            } else {
                visibility =  View.GONE
            }
        }


        binding.textRight.apply {
            // The view becomes visible whenever rentalTime is non-null. For BUY and BULK_BUY the
            // text is null, so the view is visible but empty.
            if (rentalTime != null) {
                text = when(buttonType){
                    ButtonType.RENTAL -> ctx.getString(R.string.custom_dialog_rent_button_time, rentalTime)
                    ButtonType.UNLIMITED_VIEW_ALL,ButtonType.UNLIMITED_VIEW_PARTIAL ->
                        ctx.getString(R.string.custom_dialog_unlimited_view_right_text, rentalTime)
                    else -> null
                }

                setTextColor(ContextCompat.getColor(ctx, buttonType.secondaryColorRes))
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        binding.strikethroughNumberText.apply {
            // Hide by default; set to visible only if we have a price
            visibility = View.GONE

            if (strikethroughPrice != null) {
                // The strike-through flag is ORed into the existing paint flags and never cleared
                // on this view.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                text = String.format("%,d", strikethroughPrice)

                visibility = View.VISIBLE
            }
        }
    }

    /**
     * This is the entry point. The prices and label are filled before the click handler, and the
     * discount, balloon and subtitle each set their own visibility independently.
     */
    override fun bindDialog(dialog: CustomDialog) {
        updatePrices()
        bindClickListener(dialog)
        updateDiscount()
        updateMessage()
        updateSubtitle()

        // This cast requires the content view's layout params to be MarginLayoutParams, otherwise
        // it throws ClassCastException. The params are assigned back so the view picks up the new
        // margin. A null topMargin keeps the layout's own margin.
        topMargin?.let {
            val params = binding.content.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = it
            binding.content.layoutParams = params
        }
    }

    /**
     * Every type defaults to the BR10 and BR21 colours. RENTAL is the only one that changes its
     * background and both colours.
     */
    enum class ButtonType(val backgroundRes:Int,
                          val primaryColorRes:Int = R.color.BR10,
                          val secondaryColorRes:Int = R.color.BR21
    ) {
        BUY(R.drawable.shape_box_yellow_radius_3),
        BULK_BUY(R.drawable.shape_box_yellow_radius_3),
        RENTAL(R.drawable.shape_box_g92_radius_3, R.color.G13, R.color.G50),
        UNLIMITED_VIEW_ALL(R.drawable.shape_box_yellow_radius_3),
        UNLIMITED_VIEW_PARTIAL(R.drawable.shape_box_yellow_radius_3),
    }
    /**
     * Sets the balloon text colour, body drawable and arrow drawable, and whether the coin icon
     * shows.
     */
    enum class BalloonStyle(
        @ColorRes val colorRes: Int,
        @DrawableRes val backgroundRes: Int,
        @DrawableRes val balloonRes: Int,
        val coinStyle:Boolean = false
    ) {
        RED(R.color.W100, R.drawable.shape_box_r65_radius_12, R.drawable.balloon_triangle_red_m),

        RED_COIN(R.color.W100, R.drawable.shape_box_r65_radius_12, R.drawable.balloon_triangle_red_m,true),

        BLACK(R.color.Y51, R.drawable.shape_box_g13_radius_12, R.drawable.balloon_triangle_black_m);

        companion object {
            /**
             * The promotion type is mapped to a balloon style. A null or unmatched value returns
             * null, which makes updateMessage hide the balloon.
             */
            fun fromProductGrade(g: ProductEpisode.PromotionTextType?): BalloonStyle? {
                return when (g) {
                    ProductEpisode.PromotionTextType.RED -> RED
                    ProductEpisode.PromotionTextType.RED_COIN -> RED_COIN
                    ProductEpisode.PromotionTextType.BLACK -> BLACK
                    else -> null
                }
            }
        }
    }
}
