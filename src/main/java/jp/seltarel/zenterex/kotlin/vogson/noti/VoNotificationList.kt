/*
 * Wraps the JSON "noti" array of notifications, which is empty when built without arguments.
 */
package jp.seltarel.zenterex.kotlin.vogson.noti

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import app.model3.ValueObject

data class VoNotificationList(
        @SerializedName("noti") val notificationList: ArrayList<VoNotification> = arrayListOf()) : ValueObject
