package app.messaging

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.Firebase

/**
 * Gets the FCM instance.
 */
val Firebase.messaging: FirebaseMessaging
    get() {
  // Always returns the FirebaseMessaging singleton; the receiver is not used.
  return FirebaseMessaging.getInstance()
}

/**
 * Helper function that allows you to build a [RemoteMessage] object through a
 * [RemoteMessage.Builder].
 */
@Deprecated(
        message = "Migrate to use the KTX API from the main module: https://firebase.google.com/docs/android/kotlin-migration.",
        replaceWith = ReplaceWith(expression = "", imports = arrayOf()))
public inline fun buildRemoteMessage(
  to: String,
  init: Function1<RemoteMessage.Builder, Unit>
): RemoteMessage {
  // The init block runs on this builder before build(), so everything it sets ends up in the
  // returned message.
  val builder = RemoteMessage.Builder(to)
  init(builder)
  return builder.build()
}
