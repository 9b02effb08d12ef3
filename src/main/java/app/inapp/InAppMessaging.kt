/*
 * Adds an extension on Firebase that returns the in-app messaging display instance.
 */
package app.inapp

import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay
import com.google.firebase.Firebase

fun Firebase.inAppMessaging(): FirebaseInAppMessagingDisplay = FirebaseInAppMessagingDisplay.getInstance()
