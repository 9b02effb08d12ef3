/*
 * Runs a block under a lock, passing the given FirebaseAnalytics in beforehand and the value read
 * earlier back afterwards, even if the block throws.
 */
package analytics

import com.google.firebase.analytics.FirebaseAnalytics

internal inline fun runWithAnalytics(analytics: FirebaseAnalytics, block: () -> Unit) {
    synchronized(com.google.firebase.analytics.a_2.c()) {
        val currentAnalytics: FirebaseAnalytics? = com.google.firebase.analytics.a_2.a()
        com.google.firebase.analytics.a_2.e(analytics)
        try {
            block()
        } finally {
            com.google.firebase.analytics.a_2.e(currentAnalytics)
        }
    }
}
