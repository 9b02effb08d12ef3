/*
 * The base for one URL-to-file download; a subclass supplies the actual transfer as
 * performRequest. It runs either asynchronously, where startAsync, startWithExecutor or restart
 * run performRequest in a DownloadTask and pass its result to finishDownload, or synchronously
 * through executeSync, which is what onStart uses when an OperationQueue runs the request. On
 * success finishDownload renames the temp file onto the target; on failure it deletes the temp
 * file unless resumable and retries while retryCount allows. Listener callbacks are made directly
 * in async mode or without a queue, and otherwise posted through the queue to the UI thread.
 */
package jp.seltarel.zenterex.net.download;

import android.os.AsyncTask;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import jp.seltarel.zenterex.util.LogUtil;

public abstract class DownloadRequest extends Operation {

	public static class NameValuePair {
		private final String name;
		private final String value;

		public NameValuePair(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Outcome of one attempt; finishDownload reads shouldRetry only when succeeded is false.
	 */
	public class DownloadResult {
		private boolean succeeded;
		private boolean shouldRetry;

		public DownloadResult(boolean succeed, boolean retry) {
			succeeded = succeed;
			shouldRetry = retry;
		}

		public boolean isSucceeded() {
			return succeeded;
		}

		public boolean shouldRetry() {
			return shouldRetry;
		}
	}

	/**
	 * Carries the retry flag for a deferred handleFailure; setRetry returns this so it can be
	 * posted in one expression.
	 */
	abstract class RetryAction implements Runnable {

		private boolean retry = true;

		public RetryAction setRetry(boolean retry) {
			this.retry = retry;
			return this;
		}

		public boolean isRetry() {
			return retry;
		}
	}

	/**
	 * Async worker for one attempt: doInBackground runs performRequest off the UI thread, and
	 * progress and the result come back on the UI thread through onProgressUpdate and
	 * onPostExecute.
	 */
	protected class DownloadTask extends AsyncTask<Void, Long, DownloadResult> {
		private boolean retrying;

		@Override
		protected DownloadResult doInBackground(Void... values) {
			// Retry attempts wait here, on the worker thread, rather than inside handleFailure.
			if (retrying) {
				sleepBeforeRetry();
			}

			LogUtil.debug(getClass().getSimpleName(), "get into doInBackground");
			return performRequest();
		}

		/**
		 * Meant for the worker thread; the value reaches onLengthReceived on the UI thread.
		 */
		public void reportProgress(long totalLength) {
			publishProgress(totalLength);
		}

		@Override
		protected void onPostExecute(DownloadResult result) {
			super.onPostExecute(result);
			finishDownload(result.isSucceeded(), result.shouldRetry());
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);

			long downloaded = values[0].longValue();
			onLengthReceived(downloaded);
		}

		public void setRetrying(boolean retry) {
			this.retrying = retry;
		}
	}

	private class RetryRunnable extends RetryAction {

		@Override
		public void run() {
			handleFailure(isRetry());
		}
	}



	protected HashMap<String, String> headers;

	protected URL url;

	protected File file;

	protected File tempFile;

	protected DownloadListener listener;

	protected List<NameValuePair> params;

	protected boolean validateSelfSigned;

	protected String contentType;

	protected int expectedSize = -1;

	protected int responseCode;

	protected String statusText = "";

	protected boolean asyncMode = false;

	/**
	 * Counts attempts left, not retries: each start decrements it first, so the default of 3
	 * allows three attempts in all (3 to 2, 2 to 1, 1 to 0) before failure is reported.
	 */
	protected int retryCount = 3;

	protected int connectTimeout = 10000;

	protected int readTimeout = 300000;

	protected Object userData;

	@Deprecated
	protected boolean fixed = false;

	protected boolean resumable = false;

	/**
	 * True from a start until handleFailure or handleFinished; any start while it is true is
	 * refused.
	 */
	protected boolean running = false;

	protected long totalLength = 0;

	protected long downloadedLength = 0;

	protected DownloadTask currentTask = null;

	protected long retryWaitMillis = 0;


	private static final int STATE_INIT = 1;


	/**
	 * Executor from the first startWithExecutor call, kept so that restart, which passes none,
	 * retries on the same executor.
	 */
	private Executor executor = null;

