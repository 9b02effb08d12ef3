/*
 * Carries a login outcome: its result, reason code, token and token secret.
 */
package login

data class LoginResult(
    val result: String,
    val reasonCode: Int,
    val token: String,
    val tokenSecret: String
)
