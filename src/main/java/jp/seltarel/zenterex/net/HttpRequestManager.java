/*
 * Sends JSON requests and loads images through Volley, with an in-memory bitmap cache next to a
 * disk-cached image queue. JSON calls run requestJsonWithTag → createJsonRequest, which builds a
 * JsonParamsRequest whose overridden hooks add headers, send failures to onConnectionError or
 * onNetworkError, and let a subclass replace response parsing. The request then goes on the cache
 * queue after its tag's cancel policy is applied. Image loads go through loadImageFull or
 * loadBitmapIntoViewSized, which use the view's tag or the bitmap cache to decide whether a result
 * still belongs to the view. Subclasses customise behaviour by overriding defaultHeaders,
 * parseCustomResponse and the two error hooks.
 */
package jp.seltarel.zenterex.net;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.util.LogUtil;

import org.json.JSONObject;

/**
 * 서버에 대해서 JSON Request 를 비롯한 이미지 캐시 제공
 */
public class HttpRequestManager implements Request.Method {

    /**
     * Charset for URL-encoding query values in appendQueryParams.
     */
    public static final String ENCODING = "UTF-8";
    /**
     * Image disk cache size in megabytes, used when the remote config value is zero or negative.
     */
    public static final int DEFAULT_CACHE_MB = 10;

    /**
     * Queue that carries every JSON request from requestJsonWithTag; it also tracks requests by
     * tag for the cancel policies.
     */
    public CachedRequestQueue cache = null;

    private RequestQueue queue = null;
    private RequestQueue imageQueue = null;
    /**
     * Serves loadImageFull, getImage and getImageSized; it takes network results from imageQueue
     * and in-memory hits from bitmapCache.
     */
    private ImageLoader imageLoader = null;
    /**
     * In-memory bitmap cache shared by imageLoader and by the background loaders, which read and
     * fill it directly under the plain URL key.
     */
    private LruImageCache bitmapCache = null;

    public HttpRequestManager() {
        cache = CachedRequestQueue.create(AppGlobalApplication.getApplicationInstance());

        Context context = AppGlobalApplication.getApplicationInstance();
        // Disk cache directory for the general queue, under the app cache directory.
        File cacheDir = new File(context.getCacheDir(), "volley");
        HttpStack httpStack = new HurlStack();
        BasicNetwork network = new BasicNetwork(httpStack);
        // The last argument gives this queue a single network dispatcher thread, so its requests
        // reach the network one at a time.
        queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 1);
        queue.start();

