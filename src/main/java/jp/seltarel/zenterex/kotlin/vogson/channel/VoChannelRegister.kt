/*
 * Maps a channel registration response through Gson into the channel, its id and the my_list ID
 * list.
 */
package jp.seltarel.zenterex.kotlin.vogson.channel

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class VoChannelRegister(
    @SerializedName("channel")
    var channel:VoChannel? = null,
    @SerializedName("id")
    var id:Long? = null,
    @SerializedName("my_list")
    var myList:ArrayList<Long> = arrayListOf(),
    ):ValueObject
