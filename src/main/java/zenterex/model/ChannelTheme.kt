package zenterex.model

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.kotlin.vogson.channel.VoMainChannel
import theme.BaseTheme

/**
 * A home theme that lists channels instead of products.
 */
class ChannelTheme : BaseTheme(), ValueObject {
    @SerializedName("channels")
    val channelList: ArrayList<VoMainChannel>? = null
}
