/*
 * Binds one gacha or daily-bonus row: it fills the title, description and icon, sets a click that
 * opens the item's scheme URI and logs a click event, and logs an impression on every bind. Daily
 * rows are then rewritten by bindDailyBonusDetails, which builds the text from
 * BannerVisibilityHelper's reward hours and total. It also hides the row unless the MY_PAGE bonus
 * button state is ENABLED. Holders are recycled, so bind resets visibility first; a row hidden for
 * a daily item shows again when it is reused.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.gacha

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.GachaItemBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil
import user.coupon.UserGacha

class GachaItemViewHolder(
    viewGroup: ViewGroup,
    private val vb: GachaItemBinding = GachaItemBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup,
        false,
    ),
) : RecyclerView.ViewHolder(vb.root) {

    fun bind(data: UserGacha, position: Int) {
        vb.title.text = data.title
        vb.description.text = data.description
        // Reset here because bindDailyBonusDetails may have set GONE on this recycled view for an
        // earlier daily item.
        vb.root.visibility = View.VISIBLE

        // アイコンの設定
        vb.iconType.apply {
            // The daily bonus image is the default and only CAPSULE replaces it, so every other
            // icon type shows the default.
            setImageResource(R.drawable.img_dailybonus_on)
            if (data.iconType == UserGacha.IconType.CAPSULE) {
                setImageResource(R.drawable.img_gacha)
            }
        }



        // The intent is started only when schemeUriIntent returns non-null, but the click is
        // logged either way.
        vb.gachaLayout.setOnSafeClickListener {
            IntentManager
                .schemeUriIntent(context, data.scheme)
                ?.let { intent ->
                    context.startActivity(intent)
                }

            /**
             * クリック時にログを記録する
             */
            trackPresentClick(data.type, data.title)
        }

        // デイリーボーナス固有の処理
        if (data.type == UserGacha.Type.DAILY) {
            bindDailyBonusDetails(data)
        }

        /**
         * 表示されるログを記録する
         */
        trackPresentImpression(data.type, data.title)
    }

    private fun bindDailyBonusDetails(data: UserGacha) {
        try {
            if (data.type == UserGacha.Type.FREE) return

            vb.title.text =
                vb.title.context.getText(R.string.present_gacha_daily_gacha_item_title)

            var bonusHours: String = ""
            /**
             * BannerVisibilityHelper の getRewardHours から表示時間のリストを取得
             */
            BannerVisibilityHelper.getRewardHours().forEachIndexed { index, time ->
                if (index > 0) {
                    // The separator goes before every entry except the first, so three hours give
                    // fmt(h1)、fmt(h2)、fmt(h3), and an empty list leaves bonusHours empty.
                    bonusHours += "、"
                }

                val bonusHoursCategory =
                    vb.description.context.getString(R.string.present_gacha_daily_gacha_item_description_time)

                bonusHours += String.format(bonusHoursCategory, time)
            }

            // The description format receives the joined hours first and the reward total second.
            vb.description.text = String.format(
                vb.description.context.getString(R.string.present_gacha_daily_gacha_item_description),
                bonusHours,
                BannerVisibilityHelper.getRewardTotal(),
            )

            /**
             * ボーナスボタンが表示されていない場合には非表示
             */
            when (BannerVisibilityHelper.getButtonState(BannerVisibilityHelper.DisplayLocation.MY_PAGE)) {
                BannerVisibilityHelper.DisplayState.ENABLED -> {
                    vb.root.visibility = View.VISIBLE
                }

                else -> {
                    // Every state other than ENABLED collapses the row's view.
                    vb.root.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // A failure partway through keeps the changes already made, such as the replaced
            // title; it is only logged.
            LogUtil.logException(e)
        }

    }

    /**
     * DAILY rows log a fixed element name from resources and FREE rows log their own title, both
     * with the PRESENT_HOME- prefix; other types send no event.
     */
    private fun trackPresentClick(type: UserGacha.Type, title: String) {
        when (type) {
            UserGacha.Type.DAILY -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_PRESENT,
                    mapOf(
                        FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-${
                            vb.root.resources.getString(R.string.fga_element_present_gacha_daily_bonus)
                        }",
                    ),
                )
            }

            UserGacha.Type.FREE -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_PRESENT,
                    mapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-$title"),
                )
            }

            else -> {}
        }
    }

    /**
     * Works like trackPresentClick but sends IMP_GACHA, and it runs on each bind, so a row that is
     * rebound while scrolling is logged again.
     */
    private fun trackPresentImpression(type: UserGacha.Type, title: String) {
        when (type) {
            UserGacha.Type.DAILY -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.IMP_GACHA,
                    mapOf(
                        FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-${
                            vb.root.resources.getString(R.string.fga_element_present_gacha_daily_bonus)
                        }",
                    ),
                )
            }

            UserGacha.Type.FREE -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.IMP_GACHA,
                    mapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-$title"),
                )
            }

            else -> {}
        }
    }
}
