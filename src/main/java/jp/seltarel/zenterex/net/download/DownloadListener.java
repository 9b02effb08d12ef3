/*
 * Callback hooks for a DownloadRequest's failure, completion, progress and empty response; each
 * hook does nothing unless overridden.
 */
package jp.seltarel.zenterex.net.download;

public abstract class DownloadListener extends OperationListener {
	public void onFailed(DownloadRequest downloader) {}
	public void onFinished(DownloadRequest downloader) {}
	public void onProgress(DownloadRequest downloader, float progress) {}
	public void onEmptyResponse(DownloadRequest downloader) {}
}
