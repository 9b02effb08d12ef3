// Stand-in for the Firebase Kotlin entry point: the receiver of the Firebase extension properties.
package com.google.firebase

object Firebase
