package jp.seltarel.zenterex.kotlin.vogson.channel

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

/**
 * Lists default to empty and the banner to null, so callers must handle a missing top banner.
 */
data class VoChannelList(
    @c_2("channel_list")
    var channelList:ArrayList<VoChannel> = arrayListOf(),
    @c_2("recommend_list")
    var recommendIdList:ArrayList<Long> = arrayListOf(),
    @c_2("my_list")
    var myIdList:ArrayList<Long> = arrayListOf(),
    @c_2("all_list")
    var allIdList:ArrayList<Long> = arrayListOf(),
    @c_2("channel_top_banner")
    var banner: VoChannelBanner? = null
    ):ValueObject
