package app.twitter

/**
 * Class to hold a temporary token
 *
 * @property token Twitter auth access token
 * @property secret Twitter auth access secret
 */
data class TwitterTempToken(
    private val token: String,
    private val secret: String,
) {
    /**
     * A distinct type, so it cannot be passed as a TwitterAccessToken.
     */
    val tokenValue: String get() {
        return this.token
    }
    val secretValue: String get() {
        return this.secret
    }
}
