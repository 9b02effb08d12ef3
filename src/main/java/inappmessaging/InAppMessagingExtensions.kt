package inappmessaging

import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import w3.b_2

/**
 * Ignores the receiver and always returns the default shared instance.
 */
internal fun b_2.getInAppMessaging(): FirebaseInAppMessaging = FirebaseInAppMessaging.getInstance()
