/*
 * Builds a Volley request for a URL and names it for queue lookups.
 */
package jp.seltarel.zenterex.net;

import com.android.volley.Request;

interface TaggedRequest {
	Request<?> createRequest(String url);
	String getTagName();
}
