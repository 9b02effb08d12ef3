/*
 * A Volley JSON request that sends a Map of parameters as form-encoded body, or as one raw string,
 * instead of a JSON body. It holds an optional tag for grouped cancellation and an optional
 * RequestFuture that receives the same outcome as the listeners. Responses whose "status" field is
 * one of three token codes are held back from the listener, and an attached future gets an error
 * instead. A future from createFuture must be attached before the result arrives to receive it.
 */
package jp.seltarel.zenterex.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import jp.seltarel.zenterex.util.LogUtil;

import org.json.JSONObject;

/**
 * InputStream 형이 아닌 Param 형태를 활용하기 위한 JSON Object Request 클래스
 */
public class JsonParamsRequest extends JsonObjectRequest implements TaggedRequest {

    /**
     * Null with the first constructor, in which case getBody sends no body.
     */
    private Map<String, String> params = null;
    private RequestFuture<JSONObject> future = null;
    private String requestTag;

    public JsonParamsRequest(int method, String url,
                             Response.Listener listener,
                             Response.ErrorListener errorListener) {
        // The null JSON body passed to the parent is replaced in effect by the getBody override.
        super(method, url, (JSONObject) null, listener, errorListener);
    }

    public JsonParamsRequest(int method, String url,
                             Map<String, String> params,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, (JSONObject) null, listener, errorListener);
        this.params = params;
    }

    /* Body encoding function (for POST) */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {

            // A POST whose only key is "" sends that value as the raw body; e.g. {"": "{\"a\":1}"}
            // sends exactly {"a":1}.
            if (getMethod() == Request.Method.POST && params != null && params.size() == 1 && params.containsKey("")) {
                return params.get("").getBytes(paramsEncoding);
            }

            // Otherwise keys and values are URL-encoded and joined as key=value&, which leaves a
            // trailing "&"; e.g. {a: "1", b: "x y"} → "a=1&b=x+y&".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public Request<?> createRequest(String tag) {
        // Stores the group tag and returns this request for chaining; getTagName returns it, or
        // null if never set.
        this.requestTag = tag;
        return this;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        // Passes the failure to a future attached by createFuture as well as to the error
        // listener.
        if (future != null) {
            future.onErrorResponse(error);
        }
    }

    @Override
    public String getTagName() {
        return requestTag;
    }

    // 현재 실행중인 Request 의 결과를 얻기 위한 Future 를 생성
    public RequestFuture<JSONObject> createFuture() {
        // Each call replaces any earlier future, so only the last one receives the result.
        future = RequestFuture.newFuture();
        future.setRequest(this);
        return future;
    }

    @Override
    protected void deliverResponse(JSONObject response) {

        try {
            // A response without an integer "status" throws, is logged and then delivered
            // normally.
            int errorCode = response.getInt("status");
            if (errorCode == ZenterexApi.ErrorCode.TOKEN_NOT_FOUND.getCode()
                    || errorCode == ZenterexApi.ErrorCode.TOKEN_REFRESH.getCode()
                    || errorCode == ZenterexApi.ErrorCode.TOKEN_EXPIRED.getCode()
                    ) {

                // The listener does not receive these responses; a future from createFuture gets an error.
                if (future != null) {
                    future.onErrorResponse(new VolleyError("Token status: " + errorCode));
                }
                return; // 토큰 관련 상태는 결과를 전달하지 않음
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // Non-token statuses reach both the listener and any attached future.
        super.deliverResponse(response);
        if (future != null) {
            future.onResponse(response);
        }
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    @Override
    public byte[] getBody() {
        // A null or empty map gives no body at all.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * @return The content type for the request.
     */
    @Override
    public String getBodyContentType() {
        // This content type is sent even for the raw single-string body.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Returns a list of extra HTTP parameters to be used for a POST or PUT request.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
