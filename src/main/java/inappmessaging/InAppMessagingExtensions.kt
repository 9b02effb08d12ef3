/*
 * Exposes the default FirebaseInAppMessaging instance as an extension on the Firebase object.
 */
package inappmessaging

import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.Firebase

internal fun Firebase.getInAppMessaging(): FirebaseInAppMessaging = FirebaseInAppMessaging.getInstance()
