/*
 * Parses URL query strings into key-sorted maps and percent-encodes values, with an OAuth variant
 * that post-processes the plain form encoding.
 */
package jp.seltarel.zenterex.kotlin.activity.account.twitter

import android.text.TextUtils

import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.TreeMap

import jp.seltarel.zenterex.util.LogUtil

internal object UrlUtils {
    const val ENCODING = "UTF8"

    /**
     * A null parameter decodes to an empty string, and a missing charset is rethrown unchecked.
     */
    private fun decodeParam(param: String?): String {
        if (param == null) {
            return ""
        }
        try {
            return URLDecoder.decode(param, ENCODING)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Splits on '&' and then on '='. A piece with exactly one '=' becomes key to value, and any
     * other piece with a non-empty first part becomes key to an empty string. For "b=2&a&c=1=2"
     * the result is {a=, b=2, c=} in key order, and a repeated key keeps its last value. If
     * decoding throws, the error is logged and the entries parsed so far are returned.
     */
    fun parseQuery(query: String?, decode: Boolean): TreeMap<String, String> {
        val map = TreeMap<String, String>()
        if (query == null) {
            return map
        }
        try {
            val split = query.split("&".toRegex()).toTypedArray()
            for (splt in split) {
                val params = splt.split("=".toRegex()).toTypedArray()
                if (params.size == 2) {
                    if (decode) {
                        map[decodeParam(params[0])] = decodeParam(params[1])
                    } else {
                        map[params[0]] = params[1]
                    }
                } else if (!TextUtils.isEmpty(params[0])) {
                    if (decode) {
                        map[decodeParam(params[0])] = ""
                    } else {
                        map[params[0]] = ""
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return map
    }

    fun parseUriQuery(uri: URI, decode: Boolean): TreeMap<String, String> = parseQuery(uri.rawQuery, decode)

    /**
     * Takes the form encoding and rewrites '*' to %2A, '+' to %20 and %7E back to '~'. For
     * example, "a b*~" form-encodes to "a+b*%7E" and comes out as "a%20b%2A~".
     */
    fun encodeForOAuth(value: String?): String {
        if (value == null) return ""
        val builder = StringBuilder()
        val encoded = encode(value)
        val length = encoded.length
        var i = 0
        while (i < length) {
            val c = encoded[i]
            if (c == '*') {
                builder.append("%2A")
            } else if (c == '+') {
                builder.append("%20")
            } else if (c == '%' && i + 2 < length && encoded[i + 1] == '7' && encoded[i + 2] == 'E') {
                builder.append('~')
                i += 2
            } else {
                builder.append(c)
            }
            i++
        }
        return builder.toString()
    }

    fun encode(value: String?): String {
        if (value == null) return ""
        try {
            return URLEncoder.encode(value, ENCODING)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e.message, e)
        }
    }

}
