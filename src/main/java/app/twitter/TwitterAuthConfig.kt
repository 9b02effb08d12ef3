package app.twitter

/**
 * TwitterAuthConfig holds the consumer key and secret of the application.
 *
 * @property consumerKey twitter app consumer key
 * @property consumerSecret twitter app consumer secret
 */
data class TwitterAuthConfig(
    private val consumerKey: String,
    private val consumerSecret: String,
) {
    /**
     * Getters for the private key and secret; data class toString still prints both.
     */
    val consumerKeyValue
        get() = consumerKey

    val consumerSecretValue
        get() = consumerSecret
}
