package app.twitter

/**
 * Class to hold an access token for a Twitter User
 *
 * @property token Twitter auth access token
 * @property secret Twitter auth access secret
 */
data class TwitterAccessToken(
    private val token: String,
    private val secret: String,
) {
    /**
     * Read-only accessors for the private values; equality and toString still use both.
     */
    val tokenValue: String get() {
        return this.token
    }
    val secretValue: String get() {
        return this.secret
    }
}
