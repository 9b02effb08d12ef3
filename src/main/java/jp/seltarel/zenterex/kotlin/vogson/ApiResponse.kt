/*
 * A Gson model of a response envelope: a status code, the server response time, message fields and
 * an optional shop notice. The payload and raw JSON are assigned afterwards. Derived values are
 * computed lazily on first read. The component functions let callers destructure a response.
 */
package jp.seltarel.zenterex.kotlin.vogson

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale
import jp.seltarel.zenterex.kotlin.net.http.ResponseStatus
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.JsonVo
import app.model3.ValueObject

class ApiResponse<T : ValueObject>(
        @SerializedName("status") private val statusCode: Int = ResponseStatus.UNKNOWN.code,
        @SerializedName("response_time") val responseTime: String = "",
        @SerializedName("message") val message: String = "",
        @SerializedName("message_scheme") val messageScheme: String = "",
        @SerializedName("notice") val notice: ShopNotice? = null
) : ValueObject {
    /**
     * Being transient, the payload is skipped by Gson. It must be assigned before it is read, or
     * lateinit throws.
     */
    @Transient
    lateinit var data: T
    /**
     * Like data, reading this before it has been assigned throws.
     */
    lateinit var jsonString: String

    val status by lazy { ResponseStatus.fromCode(statusCode) }
    /**
     * If parsing throws, the error is logged and the result is null. The value is cached at first
     * read.
     */
    val responseTimeMs by lazy {
        try {
            createDateFormat().parse(responseTime)?.time
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }
    }

    // Destructuring order: status, data, responseTimeMs, message
    operator fun component1(): ResponseStatus = status

    /**
     * Throws if data has not been assigned yet.
     */
    operator fun component2(): T = data

    operator fun component3(): Long? = responseTimeMs

    operator fun component4(): String = message

    companion object {
        /**
         * Builds a new formatter on every call, so callers share no parser state. The pattern is
         * the shared JsonVo default in the device locale.
         */
        fun createDateFormat(): SimpleDateFormat {
            return SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING, Locale.getDefault())
        }
    }
}