        bitmapCache = new LruImageCache();
        // The remote config value is in megabytes; a value of zero or less falls back to
        // DEFAULT_CACHE_MB.
        int diskCacheSize = FirebaseRemoteConfigManager.imageDiskCacheSize;
        if (diskCacheSize <= 0) diskCacheSize = DEFAULT_CACHE_MB;
        // Converts megabytes to bytes, e.g. 25 → 25 × 1024 × 1024 = 26,214,400 bytes.
        int maxCacheSize = diskCacheSize * 1024 * 1024;
        imageQueue = CachedRequestQueue.createWithCacheSize(AppGlobalApplication.getApplicationInstance(), maxCacheSize);
        imageLoader = new ImageLoader(imageQueue, bitmapCache);
    }

    // URL 에 접근하기 위해 필요한 Query 정보를 Rest-API 형태로 수행할 수 있도록 재구성함
    private JsonParamsRequest createJsonRequest(final int method, String url, final Map<String, String> params,
                                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // 외부에서 URL 을 직접 입력했을 경우 Get-그리고 Params 가 보내질 것이라 생각될 때 Query 형식으로 만듦
        String requestUrl = method == Request.Method.GET && params != null ? appendQueryParams(url, params) : url;
        // The anonymous subclass changes header, error and response handling for this one request
        // and reaches this manager through HttpRequestManager.this.
        JsonParamsRequest request = new JsonParamsRequest(method, requestUrl, params, listener, errorListener) {

            // Set by cancel() so that a network error arriving after cancellation yields null from
            // parseNetworkError and skips the error hooks and logging.
            boolean cancelled = false;

            @Override
            public void cancel() {
                super.cancel();
                cancelled = true;
            }

            // defaultHeaders builds a new map on each call, so it runs twice here; a subclass that
            // returns null falls back to Volley's base headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (HttpRequestManager.this.defaultHeaders() == null) {
                    return super.getHeaders();
                }
                return HttpRequestManager.this.defaultHeaders();
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                // 이미 Request 가 취소 된 상태라면 Error 를 돌려주지 않음
                if (cancelled)
                    return null;

                try {
                    // Requests tagged NoRetryTag or DownloadTag return the error straight away,
                    // with no logging and no call to either error hook.
                    if (getTag() instanceof ZenterexApi.NoRetryTag) {
                        return volleyError;
                    }

                    if (getTag() instanceof ZenterexApi.DownloadTag) {
                        return volleyError;
                    }

                    AppEnvironmentManager.isWifiConnected();

                    // Records the URL in the crash log before the exception is logged, so the
                    // report shows which request failed.
                    FirebaseCrashlytics.getInstance().log("request url : " + requestUrl);
                    LogUtil.logException(volleyError);

                    // The exact class is compared, not instanceof, so only these three types count
                    // as connection errors. Subclasses of them, and any other error, fall through
                    // to onNetworkError.
                    if (volleyError != null && volleyError.getClass().equals(NoConnectionError.class)) {
                        HttpRequestManager.this.onConnectionError();
                        return volleyError;
                    }

                    if (volleyError != null && volleyError.getClass().equals(TimeoutError.class)) {
                        HttpRequestManager.this.onConnectionError();
                        return volleyError;
                    }

                    if (volleyError != null && volleyError.getClass().equals(NetworkError.class)) {
                        HttpRequestManager.this.onConnectionError();
                        return volleyError;
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }

                // Reached for any other error type, or when the checks above threw.
                HttpRequestManager.this.onNetworkError();
                try {
                    // networkResponse is null when no HTTP response arrived; the resulting
                    // exception is caught and the message is logged without a status code.
                    LogUtil.logMessage(String.format("!!!!! Network Error - URL %s / Error Code - %d !!!!!", requestUrl.toString(), volleyError.networkResponse.statusCode));
                } catch (Exception e) {
                    LogUtil.logMessage(String.format("!!!!! Network Error - URL %s!!!!!", requestUrl.toString()));
                }
                return volleyError;
            }

            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                // A subclass may return its own Response; null means the normal JSON parsing of
                // JsonObjectRequest is used.
                Response customResponse = HttpRequestManager.this.parseCustomResponse(this, response);
                if (customResponse == null)
                    return super.parseNetworkResponse(response);
                else
                    return customResponse;
            }
        };

        // Responses are never stored in or read from the queue's HTTP cache.
        request.setShouldCache(false);
        // 10-second timeout with 0 retries, so a timed-out request fails once and comes back as
        // TimeoutError, which goes to onConnectionError.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }


    // URL 에 Params 를 Query 형식으로 붙임
    public String appendQueryParams(String originUrl, Map<String, String> params) {
        String queryUrl = originUrl;
        try {
            if (params != null) {
                for (String param : params.keySet()) {
                    String value = URLEncoder.encode(params.get(param), HttpRequestManager.ENCODING);
                    if (queryUrl.indexOf("?") == -1) {
                        queryUrl = queryUrl + "?" + param + "=" + value;
                    } else {
                        queryUrl = queryUrl + "&" + param + "=" + value;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError(e);
            // Any failure, such as a null value that URLEncoder cannot encode, makes the whole
            // result null rather than a partly built URL.
            queryUrl = null;
        }
        return queryUrl;
    }

    public boolean hasCachedBitmap(String url) {
        // Checks only the in-memory cache, under the plain URL key, not the disk cache of the
        // image queue.
        return bitmapCache.getBitmap(url) == null ? false : true;
    }

    public void cacheBitmap(String url, Bitmap bitmap) {
        bitmapCache.putBitmap(url, bitmap);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // 파생된 클래스에서 실제 네트워크 장애나 응답 시 장애에 따른 처리를 구현하고자할 경우에 사용 가능하도록
    // Protected 키워드를 사용함.
    ////////////////////////////////////////////////////////////////////////////////
    protected void onNetworkError() {
    }

    /**
     * Hooks for subclasses. Both are empty here, so on this base class failures only get logged.
     */
    protected void onConnectionError() {
    }

    /**
     * Returning null keeps the default JSON parsing; a non-null Response replaces it for that
     * request.
     */
    protected Response parseCustomResponse(JsonObjectRequest request, NetworkResponse response) {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Image Loader
    ////////////////////////////////////////////////////////////////////////////

    public static interface ImageCallback {
        /**
         * success is false when the bitmap is null, the view was rebound to another URL, or the
         * load failed. isImmediate is true when Volley answers during the get call itself.
         */
        public void onImageResult(boolean success, boolean isImmediate, Bitmap bitmap);
    }

    /**
     * The overloads below all delegate to loadImageFull; 0 for a resource id means "no
     * placeholder" and 0 for width or height means no size limit.
     */
    public ImageLoader.ImageContainer loadImage(String url, ImageView view) {
        return loadImageFull(url, view, 0, 0, 0, 0, false, false, null);
    }

    public ImageLoader.ImageContainer loadImage(String url, ImageView view, boolean isEnableAnimation) {
        return loadImageFull(url, view, 0, 0, 0, 0, isEnableAnimation, false, null);
    }


    public ImageLoader.ImageContainer loadImageWithPlaceholders(String url, ImageView view, final int defaultImageResId, final int errorImageResId) {
        return loadImageFull(url, view, defaultImageResId, errorImageResId, 0, 0, false, false, null);
    }

    public ImageLoader.ImageContainer loadImageWithSize(String url, final ImageView view, final int defaultImageResId, final int errorImageResId, int width, int height) {
        return loadImageFull(url, view, defaultImageResId, errorImageResId, width, height, false, false, null);
    }

    public ImageLoader.ImageContainer loadImageAnimated(String url, final ImageView view, final int defaultImageResId, final int errorImageResId, int width, int height, boolean isEnableAnimation) {
        return loadImageFull(url, view, defaultImageResId, errorImageResId, width, height, isEnableAnimation, false, null);
    }

    /**
     * Binds an image URL to an ImageView. A view reused for a newer URL ignores a late response
     * for the older one, and a cached image is shown without the fade-in unless
     * forceEnableAnimation is set. Returns Volley's container, which the caller can use to cancel.
     */
    public ImageLoader.ImageContainer loadImageFull(String pUrl, final ImageView view, final int defaultImageResId, final int errorImageResId, int width, int height, boolean isEnableAnimation, boolean forceEnableAnimation, final ImageCallback callback) {

        // A null URL becomes "", so the tag comparison in the listeners never compares against
        // null.
        final String url = (pUrl == null) ? "" : pUrl;

        // The view's tag records which URL it currently wants; the listeners compare it with their
        // own url to detect that the view was reused.
        view.setTag(url);
        if (defaultImageResId != 0)
            view.setImageResource(defaultImageResId);
        // Fade from 30% to full opacity over 200 ms; clearing the animation when it ends keeps it
        // from replaying later.
        Animation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(null);
            }
        });
        animation.setDuration(200);

        // Volley calls onResponse at once with a null bitmap when the image is not in memory, then
        // again when it arrives. So the placeholder is shown first and the callback may fire
        // twice, first with success false and isImmediate true.
        ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                boolean bSuccess = true;

                if (view.getTag().equals(url)) {
                    if (response.getBitmap() != null) {
                        view.setImageBitmap(response.getBitmap());
                    } else {
                        if (defaultImageResId != 0) {
                            view.setImageResource(defaultImageResId);
                        }
                        bSuccess = false;
                    }
                } else {
                    // The view now shows another URL, so this result is not drawn; the callback
                    // still receives the bitmap with success false.
                    bSuccess = false;
                    LogUtil.logFormatted("ImageLoader : cancelRequest\n[view.getTag]\n%s\n[Url]\n%s", view.getTag(), url);
                }

                Bitmap bitmap = null;
                if (response != null)
                    bitmap = response.getBitmap();

                if (callback != null) {
                    callback.onImageResult(bSuccess, isImmediate, bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error image replaces the placeholder only when one was given; the callback
                // always gets false and a null bitmap.
                if (errorImageResId != 0)
                    view.setImageResource(errorImageResId);
                if (callback != null) {
                    callback.onImageResult(false, false, null);
                }
            }
        };

        // Same as listener, but attaches the fade animation before setting the bitmap.
        ImageLoader.ImageListener animListener = new ImageLoader.ImageListener() {

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                boolean bSuccess = true;

                if (view.getTag().equals(url)) {
                    if (response.getBitmap() != null) {
                        view.setAnimation(animation);
                        view.setImageBitmap(response.getBitmap());
                    } else {
                        if (defaultImageResId != 0) {
                            view.setImageResource(defaultImageResId);
                        }
                        bSuccess = false;
                    }
                } else {
                    bSuccess = false;
                    LogUtil.logFormatted("ImageLoader : cancelRequest\n[view.getTag]\n%s\n[Url]\n%s", view.getTag(), url);
                }

                Bitmap bitmap = null;
                if (response != null)
                    bitmap = response.getBitmap();

                if (callback != null) {
                    callback.onImageResult(bSuccess, isImmediate, bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0)
                    view.setImageResource(errorImageResId);
                if (callback != null) {
                    callback.onImageResult(false, false, null);
                }
            }
        };

        // The cache check uses the same width and height as the request, so an image held in
        // memory at another size still counts as not cached.
        if (imageLoader.isCached(url, width, height)) {
            isEnableAnimation = false;
        }

        // forceEnableAnimation animates even cached images, because only isEnableAnimation is
        // cleared above.
        if (forceEnableAnimation || isEnableAnimation)
            return imageLoader.get(url, animListener, width, height);
        else
            return imageLoader.get(url, listener, width, height);
    }

    /**
     * Passes enableAnim as forceEnableAnimation, so the fade plays even for cached images.
     */
    public ImageLoader.ImageContainer loadImageForced(String url, final ImageView view, final int defaultImageResId, final int errorImageResId, boolean enableAnim) {
        return loadImageFull(url, view, defaultImageResId, errorImageResId, 0, 0, false, enableAnim, null);
    }

    /**
     * The same resource serves as placeholder and error image.
     */
    public ImageLoader.ImageContainer loadImageWithDefault(String url, final ImageView view, final int defaultImageResId, boolean isEnableAnimation) {
        return loadImageFull(url, view, defaultImageResId, defaultImageResId, 0, 0, isEnableAnimation, false, null);
    }

    public ImageLoader.ImageContainer loadImageOptionalAnimation(String url, final ImageView view, boolean isEnableAnimation) {
        return loadImageFull(url, view, 0, 0, 0, 0, isEnableAnimation, false, null);
    }

    public ImageLoader.ImageContainer loadImageAnimationForced(String url, final ImageView view, boolean isEnableAnimation, boolean forceEnableAnimation) {
        return loadImageFull(url, view, 0, 0, 0, 0, isEnableAnimation, forceEnableAnimation, null);
    }


    //////////////////////////////////////////////////////////////////////////////////
    //
    //  ImageRequest 를 생성해 이미지 큐에 추가
    //////////////////////////////////////////////////////////////////////////////////

    public ImageRequest createScaledImageRequest(String url,
                                                 ImageView.ScaleType scaleType,
                                                 Response.Listener<Bitmap> listener,
                                                 Response.ErrorListener errorListener) {
        // 0 × 0 means the decoded bitmap is not scaled down.
        return createImageRequest(url, listener, 0, 0, scaleType, errorListener);
    }


    /**
     * Queues the request at once on the disk-cached image queue and returns it so the caller can
     * cancel it; results bypass bitmapCache.
     */
    public ImageRequest createImageRequest(String url,
                                           Response.Listener<Bitmap> listener,
                                           int maxWidth,
                                           int maxHeight,
                                           ImageView.ScaleType scaleType,
                                           Response.ErrorListener errorListener) {
        // ARGB_8888 uses 4 bytes per pixel, e.g. 1080 × 1920 → about 8.3 MB.
        ImageRequest request = new ImageRequest(url, listener, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_8888, errorListener);
        imageQueue.add(request);
        return request;
    }

    /** 크기 제한 없이 FIT_CENTER 로 ImageRequest 를 생성 */
    public ImageRequest createFitImageRequest(String url,
                                              Response.Listener<Bitmap> listener,
                                              Response.ErrorListener errorListener) {
        return createImageRequest(url, listener, 0, 0, ImageView.ScaleType.FIT_CENTER, errorListener);
    }


    /**
     * Goes through the shared ImageLoader, so memory hits are answered at once and new results
     * fill bitmapCache.
     */
    public void getImageSized(String url, int width, int height, ImageLoader.ImageListener listener) {
        imageLoader.get(url, listener, width, height);
    }

    public void getImage(String url, ImageLoader.ImageListener listener) {
        imageLoader.get(url, listener);
    }


    ////////////////////////////////////////////////////////////////////////////
    //  Request
    ////////////////////////////////////////////////////////////////////////////

    // Request 가 속한 그룹에 대한 취소에 대한 정책을 정의함
    public enum CancelPolicy {
        NONE,           // 취소나 무시 등 그 어떤 처리도 하지 않은 디폴트 상태
        CANCEL_BEFORE,  // 같은 태그로 이전에 요청된 리퀘스트를 취소함
        IGNORE_AFTER    // 같은 태그의 리퀘스트가 살아있는 이상 이번 요청은 무시함
    }

    // Request 가 컨트롤 해야할 정책을 구분하기 위한 태그
    // * CancelPolicy 에 따라 Action 을 결정함
    // * tag 가 지정되지 않으면 해당 리퀘스트에 태그를 붙이지 않음
    public static class RequestTag {
        /**
         * A null tag leaves the request untagged, and cancel policies then have no named group to
         * act on.
         */
        public String tag;
        public CancelPolicy action;

        public RequestTag(String tag, CancelPolicy action) {
            this.tag = tag;
            this.action = action;
        }
    }

    /**
     * Shortcut with no tag, so CancelPolicy.NONE applies.
     */
    public JsonParamsRequest requestJson(int method,
                                         String url,
                                         final Map<String, String> params,
                                         Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {
        return requestJsonWithTag(method, url, params, listener, errorListener, null);
    }

    /**
     * Applies the tag's cancel policy, then builds the request and queues it. Returns the queued
     * request, or null when nothing was sent.
     */
    public JsonParamsRequest requestJsonWithTag(final int method,
                                                String url,
                                                final Map<String, String> params,
                                                Response.Listener<JSONObject> listener,
                                                Response.ErrorListener errorListener,
                                                RequestTag customRequestActionTag) {
        // While AppGlobalApplication.isRunning is true nothing is sent and null is returned, so
        // callers must handle a null result.
        if (AppGlobalApplication.isRunning == true)
            return null;

        if (customRequestActionTag == null) {
            customRequestActionTag = new RequestTag(null, CancelPolicy.NONE);
        }

        // IGNORE_AFTER keeps the earlier live request and drops this one before any request object
        // is built; e.g. a second tap while the first call is pending returns null.
        if (customRequestActionTag.action == CancelPolicy.IGNORE_AFTER &&
                cache.hasActiveRequestWithTag(customRequestActionTag.tag)) {
            LogUtil.logInfo("!!!!! [ Volley IGNORE_AFTER ] !!!!!\n" + customRequestActionTag.tag);
            return null;
        }

        JsonParamsRequest request = createJsonRequest(method, url, params, listener, errorListener);
        // Earlier requests are cancelled before the new one is tagged and queued, so the new
        // request is never cancelled here.
        if (customRequestActionTag.action == CancelPolicy.CANCEL_BEFORE) {
            cache.cancelRequestsByTag(customRequestActionTag.tag);
        }

        if (customRequestActionTag.tag != null) {
            request.createRequest(customRequestActionTag.tag);
        }
        // Adding to the queue starts the request; the listener gets its result later on Volley's
        // delivery thread.
        cache.add(request);

        return request;
    }

    /**
     * Memory cache measured in bytes of bitmap pixel data rather than entry count; least recently
     * used bitmaps are evicted first.
     */
    private class LruImageCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> lruCache;
        /**
         * Default limit of 16 MB, raised to 32 MB on devices with a larger normal heap.
         */
        private int maxSize = 1024 * 1024 * 16;

        public LruImageCache() {

            try {

                // The large-heap class is only logged; the limit depends on the normal memory
                // class alone.
                int largeMemoryClass = ((ActivityManager) AppGlobalApplication.getInstance().getSystemService(
                        Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
                int heapLimitSize = ((ActivityManager) AppGlobalApplication.getInstance().getSystemService(
                        Context.ACTIVITY_SERVICE)).getMemoryClass();

                LogUtil.logFormatted("[ HttpRequestImageBitmapCache ]  largeHeapSize : %d , heapLimitSize : %d", largeMemoryClass, heapLimitSize);

                // Memory class is in megabytes; e.g. 256 or more gives 32 MB, 192 keeps 16 MB. If
                // the lookup throws, the 16 MB default stays.
                if (heapLimitSize >= 256) {
                    maxSize = 1024 * 1024 * 32;
                }

            } catch (Exception e) {
                LogUtil.logException(e);
            }

            lruCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Bytes per row times rows; e.g. a 500 × 500 ARGB_8888 bitmap counts 2000 ×
                    // 500 = 1,000,000 bytes, so about 16 fit in 16 MB.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return lruCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            lruCache.put(url, bitmap);
        }
    }


    //////////////////////////////////////////////////////////////////////////////////
    //
    //  View 의 Background 를 Bitmap 을 통해 바꿀 수 있도록 코드를 작성함
    //
    //////////////////////////////////////////////////////////////////////////////////

    public void loadBitmapIntoView(String url, View view) {
        loadBitmapWithListener(url, view, null);
    }

    /**
     * Loads a bitmap bounded by width × height (0 means no limit) and sets it as the view's
     * background. The memory cache is checked first, and the result is cached under the plain URL.
     */
    public void loadBitmapIntoViewSized(final String url,
                                        final View view,
                                        int width,
                                        int height,
                                        Response.ErrorListener errorListener) {
        Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Bitmap response) {

                // A null bitmap leaves the current background unchanged.
                if (response == null) {
                    return;
                }

                BitmapDrawable bitmapDrawable = new BitmapDrawable(AppGlobalApplication.getApplicationInstance().getResources(), response);
                view.setBackground(bitmapDrawable);
                // The key has no size, so the first bitmap cached for a URL is reused for every
                // later request size.
                if (bitmapCache.getBitmap(url) == null)
                    bitmapCache.putBitmap(url, response);
            }
        };

        // A memory hit is applied synchronously on the calling thread, with no network request.
        if (bitmapCache.getBitmap(url) != null) {
            listener.onResponse(bitmapCache.getBitmap(url));
            return;
        }

        // No scale type is given to this ImageRequest constructor.
        ImageRequest request = new ImageRequest(url, listener, width, height, Bitmap.Config.ARGB_8888, errorListener);
        imageQueue.add(request);
    }

    public void loadBitmapWithWindow(String url, View view, WindowManager wm) {
        loadBitmapWithDisplay(url, view, wm, null);
    }

    public void loadBitmapWithDisplay(String url, View view, WindowManager wm, Response.ErrorListener errorListener) {
        // Limits decoding to the display size so a full-screen background is not decoded larger
        // than the screen.
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        loadBitmapIntoViewSized(url, view, size.x, size.y, errorListener);
    }

    /**
     * 0 × 0 loads the bitmap at full size.
     */
    public void loadBitmapWithListener(String url, View view, Response.ErrorListener errorListener) {
        loadBitmapIntoViewSized(url, view, 0, 0, errorListener);
    }

    /**
     * Returns null when the URL is not in the memory cache.
     */
    public Bitmap getCachedBitmap(String url) {
        return bitmapCache.getBitmap(url);
    }


    ////////////////////////////////////////////////////////////////////////////////
    // Request 마다 사용되는 기본 Header 정의
    ////////////////////////////////////////////////////////////////////////////////

    protected Map<String, String> defaultHeaders() {
        // A new map each call, so every request carries its own send time.
        Map<String, String> headers = new HashMap<String, String>();
        // Current time in epoch milliseconds, as decimal text.
        headers.put("REQUEST-TIME", Long.toString(Calendar.getInstance().getTimeInMillis()));
        return headers;
    }
}
