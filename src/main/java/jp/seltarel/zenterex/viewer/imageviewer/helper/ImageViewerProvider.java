package jp.seltarel.zenterex.viewer.imageviewer.helper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.lingala.zip4j.core.ZipFile;

import app.productpreview.ProductPreviewResponse;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.viewer.util.fileManager.FileManagerUtil;

public class ImageViewerProvider extends ContentProvider {//For zip/image stream provider authority
	private static final String LOG_TAG = "ImageViewerProvider";

	/*
	 * INTERFACES METHODS
	 */

	public static final String CONTENT_URI_PREFIX = "content://jp.seltarel.zenterex.viewer";

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		LogUtil.logMessage(LOG_TAG + " delete");
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * Create a pipe and a pass it off to a background thread to pipe the
	 * bytes from the zip entry.
	 * @see android.content.ContentProvider#openFile(Uri, String)
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ParcelFileDescriptor ret = openPipeForUri(uri);

		if (ret == null) {
			throw new FileNotFoundException();
		}

		return ret;
	}

	/*
	 * PRIVATES METHODS
	 */

	/**
	 * Determine the zip password based on the product and episode ids in the path.
	 * @param fileName
	 * @return null if the password couldn't be resolved.
	 */
	@Nullable
	private String resolvePassword(String fileName) {
		try {
            String[] product_episode_id = fileName.split("/");
            long product_id  = Long.valueOf(product_episode_id[product_episode_id.length-3]);
            long episode_id = Long.valueOf(product_episode_id[product_episode_id.length-2]);
            String download_password = "";

            if (episode_id == 0L) {
				ProductPreviewResponse product = AppGlobalApplication.getProductSummary(product_id);
				if (product != null) {
					download_password =  product.getEpisode().getDownloadPassword();
				}
            }
            else {
                download_password = AppGlobalApplication.getProductEpisode(episode_id).getViewerInfo().getPass();
            }

			return download_password;
        }
		catch (Exception e) {
            LogUtil.logException(e);
			return null;
        }
	}// end of resolvePassword




	/**
	 * Resolve the zip password and open a pipe for the zip file.
	 * @param uri
	 * @return a file descriptor, or null if the file couldn't be created
	 */
	private ParcelFileDescriptor openPipeForUri(Uri uri) throws FileNotFoundException {
		String cleanUri = Uri.decode(uri.getEncodedPath());

		String password = resolvePassword(cleanUri);

		return openPipeForZip(cleanUri, password);
	}// end of openPipeForUri

	/**
	 * Readable pipe for decompressed data
	 * @param filename
	 * @param password
	 * @return
	 */
	ParcelFileDescriptor openPipeForZip(final String filename, final String password) throws FileNotFoundException {
		// Create the pipe
		ParcelFileDescriptor[] pipe = null;

		try {
			pipe = ParcelFileDescriptor.createPipe();

			InputStream is = getZipInputStream(filename, password);

			if (is == null) {
				pipe[0].close();
				pipe[1].close();
				return null;
			}

			new PipeCopyThread(is, new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])).start();

		} catch (IOException e) {
			// handle the case where the pipe cannot be created
			return null;
		}// end of try-catch

		return pipe[0];
	}// end of openPipeForZip

	/**
	 * Get InputStream of zip file
	 * @param zip_file_name
	 * @param password
	 * @return
	 */
	public InputStream getZipInputStream(final String zip_file_name, final String password) {
		File file = null;
		try {
			ZipFile zipArchive = new ZipFile(zip_file_name);

			if (zipArchive.isEncrypted() && password != null && password.length() > 0) {
				zipArchive.setPassword(password);
			}

			String file_name = zip_file_name.substring(0, zip_file_name.indexOf(".zip"));
			file_name = file_name.substring(file_name.lastIndexOf('/')+1);

			InputStream is = zipArchive.getInputStream(zipArchive.getFileHeader(file_name));

			return is;
		} catch (Exception e) {
			try {
				FirebaseCrashlytics.getInstance().log("getZipInputStream exception : " + zip_file_name);
				file = new File(zip_file_name);

				FirebaseCrashlytics.getInstance().log("length : " + file.length());
				FirebaseCrashlytics.getInstance().log("exists : " + file.exists());

				if (file.exists()) {
					DataInputStream dis = null;
					int temp;
					int read_buffer_size = 1024 * 10;
					boolean maybe_html_error_message;
					StringBuilder sbHex = new StringBuilder();
					StringBuilder sbText = new StringBuilder();

					dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file), read_buffer_size));

					// Dump the head of the file; text is kept only if it starts like an HTML page
					maybe_html_error_message = false;
					try {
						for (int index = 0; (temp = dis.read()) != -1; index++) {
							if (index == 0 && temp == '<') {
								maybe_html_error_message = true;
							}

							sbHex.append(String.format("%02X", temp));
							if (maybe_html_error_message) sbText.append(String.format("%c", temp));

							if (index + 1 >= read_buffer_size) break;
						}// end of for
					} finally {
						dis.close();
					}

					if (sbHex.length() > 0) FirebaseCrashlytics.getInstance().log("hex : " + sbHex.toString());
					if (sbText.length() > 0) FirebaseCrashlytics.getInstance().log("text : " + sbText.toString());
				}
			} catch (Exception ee) {
				FirebaseCrashlytics.getInstance().log("inner exception:" + ee.getMessage());
			} finally {
				// Only cached pages, which the viewer fetches again, are deleted; downloaded episodes (under the internal user path) are kept.
				if (file != null && !zip_file_name.startsWith(FileManagerUtil.getInternalUserPath(getContext()) + "/")) {
					LogUtil.logMessage("ImageViewerProvider getZipInputStream finally file.delete");
					file.delete();
				}

				LogUtil.logException(e);
			}

			return null;
		}
	}// end of getZipInputStream

	@Override
	public boolean onCreate() { return false; }
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	static class PipeCopyThread extends Thread {
		static final int BUFFER_SIZE = 2048;

	    InputStream input;
	    OutputStream output;

	    PipeCopyThread(InputStream input, OutputStream output) {
	        this.input = input;
	        this.output = output;
	    }// end of constructor

		/**
		 * Output zip file
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			byte[] buf = new byte[BUFFER_SIZE];
			int len;

	        try {
	            while ((len = input.read(buf)) > 0) {
	                output.write(buf, 0, len);
	            }// end of while

	            output.flush();
	            output.close();
	        }
			catch (IOException e) {
	            LogUtil.logException(e);
	        } finally {
		        try {
		        	input.close();
		        }
				catch (IOException e) {
	                LogUtil.logException(e);
		        }
		        try {
		        	output.close();
		        }
				catch (IOException e) {
	                LogUtil.logException(e);
		        }
			}// end of try-catch
		}// end of run
	}// end of PipeCopyThread
}// end of class
