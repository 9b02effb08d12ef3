/*
 * Builds one button row of a CustomDialog from its constructor values. bindDialog fills the label,
 * an optional left text (the title) and right text (the description), an optional icon, the
 * background, the height and the top margin, then wires the click. ButtonType supplies the
 * background, text color, height and default top margin, and IconType supplies the icon drawable
 * and width. Both enums hold pixel sizes read from application resources when each enum is first
 * used. setDescription, setButtonText and setButtonEnabled later change the same views;
 * setDescription writes the left text, so calling it replaces the title that bindDialog showed.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.dialog.ViewBindingDialog
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.CustomDialogButtonBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

class ButtonHolder(
    private val buttonText: String,
    private val title: String? = null,
    private val description: String? = null,
    private val topMarginDp: Float? = null,
    private val buttonType: ButtonType = ButtonType.NORMAL,
    private val iconType: IconType = IconType.NONE,
    private val onClick: Runnable? = null,
    private val onDone: Runnable? = null,
    private val dismissOnClick: Boolean = true

) : ViewBindingDialog<CustomDialogButtonBinding>(CustomDialogButtonBinding::inflate) {
    override fun bindDialog(dialog: CustomDialog) {
        binding.textView.let {
            it.text = buttonText
            // The text color is a color state list rather than one fixed color, so the resource
            // can give different colors for different view states.
            it.setTextColor(
                ContextCompat.getColorStateList(AppGlobalApplication.getInstance(), buttonType.textColorRes)
            )
        }

        // The title goes through setDescription, which puts it in subTextLeft and hides that view
        // when the title is null.
        setDescription(title)

        // The constructor's description goes to the right-hand text and is hidden only when null;
        // an empty string keeps the view visible.
        binding.subTextRight.let {
            it.text = description
            it.visibility = if (description != null) View.VISIBLE else View.GONE
        }

        // NONE never uses its zero resource or zero size because the icon is hidden. For other
        // types only the width is set from the icon type, and the height stays as inflated.
        if (iconType == IconType.NONE) {
            binding.icon.visibility = View.GONE
        } else {
            binding.icon.visibility = View.VISIBLE
            binding.icon.setImageResource(iconType.iconRes)
            binding.icon.layoutParams.width = iconType.iconSize.toInt()
        }

        binding.buttonLayout.let {
            it.background = ContextCompat.getDrawable(it.context, buttonType.backgroundRes)
            // The height is a pixel value truncated to Int, e.g. 54.6f becomes 54.
            it.layoutParams.height = buttonType.height.toInt()
            // On a click, onClick runs before onDone, and the dialog is dismissed last and only
            // when dismissOnClick is true.
            it.setOnSafeClickListener {
                onClick?.run()
                onDone?.run()
                if (dismissOnClick) {
                    dialog.dismiss()
                }
            }
        }

        binding.content.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            // A given topMarginDp takes priority and its integer part is used as is, e.g. 12.7f
            // sets 12; null falls back to the type's topMargin.
            params.topMargin = topMarginDp?.toInt() ?: buttonType.topMargin.toInt()
            // Assigning layoutParams back makes the view apply the changed margin.
            it.layoutParams = params
        }
    }

    fun setButtonEnabled(isEnabled: Boolean) {
        binding.buttonLayout.isEnabled = isEnabled
    }

    fun setDescription(description: String? = null) {
        binding.subTextLeft.let {
            it.text = description
            it.visibility = if (description != null) View.VISIBLE else View.GONE
        }
    }

    fun setButtonText(buttonText: String? = null) {
        binding.textView.text = buttonText
    }

    /**
     * Every style resolves its dimensions once, when the enum is first loaded, so
     * AppGlobalApplication must already have an instance by then. Arguments left out use the
     * alter_sw54dp height, the normal text color and the alter_sw24dp margin.
     */
    enum class ButtonType(
        val backgroundRes: Int,
        val height: Float = AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw54dp),
        val textColorRes: Int = R.color.custom_dialog_button_normal_text_color,
        val topMargin: Float = AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw24dp)
    ) {
        NORMAL(
            R.drawable.custom_dialog_button_normal_bg
        ),
        /**
         * WHITE and ALERT share one background and differ only in text color; both keep the
         * default height and margin.
         */
        WHITE(
            R.drawable.shape_box_w100_border_g85_radius_3,
            textColorRes = R.color.G13
        ),
        ALERT(
            R.drawable.shape_box_w100_border_g85_radius_3,
            textColorRes = R.color.R65
        ),
        /**
         * This is the only style that overrides all four values, with its own height and default
         * top margin.
         */
        AD_OR_OFFER_WALL(
            R.drawable.shape_box_g13_radius_3,
            height = AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw44dp),
            textColorRes = R.color.Y51,
            topMargin = AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw16dp)
        )
    }

    /**
     * Pairs an icon drawable with the pixel width given to the icon view; sizes are read from
     * resources when the enum is first loaded.
     */
    enum class IconType(
        val iconRes: Int,
        val iconSize: Float
    ) {
        NONE(0, 0f),
        GIFT(
            R.drawable.popup_ico_gift,
            AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw18dp)
        ),
        REREAD(
            R.drawable.popup_ico_reread,
            AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw18dp)
        ),
        WAIT_FREE(
            R.drawable.badge_mateba_s_fit,
            AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw20dp)
        ),
        FREE_PLUS(
            R.drawable.badge_0_s,
            AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw23dp)
        ),
        AD_MOVIE(
            R.drawable.popup_ico_movie_reward,
            AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw18dp)
        ),
        AD_COIN(
            R.drawable.popup_ico_coin_get,
            AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw33dp)
        ),
        AD_GACHA(
            R.drawable.popup_ico_gacha,
            AppGlobalApplication.getInstance().resources.getDimension(R.dimen.alter_sw24dp)
        )
    }
}
