/*
 * Builds the remaining-time label for a time-limited episode and decides whether an episode can be
 * offered for purchase. The label subtracts the current millis from DateUtils.getServerTimeMillis
 * from the episode's expiry. It picks an hour or minute string resource, with separate wording for
 * audiobooks. Purchasability first rules out products that are not OPEN or are web-only. It then
 * branches on membership: members are blocked in more states and also need a positive rental
 * price, while non-members are blocked only in UNKNOWN and the owned, free or pre-order states.
 */
package app.episode

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO

object EpisodeStatusHelper {
  fun getLimitTimeText(productVO: ProductVO, episodeVO: ProductEpisode): String {
    try {
      // Milliseconds left until expiry; negative once the expiry has passed.
      val limitTimeMillis = episodeVO.expiredAt.time - DateUtils.getServerTimeMillis()
      // Integer division truncates, so 1h59m left gives 1, and 59m gives 0, which falls to the
      // minute branch.
      val hour = (limitTimeMillis / 1000).toInt() / 60 / 60

      // Expired episodes also land here, with a zero or negative minute count.
      return if (hour <= 0) { // 1시간 미만
        // XX분 남음
        val min = (limitTimeMillis / 1000).toInt() / 60
        // Audiobooks use their own minute string; the same truncated count is formatted into
        // either one.
        if (productVO.format === ProductVO.ProductFormat.AUDIOBOOK) {
          val message = AppGlobalApplication.getInstance().getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_minute_for_audio)
          String.format(message, min)
        } else {
          val message = AppGlobalApplication.getInstance().getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_minute)
          String.format(message, min)
        }
      } else { // 1시간 이상
        // XX시간 남음
        if (productVO.format === ProductVO.ProductFormat.AUDIOBOOK) {
          val message = AppGlobalApplication.getInstance().getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_hour_for_audio)
          String.format(message, hour)
        } else {
          val message = AppGlobalApplication.getInstance().getString(R.string.product_home_activity_episode_list_limit_time_status_message_for_hour)
          String.format(message, hour)
        }
      }
    } catch (e: Exception) {
      // Any exception is logged and the caller gets an empty string instead of a label.
      LogUtil.logException(e)
    }

    return ""
  }

  fun isPurchasable(hasMembership: Boolean, productVO: ProductVO, episodeVO: ProductEpisode): Boolean {
    if (productVO.productState != ProductVO.ProductState.OPEN) {
      return false
    }

    if (productVO.isWebOnly()) {
      return false
    }

    // 멤버십 회원
    if (hasMembership) {
      // For members, states that are owned, pre-ordered, free or readable with a ticket are never
      // purchasable.
      when (episodeVO.purchaseState) {
        ProductEpisode.PurchaseState.ALREADY_BUY,
        ProductEpisode.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE,
        ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE,
        ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE,
        ProductEpisode.PurchaseState.ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH,
        ProductEpisode.PurchaseState.RENT_TICKET_READABLE,
        ProductEpisode.PurchaseState.PRE_ORDER,
        ProductEpisode.PurchaseState.FREE,
        ProductEpisode.PurchaseState.RENT_X_HOUR_TICKET_READABLE -> {
          return false
        }
        else -> {
          // Any other member state is purchasable only when the episode has a rental price above
          // zero.
          return episodeVO.rentalPrice > 0
        }
      }
    }

    // For non-members, an unknown state is never purchasable.
    if (episodeVO.purchaseState === ProductEpisode.PurchaseState.UNKNOWN) {
      return false
    }

    // Unlike the member list, the ticket-readable states are not listed here, so they count as
    // purchasable for non-members.
    when (episodeVO.purchaseState) {
      ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE,
      ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE,
      ProductEpisode.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE,
      ProductEpisode.PurchaseState.ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH,
      ProductEpisode.PurchaseState.FREE,
      ProductEpisode.PurchaseState.PRE_ORDER,
      ProductEpisode.PurchaseState.ALREADY_BUY -> return false
      else -> return true
    }
  }
}
