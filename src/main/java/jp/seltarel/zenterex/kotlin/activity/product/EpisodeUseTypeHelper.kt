/*
 * Chooses how an episode is opened, either through a ticket-use confirmation dialog, straight into
 * the viewer, or offline from downloaded data, and builds the read-status text that dialog shows.
 * showUseDialog branches on the episode's purchase state and ends in openViewer or
 * TicketUseDialog. openDownloadedEpisode checks local download records, finds neighbouring
 * completed downloads and launches the viewer intent. Every viewer launch first stores the product
 * and episode through AppGlobalApplication.cacheProduct and cacheProductEpisode. A companion-level
 * map keeps per-episode read counts in memory, touched only through synchronized members.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager
import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisode
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode
import jp.seltarel.zenterex.kotlin.dialog.ImageButtonDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.TicketUseDialog
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.BaseViewerActivity
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO

class EpisodeUseTypeHelper {
    companion object {
        const val VALUE_TWO = 2

        /**
         * Accumulated read count per episode id, held only in process memory; it grows through
         * addReadCount and is emptied only by clearReadCounts.
         */
        private val readCounts: HashMap<Long, Int> = HashMap()

        @JvmStatic
        @Synchronized
        fun getReadCount(episodeId: Long): Int {
            // An id never added reads as 0, the same as an explicit zero total.
            return readCounts[episodeId] ?: 0
        }

        @JvmStatic
        fun getReadStatusText(
            productVO: ProductVO,
            productEpisodeVO: ProductEpisode
        ): String? {
            // The displayed page count depends on the product's comicType, so both objects are
            // needed to build the text.
            return buildReadStatusText(
                productEpisodeVO.isAlreadyRead,
                productEpisodeVO.episodeSaleType,
                productVO.format,
                productEpisodeVO.getDisplayPageCount(productVO.comicType),
                productEpisodeVO.pageTotal
            )
        }

        /**
         * Returns null when no status line should be shown, otherwise a localized string from app
         * resources.
         */
        fun buildReadStatusText(
            isAlreadyRead: Boolean,
            episodeSaleType: ProductEpisode.ContentUnitType,
            categoryIdType : ProductVO.ProductFormat,
            displayPageCount: Int,
            pageTotal: Int
        ): String? {
            // Unread episodes and any unit type other than EPISODE get no status text.
            if (!isAlreadyRead || episodeSaleType != ProductEpisode.ContentUnitType.EPISODE) {
                return null
            }

            // Audiobooks return a fixed finished message before any page arithmetic.
            if(categoryIdType == ProductVO.ProductFormat.AUDIOBOOK) {
                return AppGlobalApplication.getInstance().getString(R.string.v2_custom_dialog_read_status_info_for_finished_type_audio)
            }

            // Example: displayPageCount 30 and pageTotal 24 give 6, formatted into the info
            // string; 20 and 24 give -4, clamped to 0.
            var readCount = displayPageCount - pageTotal
            if (readCount < 0) {
                readCount = 0
            }

            // After the clamp only zero reaches the finished branch, so any non-positive
            // difference shows the finished message.
            return if (readCount <= 0) {
                AppGlobalApplication.getInstance()
                    .getString(R.string.v2_custom_dialog_read_status_info_for_finished)
            } else {
                val strFormat =
                    AppGlobalApplication.getInstance().getString(R.string.v2_custom_dialog_read_status_info)

                String.format(strFormat, readCount)
            }
        }

        /**
         * Scans forward from startIndex and returns the first episode whose download is complete;
         * each candidate costs a linear search of downloadEpisodeList plus one DAO query on the
         * calling thread.
         */
        private fun findNextEpisode(
            downloadEpisodeList: List<DownloadEpisode>,
            productEpisodeList: ArrayList<ProductEpisode>,
            startIndex: Int
        ): ProductEpisode? {
            // A start at or past the end, such as the last index plus one, yields null with no
            // query.
            if (productEpisodeList.size <= startIndex) return null

            for (i in startIndex until productEpisodeList.size) {
                var downloadEpisode: DownloadEpisode? = null
                for (j in downloadEpisodeList) {
                    // Matching is by episodeId, so the two lists need not share ordering; with no
                    // match downloadEpisode stays null and is still checked.
                    if (j.episodeId == productEpisodeList[i].episodeId) {
                        downloadEpisode = j
                        break
                    }
                }
                val apiDownload = AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findByEpisodeId(
                    productEpisodeList[i].episodeId
                )
                if (isMatchingTicketType(downloadEpisode, apiDownload)) {
                    return productEpisodeList[i]
                }
            }
            return null
        }

        /**
         * Mirror of findNextEpisode that walks from startIndex down to index 0 inclusive.
         */
        private fun findPreviousEpisode(
            downloadEpisodeList: List<DownloadEpisode>,
            productEpisodeList: ArrayList<ProductEpisode>,
            startIndex: Int
        ): ProductEpisode? {
            // A negative start, such as 0 - 1 for the first episode, yields null.
            if (0 > startIndex) return null

            var i = startIndex
            while (0 <= i) {
                var downloadEpisode: DownloadEpisode? = null
                for (j in downloadEpisodeList) {
                    if (j.episodeId == productEpisodeList[i].episodeId) {
                        downloadEpisode = j
                        break
                    }
                }
                val apiDownload = AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findByEpisodeId(
                    productEpisodeList[i].episodeId
                )
                if (isMatchingTicketType(downloadEpisode, apiDownload)) {
                    return productEpisodeList[i]
                }
                i--
            }
            return null
        }

        /**
         * The result is exactly DownloadStatusHelper.isDownloadComplete for the pair; either
         * argument may be null.
         */
        fun isMatchingTicketType(
            downloadEpisode: DownloadEpisode?,
            apiDownload: ApiDownloadEpisode?
        ): Boolean {
            return DownloadStatusHelper.isDownloadComplete(downloadEpisode, apiDownload)
        }

        /**
         * Handed to TicketUseDialog as its retry callback; reopening goes through openViewer,
         * which caches both objects again.
         */
        private fun retryOpenEpisode(
            activity: BaseActivity, productVO: ProductVO,
            productEpisodeVO: ProductEpisode
        ) {
            openViewer(activity, productVO, productEpisodeVO)
        }


        /**
         * Reload action after a mismatch: the download list reloads, a viewer closes, and any
         * other activity is left unchanged.
         */
        private fun finishOrRefresh(activity: BaseActivity) {
            when (activity) {
                is EpisodeDownloadListActivity -> {
                    activity.reloadAll()
                }
                is BaseViewerActivity -> {
                    activity.finish()
                }
            }
        }

        /**
         * Returns the tutorial image type to show, or null; null inputs also yield null.
         */
        @JvmStatic
        fun claimFreeBenefit(productVO : ProductVO?, productEpisodeVO: ProductEpisode?) : ImageButtonDialog.ImageResType?{
            if (productVO == null) return null
            if (productEpisodeVO == null) return null

            // Only these two purchase states count as a free benefit here.
            val isFreeBenefit =
                (productEpisodeVO.purchaseState == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED
                        || productEpisodeVO.purchaseState == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE)

            // The tutorial flag is set before the type is returned, so each tutorial image is
            // returned once; a later call gets null. WAIT_FREE is tested before FREE_PLUS.
            return if (isFreeBenefit && productVO.saleType == ProductVO.SaleType.WAIT_FREE &&
                !UserManager2.getInstance().isProductHomeTutorialComplete()
            ) {
                UserManager2.getInstance().isProductHomeTutorialComplete = true
                ImageButtonDialog.ImageResType.WAIT_FREE
            } else if (isFreeBenefit && productVO.saleType == ProductVO.SaleType.FREE_PLUS &&
                !UserManager2.getInstance().isProductHomeFreePlusTutorialComplete()
            ) {
                UserManager2.getInstance().isProductHomeFreePlusTutorialComplete = true
                ImageButtonDialog.ImageResType.FREE_PLUS
            }else{
                null
            }
        }

        @JvmStatic
        @Synchronized
        fun showUseDialog( activity: BaseActivity, productVO: ProductVO, productEpisodeVO: ProductEpisode) {
            // Caching happens before the branch, so the dialog path and the error path also leave
            // these objects cached.
            AppGlobalApplication.cacheProduct(productVO)
            AppGlobalApplication.cacheProductEpisode(productEpisodeVO)

            when (productEpisodeVO.purchaseState) {
                ProductEpisode.PurchaseState.WAIT_FREE_READABLE,
                ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE,
                ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_GIFT_TICKET_READABLE,
                ProductEpisode.PurchaseState.WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE,
                ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE,
                ProductEpisode.PurchaseState.PAYMENT_COIN_AND_GIFT_TICKET_READABLE -> {

                    // The coin figure passed is chargeCount plus eventCount, e.g. 10 and 5 give
                    // 15.
                    val dialogDataVO = TicketUseDialog.DialogDataVO(
                        productEpisodeVO.purchaseState,
                        productVO.format,
                        getReadStatusText(productVO, productEpisodeVO),
                        productVO.chargeCount + productVO.eventCount,
                        productVO.giftTicket,
                        productVO.rereadTicketCount,
                        Runnable { retryOpenEpisode(activity, productVO, productEpisodeVO) })

                    // 티켓 확인 다이얼로그 표시
                    TicketUseDialog(activity, dialogDataVO).show()
                }

                // These states open the viewer directly with no confirmation; states listed in
                // neither group get the validation error dialog.
                ProductEpisode.PurchaseState.PRE_ORDER,
                ProductEpisode.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE,
                ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE,
                ProductEpisode.PurchaseState.PAYMENT_COIN,
                ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED ,
                ProductEpisode.PurchaseState.UNLIMITED_VIEW ,
                ProductEpisode.PurchaseState.RENT_X_HOUR_TICKET_READABLE,
                ProductEpisode.PurchaseState.RENT_TICKET_READABLE,
                ProductEpisode.PurchaseState.ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH,
                ProductEpisode.PurchaseState.ALREADY_BUY,
                ProductEpisode.PurchaseState.FREE -> openViewer(activity, productVO, productEpisodeVO)

                else -> activity.showErrorDialog(R.string.error_message_for_use_type_validation_check)
            }
        }

        /**
         * Opens with both trailing flags false; any exception is logged and swallowed, so the
         * caller is not told the viewer failed to open.
         */
        @JvmStatic
        @Synchronized
        fun openViewer(activity: BaseActivity, productVO: ProductVO, episodeVO: ProductEpisode) {
            try {
                AppGlobalApplication.cacheProduct(productVO)
                AppGlobalApplication.cacheProductEpisode(episodeVO)

                activity.openEpisodeWithTrial(productVO, episodeVO, episodeVO.episodeId, false, false)
            } catch (e: Exception) {
                LogUtil.printException(e)
            }
        }

        /**
         * Same as openViewer except the fifth argument to openEpisodeWithTrial is true.
         */
        @JvmStatic
        @Synchronized
        fun openViewerWithFlag(activity: BaseActivity, productVO: ProductVO, episodeVO: ProductEpisode) {
            try {
                AppGlobalApplication.cacheProduct(productVO)
                AppGlobalApplication.cacheProductEpisode(episodeVO)

                activity.openEpisodeWithTrial(productVO, episodeVO, episodeVO.episodeId, false, true)
            } catch (e: Exception) {
                LogUtil.printException(e)
            }
        }

        /**
         * Same as openViewer except the fourth argument to openEpisodeWithTrial is true.
         */
        @JvmStatic
        @Synchronized
        fun openViewerWithOtherFlag(activity: BaseActivity, productVO: ProductVO, episodeVO: ProductEpisode) {
            try {
                AppGlobalApplication.cacheProduct(productVO)
                AppGlobalApplication.cacheProductEpisode(episodeVO)

                activity.openEpisodeWithTrial(productVO, episodeVO, episodeVO.episodeId, true, false)
            } catch (e: Exception) {
                LogUtil.printException(e)
            }
        }

        @JvmStatic
        @Synchronized
        fun clearReadCounts() {
            readCounts.clear()
        }

        /**
         * Runs checks in order: product, download record, completion status, conversion, offline
         * list. Each failure logs and returns silently, except a status mismatch, which shows a
         * dialog.
         */
        @JvmStatic
        fun openDownloadedEpisode(
            activity: BaseActivity,
            productId: Long,
            episodeId: Long
        ) {
            val productVO = ProductVO.loadProduct(productId)
            if (productVO == null) {
                LogUtil.printException(Exception("productVO == null"))
                return
            }

            val downloadEpisode =
                AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(episodeId)
            if (downloadEpisode == null) {
                LogUtil.printException(Exception("downloadEpisode == null"))
                return
            }

            val apiEpisode =
                AppRoomDatabaseManager.appInstance.apiDownloadEpisodeDao().findByEpisodeId(episodeId)
            // The dialog's Reload button runs finishOrRefresh on the passed activity.
            if (!isMatchingTicketType(downloadEpisode, apiEpisode)) {
                activity.showResDialog(
                    R.string.common_error_message_ticket_use_ticket_type_mismatch,
                    R.string.Reload,
                    Runnable { finishOrRefresh(activity) }
                )
                return
            }

            val productEpisodeVO = downloadEpisode.toProductEpisode()
            if (productEpisodeVO == null) {
                LogUtil.printException(Exception("downloadEpisode.toEpisodeVO() is null"))
                return
            }

            // Entries whose conversion returns null are dropped, so episodeVoList can be shorter
            // than downloadEpisodeList; the neighbour searches match by id, not by position.
            val downloadEpisodeList: List<DownloadEpisode> = AppRoomDatabaseManager.appInstance
                .downloadEpisodeDao().getProductEpisodeListOffline(productId)
            val episodeVoList: ArrayList<ProductEpisode> = ArrayList()
            for (item in downloadEpisodeList) {
                item.toProductEpisode()?.let { episodeVoList.add(it) }
            }

            if (episodeVoList.isEmpty()) {
                LogUtil.printException(Exception("episodeVoList.isEmpty() is null"))
                return
            }

            // Stays -1 if the episode is not in the converted list; then index - 1 is -2 and
            // yields null, while index + 1 is 0 and scans from the start.
            var index = -1

            for (i in episodeVoList.indices) {
                if (episodeVoList[i].episodeId == productEpisodeVO.episodeId) {
                    index = i
                    break
                }
            }
            // nextEpisode takes the nearest completed download at a lower index and prevEpisode
            // the nearest at a higher index; for index 3, nextEpisode scans 2 down to 0 and
            // prevEpisode scans from 4 upward.
            productEpisodeVO.nextEpisode = findPreviousEpisode(
                downloadEpisodeList,
                episodeVoList,
                index - 1
            )
            productEpisodeVO.prevEpisode = findNextEpisode(
                downloadEpisodeList,
                episodeVoList,
                index + 1
            )
            // Caching happens after both neighbours are set, so the cached episode carries them.
            AppGlobalApplication.cacheProduct(productVO)
            AppGlobalApplication.cacheProductEpisode(productEpisodeVO)

            // The intent is built from AppGlobalApplication.getCurrentActivity, not from the
            // passed activity.
            val intent = IntentManager.getViewerIntent(
                AppGlobalApplication.getCurrentActivity(),
                productId,
                episodeId,
                productVO.format.code,
                "",
                "",
                null,
                null,
                null
            )
            // A null intent means nothing is launched and nothing is logged.
            if (intent != null) {
                intent.putExtra(IntentManager.EXTRA_OFFLINE_MODE, true)
                intent.putExtra(IntentManager.EXTRA_DOWNLOADED_EPISODE, true)
                // From a viewer, the intent is started plainly from the current activity with the
                // from-viewer extra; otherwise it is started for a result with statusCode301.
                if (activity is BaseViewerActivity) {
                    intent.putExtra(IntentManager.EXTRA_FROM_VIEWER, true)
                    AppGlobalApplication.getCurrentActivity().startActivity(intent)
                } else {
                    activity.startActivityForResult(intent, IntentManager.statusCode301)
                }
            }
        }

        /**
         * Adds to any existing total, e.g. 3 then 2 on the same id gives 5; a negative readCount
         * lowers it.
         */
        @JvmStatic
        @Synchronized
        fun addReadCount(episodeId: Long, readCount: Int) {

           val currentReadCount = readCounts[episodeId] ?: 0
            readCounts[episodeId] = currentReadCount + readCount
        }
    }
}
