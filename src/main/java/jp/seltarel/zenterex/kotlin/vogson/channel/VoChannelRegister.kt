package jp.seltarel.zenterex.kotlin.vogson.channel

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

/**
 * Both channel and id may be null. myList defaults to empty.
 */
data class VoChannelRegister(
    @c_2("channel")
    var channel:VoChannel? = null,
    @c_2("id")
    var id:Long? = null,
    @c_2("my_list")
    var myList:ArrayList<Long> = arrayListOf(),
    ):ValueObject
