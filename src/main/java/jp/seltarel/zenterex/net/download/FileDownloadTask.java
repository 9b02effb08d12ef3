/*
 * Runs one blocking HTTP download and streams the body into a temp file or an in-memory buffer.
 * With a temp file, it resumes from the file's current length with a Range request when allowed.
 * Progress goes to onLengthReceived on a sync call or to currentTask.reportProgress on an async
 * one, and only sync calls also get finishDownload. Once the connection is attempted, the finally
 * block closes the streams and disconnects on every path, and each DownloadResult carries a
 * completion flag and an exception flag.
 */
package jp.seltarel.zenterex.net.download;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

public class FileDownloadTask extends DownloadRequest {
	/**
	 * When positive, this overrides the server's length for totalLength; -1 means Content-Length
	 * is used.
	 */
	private long userContentLength = -1;

	public FileDownloadTask (final String cloudFrontUrl, final String filePathWithName, final DownloadListener listener) {
		super(cloudFrontUrl, filePathWithName, listener);
	}

	public void setUserContentLength(long userContentLength) {
		this.userContentLength = userContentLength;
	}

	public long getUserContentLength() {
		return userContentLength;
	}

	@Override
	public DownloadResult performRequest() {
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream tempFileOutputStream = null;
		ByteArrayOutputStream baos = null;

		boolean isAppending = false;

		// flag 'isGzipCompressed' set if the response data is gzipped
		boolean isGzipCompressed = false;

		boolean error = false;

		if (isCancelled()) {
			failIfSync();
			return new DownloadResult(false, false);
		}

		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(readTimeout);
			connection.setConnectTimeout(connectTimeout);

			if (FirebaseRemoteConfigManager.viewerDownloaderKeepAlive) {
				connection.setRequestProperty("Connection", "keep-alive");
			} else {
				connection.setRequestProperty("Connection", "close");
			}

			// This asks for an uncompressed body; a gzip Content-Encoding is still checked below
			// in case the server compresses anyway.
			connection.setRequestProperty("Accept-Encoding", "identity");

			if (isResumable() && tempFile != null && tempFile.exists()) {
				FirebaseCrashlytics.getInstance()
						.log("startSyncDownload isDownloadContinuously");
				FirebaseCrashlytics.getInstance()
						.log(String.valueOf(tempFile));
				FirebaseCrashlytics.getInstance()
						.log(String.valueOf(tempFile.length()));
				// For example, a 5000-byte temp file sends "bytes=5000-", so only the rest is
				// fetched.
				connection.setRequestProperty("Range",
						"bytes=" + tempFile.length() + "-");
			}

			if (getContentType() != null) {
				connection.setRequestProperty("Content-Type", getContentType());
			}

			connection.setDoInput(true);

			final int statusCode = connection.getResponseCode();

			// Any 4xx or 5xx reply ends here. A 416 means the range start is not satisfiable, for
			// example when the temp file already spans the whole resource, so the temp file is
			// handed to the helper as not appendable.
			if (statusCode >= 400 && statusCode < 600) {

				FirebaseCrashlytics.getInstance()
						.log("startSyncDownload statusCode " + statusCode);
				if(tempFile != null) {
					FirebaseCrashlytics.getInstance()
							.log(String.valueOf(tempFile));
				}

				if (statusCode == 416 && tempFile != null) {
					deleteTempFileUnlessAppending(false);
				}

				if (!isAsync()) {
					finishDownload(false, false);
				}
				return new DownloadResult(false, false);
			}

			long current = 0;
			if (userContentLength > 0) {
				totalLength = userContentLength;
			} else {
				totalLength = connection.getContentLength();
			}

			// Content-Range appears only on a partial reply, so it is the sole signal that this
			// body continues the temp file.
			final String contentRangeHeader = connection.getHeaderField("Content-Range");
			if (contentRangeHeader != null) {
				isAppending = true;
			}

			// This is for diagnostics only: when the named header is missing or empty, every
			// header is logged as key:value pairs, and the inner catch keeps any failure here from
			// aborting the download.
			try {
				if (StringUtils.isNullOrEmpty(connection.getHeaderField("X-Kakao-crc32"))) {
					final Map<String, List<String>> headerFields = connection.getHeaderFields();
					final StringBuilder builder = new StringBuilder();
					for (final String key : headerFields.keySet()) {
						final List<String> values = headerFields.get(key);
						builder.append(key);
						builder.append(":");
						for (final String value : values) {
							builder.append(value);
							builder.append(",");
						}
					}
					FirebaseCrashlytics.getInstance()
							.log("invalid header " + builder);
					LogUtil.logException(new Exception("invalid header"));
				}
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			if ("gzip".equals(connection.getContentEncoding())) {
				FirebaseCrashlytics.getInstance()
						.log("isGzipCompressed " + url);
				isGzipCompressed = true;
			}

			if (AppConfig.IS_DEV) {
				LogUtil.logDebug("FILE DOWNLOAD URL : " + url.toString());
				final Set<String> fields = connection.getHeaderFields().keySet();
				for (final String f : fields) {
					LogUtil.logDebug("FILE DOWNLOAD HEADER FIELDS - " + f + ":" + connection.getHeaderField(f));
				}
			}

			// An unset size of -1 falls back to 1024, which sizes both the stream buffer and the
			// read buffer below.
			if (expectedSize == -1) {
				expectedSize = 1024;
			}

			if (isGzipCompressed) {
				// Input buffering
				in = new GZIPInputStream(connection.getInputStream(), expectedSize);
			} else {
				// Input buffering
				in = new BufferedInputStream(connection.getInputStream(), expectedSize);
			}

			if (file != null && tempFile != null) {
				LogUtil.logDebugWithTag(getClass().getSimpleName(), "file download start");

				// Ensure that the parent directory exists.
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				if (!tempFile.getParentFile().exists()) {
					tempFile.getParentFile().mkdirs();
				}

				// This runs before the length is read, so current reflects whatever the temp file
				// holds after this call.
				deleteTempFileUnlessAppending(isAppending);

				// On a ranged reply, Content-Length counts only the remaining bytes, so the
				// existing length is added: 5000 bytes on disk plus 3000 remaining gives
				// totalLength 8000, with progress starting at 5000.
				if (isResumable() && tempFile != null) {
					current = tempFile.length();
					if (userContentLength > 0) {
						totalLength = userContentLength;
					} else {
						totalLength += current;
					}
				}

				// The file is opened in append mode, so new bytes follow any kept partial data.
				tempFileOutputStream = new FileOutputStream(tempFile, true);
			}
			final int bufferSize = expectedSize;

			baos = new ByteArrayOutputStream();
			final byte[] buffer = new byte[bufferSize];
			int read;

			// The starting offset is reported before the first read, so a resumed download shows
			// its existing progress.
			if (!isAsync()) {
				onLengthReceived(current);
			} else if (currentTask != null) {
				currentTask.reportProgress(current);
			}

			while (true) {
				read = in.read(buffer);
				if (read == -1) {
					LogUtil.logDebugWithTag("DOWNLOAD_LOG", "COMP > " + current);
					break;
				}

				// This is checked after each read, so the chunk just read is dropped and the temp
				// file keeps only what was written before it.
				if (isCancelled()) {
					if(tempFile != null) {
						FirebaseCrashlytics.getInstance()
								.log("startSyncDownload isCancelled "
										+ tempFile);
					}
					LogUtil.logDebugWithTag("DOWNLOAD_LOG", "Cancelled!! > " + current);
					failIfSync();
					return new DownloadResult(false, false);
				}
				if (tempFileOutputStream != null)
					tempFileOutputStream.write(buffer, 0, read);
				else
					baos.write(buffer, 0, read);
				current += read;

				if (!isAsync()) {
					onLengthReceived(current);
				} else if (currentTask != null) {
					currentTask.reportProgress(current);
				}
			}

			// This holds the body text only when there was no file target; otherwise the buffer
			// received no bytes.
			statusText = baos.toString();
		} catch (final Exception e) {

			// Common network failures are expected and are not reported as exceptions; anything
			// else is logged.
			if(!(e instanceof UnknownHostException)
					&& !(e instanceof SocketTimeoutException)
					&& !(e instanceof ConnectException)
					&& !(e instanceof SocketException)
					&& !(e instanceof ProtocolException)) {

				LogUtil.logException(e);
			}

			error = true;

			if(tempFile != null) {
				FirebaseCrashlytics.getInstance()
						.log("startSyncDownload exception " + tempFile.getPath());
			}

			// If an appending gzip reply fails before the input stream exists, the temp file is
			// handed to the helper as not appendable.
			if (e instanceof IOException && in == null && isAppending && isGzipCompressed) {
				LogUtil.logError("e instanceof IOException && in == null && isAppending && isGzipCompressed");
				deleteTempFileUnlessAppending(false);
			}

			if (!isAsync()) {
				finishDownload(false, true);
			}

			return new DownloadResult(false, error);
		} finally {
			// An IOException while closing one stream skips the remaining closes, but disconnect
			// sits outside this try and always runs.
			try {
				if (tempFileOutputStream != null) {
					tempFileOutputStream.flush();
					tempFileOutputStream.close();
				}

				if (baos != null) {
					baos.flush();
					baos.close();
				}

				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
				LogUtil.logException(e);
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		// the download is only reported finished once the streams are closed
		if (!isAsync()) {
			finishDownload(true, false);
		}

		return new DownloadResult(true, false);
	}
}