	private Runnable emptyFinishRunnable = new Runnable() {
		@Override
		public void run() {
			notifyEmptyResponse();
		}
	};

	private Runnable progressRunnable = new Runnable() {
			@Override
			public void run() {
				notifyProgress();
			}
		};

	private Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			handleFinished();
		}
	};

	private RetryAction retryAction = new RetryRunnable();

	public DownloadRequest(String urlString, DownloadListener listener) {
		super(listener);
		setListener(listener);
		setUrlString(urlString);
	}

	public DownloadRequest(String urlString, String filePath, DownloadListener listener) {
		super(listener);
		setListener(listener);
		setUrlString(urlString);
		setFilePath(filePath);
	}

	public DownloadRequest(URL url, File file, DownloadListener listener) {
		super(listener);
		setListener(listener);
		setUrl(url);
		setFile(file);
	}

	public DownloadRequest(URL url, String filePath, DownloadListener listener) {
		super(listener);
		setListener(listener);
		setUrl(url);
		setFilePath(filePath);
	}

	public DownloadRequest(String urlString, File file, DownloadListener listener) {
		super(listener);
		setListener(listener);
		setUrlString(urlString);
		setFile(file);
	}


	public DownloadRequest(String urlString, String filePath) {
		super(null);
		setUrlString(urlString);
		setFilePath(filePath);
	}

	public DownloadRequest(URL url, File file) {
		super(null);
		setUrl(url);
		setFile(file);
	}

	public DownloadRequest(URL url, String filePath) {
		super(null);
		setUrl(url);
		setFilePath(filePath);
	}

	public DownloadRequest(String urlString, File file) {
		super(null);
		setUrlString(urlString);
		setFile(file);
	}


	private boolean isRunning() {
		return running;
	}

	/**
	 * Ends a failed attempt. The isFinished guard keeps repeated calls silent after the request
	 * has finished. With retry set and attempts left, an async request starts again through
	 * restart, and a sync one sleeps and then reruns executeSync on the same thread. Otherwise the
	 * request is marked cancelled or finished and onFailed is sent.
	 */
	private void handleFailure(boolean retry) {
		if (isFinished()) {
			return;
		}
		if (url != null) {
			LogUtil.debug("jdoe_request", "failed : " + url.toString());
		}

		// Must come before the retry, since both restart and executeSync refuse to start while
		// running is true.
		this.setRunning(false);

		if (retry) {
			if (retryCount > 0) {
				LogUtil.debug(getClass().getSimpleName(), "retry - " + retryCount);
				if (isAsync()) {
					restart(true);
				} else {
					sleepBeforeRetry();

					executeSync();
					
				}
				return;
			}
		}

		if (isCancelled()) {
			markCancelled();
		} else {
			markFinished();
		}

		if (this.listener != null) {
			this.listener.onFailed(this);
		}
	}

	/**
	 * Marks the request finished, or cancelled if cancel was called meanwhile, and reports
	 * onFinished in both cases unless it had already finished.
	 */
	private void handleFinished() {
		LogUtil.debug(getClass().getSimpleName(), "downloadFinished. url:" + this.url.toString());
		if (isFinished()) {
			return;
		}

		this.setRunning(false);

		if (isCancelled()) {
			markCancelled();
		} else {
			markFinished();
		}

		LogUtil.debug(getClass().getSimpleName(), "DownloadListener : " + this.listener);

		if (this.listener != null) {
			this.listener.onFinished(this);
		}
	}

	private void notifyProgress() {
		if (this.listener != null) {
			// Fraction done: 512 of 2048 gives 0.25. onLengthReceived calls this only when
			// totalLength is positive.
			this.listener.onProgress(this, (float)downloadedLength / totalLength);
		}
	}


	private void notifyEmptyResponse() {
		if (this.listener != null) {
			this.listener.onEmptyResponse(this);
		}
	}

	private void resetProgress() {
		statusText = "";
		totalLength = 0;
		downloadedLength = 0;
	}

	/**
	 * A directory is ignored, and a null file throws inside the try and is only logged; in both
	 * cases file and tempFile keep their previous values. The temp file is a sibling path with a
	 * fixed suffix.
	 */
	private void setFile(File file) {
		try {
			if (file.isDirectory()) {
				return;
			}
		} catch (Exception e) {
			LogUtil.error(getClass().getSimpleName(), "setFile Exception", e);
			return;
		}
		this.file = file;

		this.tempFile = new File(file.getPath() + ".temp.xyz");
	}

	private void setFilePath(String filePath) {
		setFile(new File(filePath));
	}

	private void setRunning(boolean onConnection) {
		running = onConnection;
	}

	/**
	 * A malformed URL is only logged; url then stays null and startInternal refuses to run.
	 */
	private void setUrlString(String urlString) {
		try {
			setUrl(new URL(urlString));
		} catch (MalformedURLException e) {
			LogUtil.error(getClass().getSimpleName(), "invalid url");
		}
	}

	private void setUrl(URL url) {
		LogUtil.debug(getClass().getSimpleName(), "KCHttpRequest.setURL:" + url.toString());
		this.url = url;
	}

	/**
	 * Waits retryWaitMillis before a retry, but not on the main thread, not when the wait is zero
	 * or less, and not after cancellation.
	 */
	private void sleepBeforeRetry() {
		if (!MainThreadChecker.isMainThread() && retryWaitMillis > 0) {
			try {
				if (!isCancelled()) {
					LogUtil.debug("jdoe_request", "UI Thread ? : " + Boolean.toString(MainThreadChecker.isMainThread()) + ", sleeping!!" + this.retryCount + ", 0, " + this.url.toString());
					Thread.sleep(retryWaitMillis / 1);
				}
			} catch (Exception e) {
				LogUtil.error("jdoe_request", "sleep test", e);
			}
		}
	}

	public abstract DownloadResult performRequest();

	/**
	 * Starts one async attempt. Returns false with no side effects when url is null or an attempt
	 * is running. Otherwise it resets progress, switches to async mode and uses up one attempt. It
	 * then runs a new DownloadTask on exec, or else on the executor kept from an earlier call, or
	 * else on the default AsyncTask executor.
	 */
	public boolean startInternal(Executor exec, boolean retrying) {
		if (this.url == null) {
			return false;
		}

		if (this.isRunning()) {
			return false;
		}

		this.setRunning(true);
		resetProgress();

		this.setAsync(true);
		--retryCount;

		currentTask = new DownloadTask();
		currentTask.setRetrying(retrying);
		if (exec != null || this.executor != null) {
			if (exec != null) {
				this.executor = exec;
			}
			currentTask.executeOnExecutor(this.executor);
		} else {
			currentTask.execute();
		}
		
		LogUtil.debug(getClass().getSimpleName(), "start!!!");
		return true;
	}

	public boolean restart(boolean retrying) {
		return startInternal(null, retrying);
	}

	/**
	 * In sync mode ends the attempt as a failure without retry; in async mode does nothing,
	 * leaving the result to DownloadTask.onPostExecute.
	 */
	protected void failIfSync() {
		if (!isAsync()) {
			finishDownload(false, false);
		}
	}

	/**
	 * Keeps the partial temp file when the request is resumable.
	 */
	protected void deleteTempFile() {
		if (this.tempFile == null) {
			return;
		}

		if (isResumable() == false) {
			if (this.tempFile.exists()) {
				LogUtil.trace("KCHttpRequest deleteTempFile");
				this.tempFile.delete();
			}
		}
	}

	protected void deleteTempFileUnlessAppending(boolean appending) {
		if (this.tempFile == null) {
			return;
		}

		if (appending == false) {
			if (this.tempFile.exists()) {
				LogUtil.trace("KCHttpRequest deleteTempFile isAppending");
				this.tempFile.delete();
			}
		}
	}

	/**
	 * When called from DownloadTask.onPostExecute it is already on the UI thread, so async
	 * callbacks run directly. A sync request under a queue runs on the queue's worker thread and
	 * posts them through postOrRun instead.
	 */
	protected void finishDownload(boolean result, boolean retry) {
		LogUtil.debug(getClass().getSimpleName(), "finishDownload. result: " + result + ", retry :" + retry);
		if (result) {
			if (this.file != null && this.tempFile != null) {
				// If the rename does not replace the existing target, the target is removed and
				// the rename is tried again. A failed rename is reported and ends as failed.
				boolean resultrename = this.tempFile.renameTo(this.file);
				if (!resultrename && this.file.exists()) {
					LogUtil.trace("KCHttpRequest finishDownload mFile.delete(), mFile.getPath():" + this.file.getPath());
					this.file.delete();
					resultrename = this.tempFile.renameTo(this.file);
				}

				if (!resultrename) {
					com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("finishDownload renameTo result is false " + this.file.getPath());
					finishDownload(false, false);
					return;
				}
			}

			if (isAsync() || getQueue() == null) {
				handleFinished();
				return;
			}

			postOrRun(finishRunnable);
		} else {
			deleteTempFile();

			// While a retry is wanted and attempts remain, failure is handled on the current
			// thread, so a sync retry starts right away.
			if (isAsync() || getQueue() == null || (retry && retryCount > 0)) {
				handleFailure(retry);
				return;
			}

			// The shared retryAction keeps only the latest flag, since setRetry overwrites it.
			postOrRun(retryAction.setRetry(retry));
		}
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public int getTimeout() {
		return connectTimeout;
	}

	public String getContentType() {
		return contentType;
	}

	public File getFile() {
		return file;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getStatusText() {
		return statusText;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public long getRetryWaitMillis() {
		return retryWaitMillis;
	}

	public File getTempFile() {
		return tempFile;
	}

	public URL getUrl() {
		return url;
	}

	public Object getUserData() {
		return userData;
	}

	protected boolean isAsync() {
		return asyncMode;
	}

	public boolean isResumable() {
		return resumable;
	}

	@Deprecated
	public boolean isFixed() {
		return fixed;
	}

	@Override
	public void cancel() {
		super.cancel();
		retryCount = 0;
		
		if (!isRunning()) {
			handleFailure(false);

			if (getQueue() != null) {
				getQueue().cancelOperation(this);
			}
		}
	}

	public boolean isValidateSelfSigned() {
		return validateSelfSigned;
	}

	public void setAsync(boolean isAsyncMode) {
		asyncMode = isAsyncMode;
	}

	@Override
	public OperationListener getListener() {
		return listener;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public void setExpectedSize(int size) {
		this.expectedSize = size;
	}

	public void setConnectTimeout(int mTimeout) {
		this.connectTimeout = mTimeout;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setResumable(boolean isContinue) {
		this.resumable = isContinue;
	}

	/**
	 * OperationQueue calls start, and through it this method, on its background thread, so a
	 * queued request runs its transfer synchronously there.
	 */
	@Override
	protected void onStart() {
		executeSync();
	}

	public void setReadTimeout(int mReadTimeout) {
		this.readTimeout = mReadTimeout;
	}

	public void setRetryCount(int mRetryCount) {
		retryCount = mRetryCount;
	}

	public void setRetryWaitMillis(long retryWaitMillis) {
		this.retryWaitMillis = retryWaitMillis;
	}

	@Override
	public void setListener(OperationListener l) {
		// Any non-null listener that is not a DownloadListener throws ClassCastException here.
		listener = (DownloadListener) l;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public void setValidateSelfSigned(boolean validateSelfSignedCertification) {
		this.validateSelfSigned = validateSelfSignedCertification;
	}

	/**
	 * Runs one attempt on the calling thread and returns whether it succeeded; it returns false
	 * without running when an attempt is in progress. Unlike the async path, it does not call
	 * finishDownload itself.
	 */
	public boolean executeSync() {
		if (this.isRunning()) {
			return false;
		}

		this.setRunning(true);
		resetProgress();

		this.setAsync(false);
		--retryCount;

		DownloadResult result = performRequest();
		return result.isSucceeded();
	}

	/**
	 * Records the downloaded length and reports it. A length of 0 is reported as an empty response
	 * instead of progress. Nothing is reported while totalLength is unknown (0 or less), which
	 * also keeps notifyProgress from dividing by zero.
	 */
	protected void onLengthReceived(long length) {
		downloadedLength = length;
		if (length == 0) {
			if (isAsync() || getQueue() == null) {
				notifyEmptyResponse();
				return;
			}

			postOrRun(emptyFinishRunnable);
			return;

		}

		if (totalLength <= 0) {
			return;
		}

		if (isAsync() || getQueue() == null) {
			notifyProgress();
			return;
		} 

		postOrRun(progressRunnable);
	}

	public void addHeader(String key, String value) {
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put(key, value);
	}

	public boolean startAsync() {
		return startInternal(null, false);
	}

	public boolean startWithExecutor(Executor exec) {
		return startInternal(exec, false);
	}
}
