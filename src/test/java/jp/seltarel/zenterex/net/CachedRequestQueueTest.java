/*
 * Checks that CachedRequestQueue tracks added Volley requests by the tag name from TaggedRequest:
 * it can tell whether a live request carries a tag and cancel only the requests with that tag. The
 * queue is never started, so the added requests are not dispatched and stay queued while the
 * checks run.
 */
package jp.seltarel.zenterex.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedRequestQueueTest {

    /**
     * A minimal request whose tag the constructor sets through createRequest, which here stores
     * the given string as the tag and returns the request itself.
     */
    private static class Tagged extends Request<Object> implements TaggedRequest {
        private String tagName;

        Tagged(String tagName) {
            // The URL ends with the tag, but the queue's lookups go by getTagName, not by the URL.
            super(Method.GET, "https://api.comicapp.example/api/" + tagName, null);
            createRequest(tagName);
        }

        @Override
        public Request<?> createRequest(String url) {
            tagName = url;
            return this;
        }

        @Override
        public String getTagName() {
            return tagName;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            return null;
        }

        @Override
        protected void deliverResponse(Object response) {
        }
    }

    @Test
    public void tagLookupSeesOnlyLiveRequestsAndCancelHitsOnlyTheNamedTag() {
        CachedRequestQueue queue = new CachedRequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        Tagged first = new Tagged("A");
        Tagged other = new Tagged("B");
        queue.add(first);
        queue.add(other);

        assertTrue(queue.hasActiveRequestWithTag("A"));
        // A null tag matches no request even while requests are queued.
        assertFalse(queue.hasActiveRequestWithTag(null));

        // Cancels A only; the asserts then check that B is untouched and that a cancelled request
        // no longer counts as active.
        queue.cancelRequestsByTag("A");

        assertTrue(first.isCanceled());
        assertFalse(other.isCanceled());
        assertFalse(queue.hasActiveRequestWithTag("A"));
        assertTrue(queue.hasActiveRequestWithTag("B"));
    }
}
