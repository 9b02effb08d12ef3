package evnorel

import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import w3.b_2

/**
 * Returns the default app's instance; the receiver is not read.
 */
fun b_2.getFirebaseInstallations(): FirebaseInstallations = FirebaseInstallations.getInstance()

/**
 * Same, for the given app.
 */
fun b_2.getFirebaseInstallations(app: FirebaseApp): FirebaseInstallations = FirebaseInstallations.getInstance(app)
