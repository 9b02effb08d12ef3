/*
 * Sends the two signed OAuth 1.0a POST requests, for the request token and the access token,
 * through Volley. Each request builds its Authorization header in getHeaders.
 * buildAuthorizationHeader creates a nonce and a timestamp, sorts the oauth_* parameters in a
 * TreeMap into a signature base string, signs it with HMAC-SHA1 and formats the header. Responses
 * are parsed as form-encoded bodies for oauth_token and oauth_token_secret, and any network error
 * or missing value reaches the callback as null. All instances share a single RequestQueue built
 * from the application context.
 */
package jp.seltarel.zenterex.kotlin.activity.account.twitter

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import jp.seltarel.zenterex.util.LogUtil
import okio.ByteString.Companion.toByteString
import app.twitter.TwitterAccessToken
import app.twitter.TwitterAuthConfig
import app.twitter.TwitterTempToken
import java.net.URI
import java.security.SecureRandom
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class OAuthService(
        private val context: Context,
        private val authConfig: TwitterAuthConfig) {

    /**
     * Appends key="value", with both parts percent-encoded. A null value leaves the parameter out
     * entirely; for example, a null callbackUrl omits oauth_callback from the header.
     */
    private fun appendParam(base: StringBuilder, encodedKey: String,
                            encodedValue: String?) {
        if (encodedValue != null) {
            base.append(' ')
            base.append(UrlUtils.encodeForOAuth(encodedKey))
            base.append("=\"").append(UrlUtils.encodeForOAuth(encodedValue)).append("\",")
        }
    }

    private fun hmacSha1Sign(signatureBaseString: String, requestToken: TwitterTempToken? = null): String? {
        try {
            // The key is the consumer secret and the token secret joined by '&'. For the
            // request-token step there is no token.
            val keyString = buildSigningKey(requestToken)
            val keyBytes = keyString.toByteArray(charset("UTF8"))

            val signingKey = SecretKeySpec(keyBytes, "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(signingKey)

            val text = signatureBaseString.toByteArray(charset("UTF8"))
            val rawResult = mac.doFinal(text)
            // HMAC-SHA1 yields 20 bytes, which encode to a 28-character Base64 string.
            return rawResult.toByteString(0, rawResult.size).base64()
        } catch (e: Exception) {
        // On any exception the method returns null, and appendParam then drops oauth_signature
        // from the header.
        LogUtil.logException(e)
        }
        return null
    }

    private fun buildHeaderString(nonce: String, timestamp: String,
                                  signature: String?, callbackUrl: String? = null,
                                  requestToken: TwitterTempToken? = null): String {
        // Produces a value like OAuth oauth_consumer_key="k", oauth_nonce="n", ...
        // oauth_version="1.0", with parameters in the order of the calls below.
        val base = StringBuilder("OAuth")
        appendParam(base, OAUTH_CALLBACK_PARAM, callbackUrl)
        appendParam(base, CONSUMER_KEY_PARAM, authConfig.consumerKeyValue)
        appendParam(base, NONCE_PARAM, nonce)
        appendParam(base, SIGNATURE_PARAM, signature)
        appendParam(base, SIGNATURE_METHOD_PARAM,
                SIGNATURE_METHOD)
        appendParam(base, TIMESTAMP_PARAM, timestamp)
        appendParam(base, "oauth_token", requestToken?.tokenValue)
        appendParam(base, VERSION_PARAM, OAUTH_VERSION)

        // Removes the trailing comma left by the last appendParam.
        return base.substring(0, base.length - 1)
    }

    private fun buildSignatureBaseString(baseUrl: String, nonce: String,
                                         timestamp: String, callbackUrl: String? = null,
                                         requestToken: TwitterTempToken? = null): String {
        val base = URI.create(baseUrl)
        // The map is a TreeMap, so encodeParams walks the parameters in sorted key order.
        val map = UrlUtils.parseUriQuery(base, true)

        if (callbackUrl != null) {
            map[OAUTH_CALLBACK_PARAM] = callbackUrl
        }
        map[CONSUMER_KEY_PARAM] = authConfig.consumerKeyValue
        map[NONCE_PARAM] = nonce
        map[SIGNATURE_METHOD_PARAM] = SIGNATURE_METHOD
        map[TIMESTAMP_PARAM] = timestamp
        // oauth_token is present only for the access-token request, which passes the temporary
        // token.
        if (requestToken?.tokenValue != null) {
            map["oauth_token"] = requestToken.tokenValue
        }
        map[VERSION_PARAM] = OAUTH_VERSION

        val encodedBaseUrl = base.scheme + "://" + base.host + base.path
        // The result has the form POST&<encoded URL>&<encoded parameters>.
        return HTTP_POST.uppercase(Locale.ENGLISH) + "&" + UrlUtils
                .encodeForOAuth(encodedBaseUrl) + "&" + encodeParams(map)
    }

    private fun encodeParams(params: TreeMap<String, String>): String {
        val base = StringBuilder()
        val size = params.size
        var count = 0
        for ((key, value) in params) {
            // Key and value are percent-encoded twice for the signature base string
            base.append(UrlUtils.encodeForOAuth(UrlUtils
                    .encodeForOAuth(key)))
            // %3D and %26 are the encoded forms of = and &. The separator goes only between pairs,
            // so two entries give a%3Dx%26b%3Dy.
            base.append("%3D").append(
                    UrlUtils.encodeForOAuth(UrlUtils
                            .encodeForOAuth(value)))
            count++
            if (count < size) {
                base.append("%26")
            }
        }
        return base.toString()
    }

    private fun generateNonce(): String {
        // Concatenates the nanosecond clock and a random long from the shared SecureRandom into
        // one digit string.
        return "" + System.nanoTime() + Math.abs(random.nextLong())
    }

    private fun buildSigningKey(requestToken: TwitterTempToken?): String {
        var token: String? = null
        if (requestToken != null) {
            token = requestToken.secretValue
        }
        return UrlUtils.encode(authConfig.consumerSecretValue) + '&' + UrlUtils.encode(token)
    }

    private fun generateTimestamp(): String {
        // Returns Unix time in whole seconds.
        return (System.currentTimeMillis() / 1000).toString()
    }

    private fun parseTokenResponse(response: String): Pair<String, String>? {
        // For example, oauth_token=t&oauth_token_secret=s gives Pair(t, s). If either value is
        // missing or empty, the method returns null.
        val map = UrlUtils.parseQuery(response, false)
        val token = map["oauth_token"]
        val secret = map[TOKEN_SECRET_PARAM]
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty()) {
            return null
        }
        return Pair(token, secret)
    }

    private fun buildAuthorizationHeader(baseUrl: String, callbackUrl: String? = null, token: TwitterTempToken? = null): String {
        // Runs inside getHeaders, so the nonce, timestamp and signature are created when Volley
        // builds the request, not when it is queued.
        val nonce = generateNonce()
        val timestamp = generateTimestamp()
        val signatureBaseString = buildSignatureBaseString(baseUrl, nonce, timestamp, callbackUrl, token)
        val signature = hmacSha1Sign(signatureBaseString, token)
        return buildHeaderString(nonce, timestamp, signature, callbackUrl, token)
    }

    private fun applyRetryPolicy(request: StringRequest) {
        // Sets a 15-second timeout with one retry. The backoff multiplier of 1.0 keeps the retry
        // at the same timeout.
        request.setRetryPolicy(DefaultRetryPolicy(TIMEOUT_MS, 1, 1.0f))
    }

    fun requestRequestToken(callbackUrl: String, callback: (TwitterTempToken?) -> Unit) {
        val stringRequest = object : StringRequest(Request.Method.POST, REQUEST_TOKEN_URL,
                Response.Listener { response ->
            val tokenPair = parseTokenResponse(response)
            // An unparseable or incomplete response reaches the callback as null, the same as a
            // network error.
            callback.invoke(if (tokenPair == null) null else TwitterTempToken(tokenPair.first, tokenPair.second))
        }, Response.ErrorListener { error ->
            LogUtil.logException(error)
            callback.invoke(null)
        }) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                // The request-token header carries oauth_callback but no token, so the signing key
                // uses the consumer secret alone.
                headers[AUTHORIZATION_HEADER] = buildAuthorizationHeader(REQUEST_TOKEN_URL, callbackUrl)
                return headers
            }
        }
        applyRetryPolicy(stringRequest)
        getRequestQueue(context).add(stringRequest)
    }

    fun requestAccessToken(tempToken: TwitterTempToken, verifier: String, callback: (TwitterAccessToken?) -> Unit) {
        val stringRequest = object : StringRequest(Request.Method.POST, ACCESS_TOKEN_URL,
                Response.Listener { response ->
            val accessTokenPair = parseTokenResponse(response)
            callback.invoke(if (accessTokenPair == null) null else TwitterAccessToken(accessTokenPair.first, accessTokenPair.second))
        }, Response.ErrorListener { error ->
            LogUtil.logException(error)
            callback.invoke(null)
        }) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                // The access-token header carries oauth_token with no callback, and it is signed
                // with the temporary token's secret.
                headers[AUTHORIZATION_HEADER] = buildAuthorizationHeader(ACCESS_TOKEN_URL, null, tempToken)
                return headers
            }

            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                // The verifier travels as a form body parameter, not in the header.
                params["oauth_verifier"] = verifier
                return params
            }
        }
        applyRetryPolicy(stringRequest)
        getRequestQueue(context).add(stringRequest)
    }

    companion object {

        private const val REQUEST_TOKEN_URL = "https://api.twitter.com/oauth/request_token"
        private const val ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token"
        private const val TIMEOUT_MS = 15000
        private const val OAUTH_VERSION = "1.0"
        private const val SIGNATURE_METHOD = "HMAC-SHA1"
        private const val HTTP_POST = "POST"
        const val OAUTH_CALLBACK_PARAM = "oauth_callback"
        const val CONSUMER_KEY_PARAM = "oauth_consumer_key"
        const val NONCE_PARAM = "oauth_nonce"
        const val SIGNATURE_METHOD_PARAM = "oauth_signature_method"
        const val TIMESTAMP_PARAM = "oauth_timestamp"
        const val AUTHORIZATION_HEADER = "Authorization"
        const val TOKEN_SECRET_PARAM = "oauth_token_secret"
        const val VERSION_PARAM = "oauth_version"
        private val random = SecureRandom()
        /**
         * Created lazily on first use and shared by every OAuthService instance.
         */
        private var requestQueue: RequestQueue? = null

        @Synchronized
        private fun getRequestQueue(context: Context): RequestQueue {
            // @Synchronized lets only one caller create the queue. Building it from the
            // application context means it holds no reference to the activity.
            return requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }
        }
        const val SIGNATURE_PARAM = "oauth_signature"
    }

}
