/*
 * Derives the status message and animation key shown for a downloaded episode by comparing the
 * locally stored DownloadEpisode with the server's ApiDownloadEpisode. Each method checks its
 * conditions in a fixed order and returns on the first match, so where a check sits decides which
 * status wins. A changed updatedAtMillis is checked before expiry, and expiry before a plain
 * non-downloadable state. isDownloadComplete repeats the finished-state checks but reduces them to
 * a boolean, so the two must be changed together to stay consistent.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import app.ui.extension.getAppGlobalApplication
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisode
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode
import jp.seltarel.zenterex.util.DateUtils

/**
 * Holds no state; every method is in the companion object and is called like a static utility.
 */
class DownloadStatusHelper {
    /**
     * Result for one download row: message is localized status text, lottieMakerIndex is one of
     * the keys download_default, download_delete, download_complete or download_pause, and
     * all-empty strings mean there is no status to show.
     */
    data class DownloadStatusInfoData(
            val message: String = "",
            val lottieMakerIndex: String = "",
            val expiredAtMessage: String = ""
    ) {
        constructor(message: String, lottieMakerIndex: String) : this(message, lottieMakerIndex, "")
    }

    companion object {
        /**
         * Either argument being null yields an empty result rather than a finished status.
         */
        fun getFinishedStatusInfo(episode: DownloadEpisode?, apiEpisode: ApiDownloadEpisode?): DownloadStatusInfoData {
            if (episode == null || apiEpisode == null)
                return DownloadStatusInfoData("", "")

            // 다운로드 업데이트 + 다시 다운로드 가능
            if (episode.updatedAtMillis != apiEpisode.updatedAtMillis && apiEpisode.isDownloadable)
                return DownloadStatusInfoData(
                        getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_finish_updated),
                        "download_default")
            // 다운로드 업데이트 + 삭제 해야함
            else if (episode.updatedAtMillis != apiEpisode.updatedAtMillis && !apiEpisode.isDownloadable)
                return DownloadStatusInfoData(
                        getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_finish_updated_not_download),
                        "download_delete")
                // 다운로드 완료 + 만료일이 지났음 + 삭제 해야함
            else if (AppGlobalApplication.isRunning && apiEpisode.expiredAtMillis > 0 && apiEpisode.expiredAtMillis < DateUtils.getServerTimeMillis()
                    // 다운로드 완료 + 만료일이 존재함 + 다운로드 불가능
                    || apiEpisode.expiredAtMillis > 0 && !apiEpisode.isDownloadable) {
                return DownloadStatusInfoData(getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_finish_expired), "download_delete")
            }
            // 다운로드 불가능
            else if (!apiEpisode.isDownloadable) {
                return DownloadStatusInfoData(
                        getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_finish_etc_error),
                        "download_delete")
                // 다운로드 완료 + 남은시간 존재
            } else if (AppGlobalApplication.isRunning && apiEpisode.expiredAtMillis > 0 && apiEpisode.expiredAtMillis > DateUtils.getServerTimeMillis() ||
                    apiEpisode.expiredAtMillis > 0 && apiEpisode.isDownloadable) {
                return DownloadStatusInfoData(getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_finish), "download_complete")
            }

            // Any downloadable episode with matching timestamps and no past expiry ends here as
            // complete.
            return DownloadStatusInfoData(getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_finish), "download_complete")
        }

        /**
         * Null input returns the all-empty result, the same as a status that is not paused.
         */
        fun getPausedStatusInfo(episode: DownloadEpisode?, apiEpisode: ApiDownloadEpisode?): DownloadStatusInfoData {
            if (episode == null || apiEpisode == null)
                return DownloadStatusInfoData()

            // Only NONE and START count as paused here; any other status, including FINISH, falls
            // through to the empty result.
            if (episode.status == DownloadEpisode.DownloadEpisodeStatus.NONE.value
                    || episode.status == DownloadEpisode.DownloadEpisodeStatus.START.value) {
                // 다운로드 업데이트 + 다시 다운로드 가능
                if (episode.updatedAtMillis != apiEpisode.updatedAtMillis && apiEpisode.isDownloadable)
                    return DownloadStatusInfoData(
                            getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_pause_updated),
                            "download_default")
                // 다운로드 업데이트 + 삭제 해야함
                else if (episode.updatedAtMillis != apiEpisode.updatedAtMillis && !apiEpisode.isDownloadable)
                    return DownloadStatusInfoData(
                            getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_pause_updated_not_download),
                            "download_delete")
                // 다운로드 만료 + 삭제 해야함
                else if (apiEpisode.expiredAtMillis > 0 && !apiEpisode.isDownloadable)
                    return DownloadStatusInfoData(getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_pause_expired), "download_delete")
                // 다운로드 불가능
                else if (!apiEpisode.isDownloadable)
                    return DownloadStatusInfoData(
                            getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_pause_etc_error),
                            "download_delete")
                // 다운로드 일시중지 => 네트워크 에러
                else if (episode.errorCode == DownloadEpisode.DownloadEpisodeErrorType.NETWORK_ERROR.value)
                    return DownloadStatusInfoData(
                            getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_pause_network_error),
                            "download_pause")
                // 다운로드 일시중지 => 디스크 공간 부족
                else if (episode.errorCode == DownloadEpisode.DownloadEpisodeErrorType.LOCAL_STORAGE_ERROR.value) {
                    return DownloadStatusInfoData(
                            getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_pause_storage_error),
                            "download_pause")
                }
                // 다운로드 일시중지
                return DownloadStatusInfoData(getAppGlobalApplication().getString(R.string.episode_download_list_activity_download_status_pause), "download_pause")
            }

            return DownloadStatusInfoData()
        }

        /**
         * Returns true only for a FINISH status with matching timestamps and a downloadable
         * episode that has not passed its expiry under the rule below; null input is false.
         */
        fun isDownloadComplete(episode: DownloadEpisode?, apiEpisode: ApiDownloadEpisode?): Boolean {
            if (episode == null || apiEpisode == null)
                return false

            if (episode.status != DownloadEpisode.DownloadEpisodeStatus.FINISH.value)
                return false

            // 다운로드 업데이트 + 다시 다운로드 가능
            if (episode.updatedAtMillis != apiEpisode.updatedAtMillis && apiEpisode.isDownloadable)
                return false
            // 다운로드 업데이트 + 삭제 해야함
            else if (episode.updatedAtMillis != apiEpisode.updatedAtMillis && !apiEpisode.isDownloadable)
                return false
            // 다운로드 완료 + 만료일이 지났음 + 삭제 해야함
            else if (AppGlobalApplication.isRunning && apiEpisode.expiredAtMillis > 0 && apiEpisode.expiredAtMillis < DateUtils.getServerTimeMillis()
                    // 다운로드 완료 + 만료일이 존재함 + 삭제 해야함
                    || apiEpisode.expiredAtMillis > 0 && !apiEpisode.isDownloadable)
                return false
            // 다운로드 불가능
            else if (!apiEpisode.isDownloadable)
                return false
            // 다운로드 완료 + 남은시간 존재
            else if (AppGlobalApplication.isRunning && apiEpisode.expiredAtMillis > 0 && apiEpisode.expiredAtMillis > DateUtils.getServerTimeMillis() ||
                    apiEpisode.expiredAtMillis > 0 && apiEpisode.isDownloadable) {
                return true
            }

            return true
        }
    }
}
