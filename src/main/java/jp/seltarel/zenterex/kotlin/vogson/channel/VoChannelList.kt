/*
 * Maps the channel list response through Gson: channel objects, three Long ID lists
 * (recommend_list, my_list, all_list) and an optional top banner.
 */
package jp.seltarel.zenterex.kotlin.vogson.channel

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Missing list keys keep the empty defaults, and a missing banner stays null.
 */
data class VoChannelList(
    @SerializedName("channel_list")
    var channelList:ArrayList<VoChannel> = arrayListOf(),
    @SerializedName("recommend_list")
    var recommendIdList:ArrayList<Long> = arrayListOf(),
    @SerializedName("my_list")
    var myIdList:ArrayList<Long> = arrayListOf(),
    @SerializedName("all_list")
    var allIdList:ArrayList<Long> = arrayListOf(),
    @SerializedName("channel_top_banner")
    var banner: VoChannelBanner? = null
    ):ValueObject
