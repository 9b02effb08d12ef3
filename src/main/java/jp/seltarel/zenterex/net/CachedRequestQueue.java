/*
 * Extends Volley's request queue with lookups over the requests it currently holds. The factory
 * chain builds a disk cache under the app cache directory and a network over a given or default
 * HTTP stack, then starts the queue. The constructor reaches the library's private in-flight set
 * by reflection, and the query methods walk that set under its lock to cancel or detect requests
 * by TaggedRequest name or by Volley tag.
 */
package jp.seltarel.zenterex.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

import jp.seltarel.zenterex.util.LogUtil;

public class CachedRequestQueue extends RequestQueue {
	private static final String CACHE_DIR_NAME = "volley";
	/**
	 * This is the base queue's own set object; it stays null if reflection fails, and then each
	 * lookup throws inside its try, logs, and acts as if nothing matched.
	 */
	Set<Request<?>> currentRequests;
	Field currentRequestsField = null;

	public CachedRequestQueue(final Cache cache, final Network network) {
		super(cache, network);

		try {
			// Volley keeps its in-flight requests in a private set; expose it for tag lookups
			currentRequestsField = RequestQueue.class.getDeclaredField("mCurrentRequests");
			currentRequestsField.setAccessible(true);

			currentRequests = (Set<Request<?>>)currentRequestsField.get(this);
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * A null stack and size -1 lead to a default HurlStack and a cache of the library's default
	 * size.
	 */
	public static CachedRequestQueue create(final Context context) {
		return createWithStack(context, null);
	}

	public static CachedRequestQueue createWithCacheSize(final Context context, int cacheSize) {
		return createWithStackAndCacheSize(context, null, cacheSize);
	}

	public static CachedRequestQueue createWithStack(final Context context, final HttpStack stack) {
		return createWithStackAndCacheSize(context, stack, -1);
	}

	/**
	 * A cacheSize above -1 is the cache limit in bytes, so 0 gives a zero-size cache, while -1 or
	 * less keeps DiskBasedCache's default size.
	 */
	public static CachedRequestQueue createWithStackAndCacheSize(final Context context, final HttpStack stack, final int cacheSize) {
		final File rootCache = new File(context.getCacheDir(), CACHE_DIR_NAME);
		try {
			final String portkey = context.getPackageName();
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(portkey, 0);
			final int cacheBuster = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {}

		final HttpStack stackToUse;
		if (stack == null) {
			stackToUse = new HurlStack();
		} else {
			stackToUse = stack;
		}

		final Network network = new BasicNetwork(stackToUse);
		final CachedRequestQueue queue;

		if (cacheSize > -1) {
			queue = new CachedRequestQueue(new DiskBasedCache(rootCache, cacheSize), network);
		} else {
			queue = new CachedRequestQueue(new DiskBasedCache(rootCache), network);
		}

		// The queue is returned already running, so callers only need to add requests.
		queue.start();
		return queue;
	}

	public void cancelRequestsByTag(final String tagName) {
		try {
			synchronized (currentRequests) {
				for (final Request<?> r : currentRequests) {
					// Only TaggedRequest instances are checked; a null tagName never matches, and
					// every request with the name is cancelled, not just the first.
					if (r instanceof TaggedRequest) {
						final String rName = ((TaggedRequest)r).getTagName();
						if (rName != null && rName.equals(tagName)) {
							r.cancel();
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	public boolean hasActiveRequestWithTag(final String tagName) {
		try {
			synchronized (currentRequests) {
				for (final Request<?> r : currentRequests) {
					// Cancelled requests are skipped, so right after cancelRequestsByTag this
					// returns false for that name.
					if (r instanceof TaggedRequest && !r.isCanceled()) {
						final String rName = ((TaggedRequest)r).getTagName();
						if (rName != null && rName.equals(tagName)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}

		return false;
	}

	/**
	 * Unlike the name lookup, this compares Volley's own request tag and covers requests of any
	 * type.
	 */
	public boolean hasActiveRequestForTag(final Object tag) {
		if (tag == null) {
			return false;
		}

		try {
			synchronized (currentRequests) {
				for (final Request<?> r : currentRequests) {
					if (!r.isCanceled() && tag.equals(r.getTag())) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}

		return false;
	}
}
