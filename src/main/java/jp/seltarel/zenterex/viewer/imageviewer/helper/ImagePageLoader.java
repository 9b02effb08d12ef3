/*
 * Queues page image downloads with the shared DownloadManager3 and passes their outcomes to a
 * weakly held PageLoadListener. startDownload and startTrackedDownload each build a resumable
 * FileDownloadTask with two retries and 5-second timeouts, then register it with this loader as
 * owner, so cancelDownloads and resumeDownloads act on every task it added. Pages that were opened
 * before but are not loaded yet get a timestamped query parameter and a negated priority. Requests
 * passed to the failure callback are kept in activeRequests until cancelActiveRequests cancels and
 * clears them. setListener must be called before any download reports back.
 */
package jp.seltarel.zenterex.viewer.imageviewer.helper;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import jp.seltarel.zenterex.net.download.DownloadListener;
import jp.seltarel.zenterex.net.download.DownloadManager3;
import jp.seltarel.zenterex.net.download.DownloadRequest;
import jp.seltarel.zenterex.net.download.FileDownloadTask;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.product.PageImage;

public class ImagePageLoader {

    /**
     * Callbacks a viewer receives for pages queued through this loader.
     */
    public interface PageLoadListener {
        void onPageStarted(PageImage image);
        void onPageFailed(PageImage image);
        void onAllFinished();
    }

    /**
     * Retry count and timeouts applied to every task built by createDownloadTask.
     */
    final int maxRetryCount = 2;
    final int connectTimeoutMs = 5000;
    final int readTimeoutMs = 5000;

    /**
     * Shared by the download callbacks and cancelActiveRequests, which both lock on this list
     * before touching it.
     */
    final ArrayList<DownloadRequest> activeRequests;
    private String saveDirectory;
    /**
     * Held weakly so the loader does not keep the listener alive; once it is collected, get()
     * returns null and callbacks do nothing.
     */
    WeakReference<PageLoadListener> listener;

    public ImagePageLoader(String saveDirectory) {
        this.saveDirectory = saveDirectory;
        activeRequests = new ArrayList<DownloadRequest>();
    }

    private FileDownloadTask createDownloadTask(PageImage image) {
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onFailed(DownloadRequest downloader) {
                // Reads the listener at callback time rather than when the task is built, so the
                // latest setListener value is used.
                PageLoadListener l = ImagePageLoader.this.listener.get();
                if (l != null) {
                    // Locks the same monitor as cancelActiveRequests so adding and clearing cannot
                    // interleave.
                    synchronized (activeRequests) {
                        activeRequests.add(downloader);
                    }
                    l.onPageStarted((PageImage) downloader.getUserData());
                }
            }

            @Override
            public void onFinished(DownloadRequest downloader) {
                PageLoadListener l = ImagePageLoader.this.listener.get();
                if (l != null) {
                    l.onPageFailed((PageImage) downloader.getUserData());
                }
            }

            @Override
            public void onProgress(DownloadRequest downloader, float progress) {
                super.onProgress(downloader, progress);
            }

            @Override
            public void onEmptyResponse(DownloadRequest downloader) {
                PageLoadListener l = ImagePageLoader.this.listener.get();
                if (l != null) l.onAllFinished();
            }
        };
        // The target path is plain concatenation, so saveDirectory must end with a separator, e.g.
        // "/cache/" + "p1.jpg" gives "/cache/p1.jpg".
        FileDownloadTask task = new FileDownloadTask(appendCacheBuster(image), saveDirectory + image.getImageFileName(), listener);
        task.setResumable(true);
        task.setRetryCount(maxRetryCount);
        task.setConnectTimeout(connectTimeoutMs);
        task.setReadTimeout(readTimeoutMs);
        // Stores the page so each callback can cast getUserData() back to PageImage.
        task.setUserData(image);
        return task;
    }

    /**
     * Negate the order value for the page to download immediately
     *
     * @param image Page to be downloaded
     * @return Order value for initial download
     */
    private int getDownloadPriority(PageImage image) {
        // For a page with order value 5 that needs cache busting the priority becomes -5; other
        // pages keep 5.
        if (shouldBustCache(image)) {
            return image.getOrderValue() * -1;
        } else {
            return image.getOrderValue();
        }
    }

    /**
     * Append a parameter to a URI to bypass the cache
     *
     * @param image Target image
     * @return Modified image URL
     */
    private String appendCacheBuster(PageImage image) {
        String imageUrl = image.getImageUrl();

        if (shouldBustCache(image)) {
            try {
                URI uri = new URI(imageUrl);
                String oldQuery = uri.getQuery(); //현재 쿼리스트링 파라메터를 읽어들이고
                // With an existing query "x=1" the result is "x=1&_nocache_zenterex_=<millis>";
                // with no query it is just the new parameter.
                oldQuery = (oldQuery == null ? "" : oldQuery + "&");
                String newQuery = oldQuery + "_nocache_zenterex_=" + System.currentTimeMillis(); //새로운 파라메터를 만들어 기존 파라메터와 병행해줌.

                // The seven-argument constructor re-quotes any characters the decoded parts need,
                // so the rebuilt URI stays valid.
                uri = new URI(
                        uri.getScheme(),
                        uri.getUserInfo(),
                        uri.getHost(),
                        uri.getPort(),
                        uri.getPath(),
                        newQuery,
                        uri.getFragment());//URI를 다시 만들어주고

                imageUrl = uri.toString();//URI 내용을 복사해 넣어줌
            } catch (URISyntaxException e) {
                // On a parse error the URL is logged and returned unchanged, so the download still
                // proceeds without the parameter.
                LogUtil.logException(e);
            }
        }

        return imageUrl;
    }

    /**
     * Whether a page that was opened before but is not loaded yet should bypass the cache
     *
     * @param image Target image
     * @return true if the cache should be bypassed
     */
    private boolean shouldBustCache(PageImage image) {
        // A null page gives false; an unloaded page with an open count of 1 or more gives true.
        return (image != null) && (!image.isLoaded()) && (image.getOpenCount() > 0);
    }

    /**
     * Adds a download task to DownloadManager3
     *
     * @param image Page to download
     */
    public void startDownload(PageImage image) {
        // Pages with no URL or no file name are skipped without any callback.
        if (image != null && image.getImageUrl() != null && image.getImageFileName() != null) {
            FileDownloadTask task = createDownloadTask(image);
            DownloadManager3.getInstance().addTask(this, getDownloadPriority(image), task);
        }
    }

    /**
     * Adds a download task to DownloadManager3 together with its listener
     *
     * @param image Page to download
     */
    public void startTrackedDownload(PageImage image) {
        if (image != null && image.getImageUrl() != null && image.getImageFileName() != null) {
            DownloadRequest request = createDownloadTask(image);
            // Also passes the request's own listener to the manager along with the task.
            DownloadManager3.getInstance().addTaskWithListener(this, getDownloadPriority(image), request, request.getListener());
        }
    }

    public void cancelDownloads() {
        DownloadManager3.getInstance().cancelTasks(this);
    }

    public void resumeDownloads() {
        DownloadManager3.getInstance().resumeTasks(this);
    }

    public void cancelActiveRequests() {
        synchronized (activeRequests) {
            // Cancels each tracked request while holding the lock, then clears the list so none is
            // cancelled twice.
            for (DownloadRequest request : activeRequests) {
                DownloadManager3.getInstance().cancelTask(this, request);
            }
            activeRequests.clear();
        }
    }

    public void setListener(PageLoadListener listener) {
        this.listener = new WeakReference<PageLoadListener>(listener);
    }
}
