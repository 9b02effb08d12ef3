/*
 * Extension functions on Firebase that return FirebaseInstallations, either the default instance
 * or the one for a given FirebaseApp.
 */
package evnorel

import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.Firebase

fun Firebase.getFirebaseInstallations(): FirebaseInstallations = FirebaseInstallations.getInstance()

fun Firebase.getFirebaseInstallations(app: FirebaseApp): FirebaseInstallations = FirebaseInstallations.getInstance(app)
