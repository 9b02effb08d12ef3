/*
 * Turns product enum values and a purchase count into display strings. Each method maps its
 * nullable input through an exhaustive when to a string resource and resolves it with the global
 * application's getString. Null and the UNKNOWN constant share the common unknown resource. A
 * failure while resolving is logged through LogUtil and replaced by that same unknown string, so
 * callers get a String back rather than an exception from the lookup. The methods hold no state
 * and can be called in any order.
 */
package jp.seltarel.zenterex.kotlin.util

import app.ui.extension.getAppGlobalApplication
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO

object ProductLabels {

    /**
     * Resolves the category label for a product format; for example NOVEL selects
     * fga_product_category_value_novel, while null or UNKNOWN fall to the common unknown value.
     */
    fun getCategoryLabel(format: ProductVO.ProductFormat?) : String {
        return try {
             getAppGlobalApplication().getString(
                when(format) {
                    // Null is matched alongside UNKNOWN so the when stays exhaustive for the
                    // nullable parameter without an else branch; a new enum constant stops this
                    // compiling until it is given a resource.
                    ProductVO.ProductFormat.UNKNOWN, null ->
                        R.string.fga_common_value_unknown
                    ProductVO.ProductFormat.NORMAL ->
                        R.string.fga_product_category_value_normal
                    ProductVO.ProductFormat.SMARTOON ->
                        R.string.fga_product_category_value_smartoon
                    ProductVO.ProductFormat.NOVEL ->
                        R.string.fga_product_category_value_novel
                    ProductVO.ProductFormat.SERIES_MAGAZINE ->
                        R.string.fga_product_category_value_magazine
                    ProductVO.ProductFormat.AUDIOBOOK ->
                        R.string.fga_product_category_value_audio_book
                }
            )}catch(e:Exception) {
            // Any exception from the lookup is logged before the fallback, so a missing resource
            // shows as the unknown label instead of propagating to the caller.
            LogUtil.logException(e)
            getAppGlobalApplication().getString(R.string.fga_common_value_unknown)
        }


    }

    /**
     * Labels the content unit type of an episode; only EPISODE and VOLUME have their own
     * resources, and the same null-with-UNKNOWN matching keeps the when exhaustive.
     */
    fun getEpisodeTypeLabel(type: ProductEpisode.ContentUnitType?) : String {
        return try {
            getAppGlobalApplication().getString(
                when(type) {
                    ProductEpisode.ContentUnitType.UNKNOWN , null ->
                        R.string.fga_common_value_unknown
                    ProductEpisode.ContentUnitType.EPISODE ->
                        R.string.fga_product_episode_type_value_episode
                    ProductEpisode.ContentUnitType.VOLUME ->
                        R.string.fga_product_episode_type_value_volume
                }
            )}catch(e:Exception) {
            LogUtil.logException(e)
            getAppGlobalApplication().getString(R.string.fga_common_value_unknown)
        }
    }
    /**
     * Six named exclusive types each get their own resource, so NONE and NORMAL produce labels
     * distinct from the unknown value used for UNKNOWN and null.
     */
    fun getExclusiveTypeLabel(exclusiveType: ProductVO.ExclusiveType?) : String {
        return try {
            getAppGlobalApplication().getString(
                when(exclusiveType) {
                    ProductVO.ExclusiveType.UNKNOWN ,null->
                        R.string.fga_common_value_unknown
                    ProductVO.ExclusiveType.ORIGINAL ->
                        R.string.fga_product_exclusive_type_value_original
                    ProductVO.ExclusiveType.PRE_SALE ->
                        R.string.fga_product_exclusive_type_value_pre_sale
                    ProductVO.ExclusiveType.SECOND_PRE_SALE ->
                        R.string.fga_product_exclusive_type_value_second_pre_sale
                    ProductVO.ExclusiveType.EXCLUSIVE ->
                        R.string.fga_product_exclusive_type_value_exclusive
                    ProductVO.ExclusiveType.NORMAL ->
                        R.string.fga_product_exclusive_type_value_normal
                    ProductVO.ExclusiveType.NONE ->
                        R.string.fga_product_exclusive_type_value_none
                }
            )}catch(e:Exception) {
            LogUtil.logException(e)
            getAppGlobalApplication().getString(R.string.fga_common_value_unknown)
        }
    }
    /**
     * FINISH, RUN and PAUSE map to their own resources; UNKNOWN and null map to the common unknown
     * value.
     */
    fun getPublishStatusLabel(publishStatus: ProductVO.PublishStatus?) : String {
        return try {
            getAppGlobalApplication().getString(
                when(publishStatus) {
                    ProductVO.PublishStatus.UNKNOWN ,null->
                        R.string.fga_common_value_unknown
                    ProductVO.PublishStatus.FINISH ->
                        R.string.fga_product_publish_status_value_finish
                    ProductVO.PublishStatus.RUN ->
                        R.string.fga_product_publish_status_value_run
                    ProductVO.PublishStatus.PAUSE ->
                        R.string.fga_product_publish_status_value_pause
                }
            )}catch(e:Exception) {
            LogUtil.logException(e)
            getAppGlobalApplication().getString(R.string.fga_common_value_unknown)
        }
    }
    /**
     * Takes a ViewTarget and labels it with the sale target resources for EPISODE, VOLUME or BOTH.
     */
    fun getSaleTargetLabel(target: ProductVO.ViewTarget?) : String {
        return try {
            getAppGlobalApplication().getString(
                when(target) {
                    ProductVO.ViewTarget.UNKNOWN ,null->
                        R.string.fga_common_value_unknown
                    ProductVO.ViewTarget.EPISODE ->
                        R.string.fga_product_sale_target_value_episode
                    ProductVO.ViewTarget.VOLUME ->
                        R.string.fga_product_sale_target_value_volume
                    ProductVO.ViewTarget.BOTH ->
                        R.string.fga_product_sale_target_value_both
                }
            )}catch(e:Exception) {
            LogUtil.logException(e)
            getAppGlobalApplication().getString(R.string.fga_common_value_unknown)
        }
    }


    /**
     * Only a null count goes through resources; a positive count returns the fixed text PURCHASED
     * and zero or a negative count returns NO_PURCHASED, so 3 gives PURCHASED while 0 and -1 give
     * NO_PURCHASED, neither localized.
     */
    fun getPurchaseLabel(count: Int?) : String {
        return try {
            if (count == null)
                getAppGlobalApplication().getString(
                    R.string.fga_common_value_unknown
                )
            else if (count > 0)
                "PURCHASED"
            else
                "NO_PURCHASED"
        }catch(e:Exception) {
            // Only the null branch can reach this catch through getString, because the other
            // branches return string literals.
            LogUtil.logException(e)
            getAppGlobalApplication().getString(R.string.fga_common_value_unknown)
        }
    }
}
