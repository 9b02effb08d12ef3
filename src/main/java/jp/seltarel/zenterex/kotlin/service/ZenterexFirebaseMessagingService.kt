/*
 * Copies each key/value pair of an incoming push message's data map into a Bundle of strings,
 * after the superclass handling has run, and passes that Bundle to PushNotifier's
 * handleRemoteMessage.
 */
package jp.seltarel.zenterex.kotlin.service

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.seltarel.zenterex.manager.PushNotifier

/**
 * Receives the app's push messages and hands each message's data to PushNotifier.
 */
class ZenterexFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val pushData = Bundle()
        for ((key, value) in remoteMessage.data) {
            pushData.putString(key, value)
        }
        PushNotifier.getInstance().handleRemoteMessage(pushData)
    }
}
