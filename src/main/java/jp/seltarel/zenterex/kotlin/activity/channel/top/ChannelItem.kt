/*
 * Models the rows of the channel screens as a sealed type with two cases: channel info and banner.
 * Each case has companion factories that copy fields from VoChannel or VoChannelBanner. Flags such
 * as isRegistered and isEnabled are var, so a list item can be changed in place after it is
 * created.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top

import jp.seltarel.zenterex.kotlin.vogson.channel.ChannelKind
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannel
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannelBanner

sealed class ChannelItem {
    /**
     * The type defaults to Channel and isEnabled defaults to true. None of the factories below
     * change either one, so Header or Footer items can only be made through the constructor.
     */
    data class ChannelInfoItem(
        val type: ChannelType = ChannelType.Channel,
        val id: Long = 0L,
        val name: String = "",
        val cardImgUrl: String = "",
        val circleImgUrl: String = "",
        val mainLogoUrl: String = "",
        val subLogoUrl: String = "",
        val description: String = "",
        val iconType: ChannelKind? = null,
        var channelUserCount: Long = 0L,
        var isRegistered: Boolean = false,
        val updatedAtMs: Long? = null,
        val channelHomeUpdateAtMs: Long? = null,
        var isEnabled: Boolean = true,
        /** 추천 툴팁 표출 여부 */
        var isVisibleRecommendTooltip: Boolean = false,
    ) : ChannelItem() {

        companion object {
            /**
             * Copies the VO fields and leaves channelHomeUpdateAtMs null. With that null,
             * hasPendingHomeUpdate is true whenever the VO has an updatedAtMs.
             */
            fun fromChannelVo(
                vo: VoChannel
            ): ChannelInfoItem = ChannelInfoItem(
                id = vo.id,
                name = vo.name,
                cardImgUrl = vo.cardImgUrl,
                circleImgUrl = vo.circleImgUrl,
                mainLogoUrl = vo.mainLogoUrl,
                subLogoUrl = vo.subLogoUrl,
                description = vo.description,
                iconType = vo.iconType,
                channelUserCount = vo.channelUserCount,
                isRegistered = vo.isRegistered,
                updatedAtMs = vo.updatedAtMs,
            )

            /**
             * Same mapping as fromChannelVo, but it also records when the channel home was last
             * seen, so that hasPendingHomeUpdate can compare the two times.
             */
            fun fromChannelVoWithTime(
                vo: VoChannel,
                channelHomeUpdateAtMs: Long? = null
            ): ChannelInfoItem = ChannelInfoItem(
                id = vo.id,
                name = vo.name,
                cardImgUrl = vo.cardImgUrl,
                circleImgUrl = vo.circleImgUrl,
                mainLogoUrl = vo.mainLogoUrl,
                subLogoUrl = vo.subLogoUrl,
                description = vo.description,
                iconType = vo.iconType,
                channelUserCount = vo.channelUserCount,
                isRegistered = vo.isRegistered,
                updatedAtMs = vo.updatedAtMs,
                channelHomeUpdateAtMs = channelHomeUpdateAtMs,
            )

            /**
             * Same mapping as fromChannelVo, but it also sets the recommend tooltip flag.
             * channelHomeUpdateAtMs stays null.
             */
            fun fromChannelVoWithFlag(
                vo: VoChannel,
                visibleRecommendTooltip: Boolean
            ): ChannelInfoItem = ChannelInfoItem(
                id = vo.id,
                name = vo.name,
                cardImgUrl = vo.cardImgUrl,
                circleImgUrl = vo.circleImgUrl,
                mainLogoUrl = vo.mainLogoUrl,
                subLogoUrl = vo.subLogoUrl,
                description = vo.description,
                iconType = vo.iconType,
                channelUserCount = vo.channelUserCount,
                isRegistered = vo.isRegistered,
                updatedAtMs = vo.updatedAtMs,
                isVisibleRecommendTooltip = visibleRecommendTooltip,
            )
        }

        /**
         * Each constant carries a fixed integer value: Header 1, Channel 2, Footer 3.
         */
        enum class ChannelType(val value: Int) {
            Header(1),
            Channel(2),
            Footer(3)
        }

        /**
         * This is false when updatedAtMs is null. It is true when channelHomeUpdateAtMs is null or
         * older. For example, updatedAtMs 2000 with a home time of 1500 gives true, but with a
         * home time of 2000 it gives false.
         */
        val hasPendingHomeUpdate: Boolean
            get() = updatedAtMs != null && (channelHomeUpdateAtMs == null || updatedAtMs > channelHomeUpdateAtMs)
    }

    data class ChannelBannerItem(
        val title: String,
        val bannerUrl: String,
        val scheme: String,
    ) : ChannelItem() {

        companion object {
            /**
             * The VO's thumbnailUrl is stored as bannerUrl. The title and scheme are copied as
             * they are.
             */
            fun fromChannelBannerVo(vo: VoChannelBanner): ChannelBannerItem = ChannelBannerItem(
                title = vo.title,
                bannerUrl = vo.thumbnailUrl,
                scheme = vo.scheme,
            )
        }
    }
}
