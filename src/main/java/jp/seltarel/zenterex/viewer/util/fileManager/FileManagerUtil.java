/*
 * Builds per-user storage paths under the app's external and internal files directories, deletes
 * and measures directory trees, reports free space, and decides whether an episode folder can be
 * used. The path helpers build on each other: episode or product paths extend the user path, which
 * is the files-dir root plus the user id from UserManager2, or "testUser" when that id is empty.
 * When the context, ids or mounted storage are missing, these getters return null, so callers must
 * null-check. isEpisodeCached combines getEpisodePath, ensureDirectory and getAvailableSpace.
 */
package jp.seltarel.zenterex.viewer.util.fileManager;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.util.LogUtil;

import androidx.annotation.Nullable;

public class FileManagerUtil {

	public static boolean isDirectoryPath(String path) throws IOException,
			NullPointerException {
		// A null path gives false instead of an exception, and a path that does not exist also
		// gives false because isDirectory is false.
		if(path != null){
			return new File(path).isDirectory();
		} else {
			return false;
		}
	}
	
	/**
	 * Deletes depth-first, removing children (recursing into subdirectories) before the directory
	 * itself, because File.delete fails on a non-empty directory. A failure is counted but does
	 * not stop the loop, so as much as possible is removed. The result is true only if every
	 * delete succeeded, and a null or nonexistent dir counts as success.
	 */
	public static boolean deleteFileTree(File dir) {
		if (dir != null) {
			int failCnt = 0;
			try {
				if (dir.exists()) {
					// listFiles returns null for a plain file or on an I/O error; then only
					// dir.delete runs, which removes a plain file.
					File[] fileArray = dir.listFiles();
					if (fileArray != null) {
						for (File file1 : fileArray) {
							boolean isDir = file1.isDirectory();
							if (isDir) { // directory
								if (!deleteFileTree(file1)) {
									++failCnt;
								}
							} else { // file
								boolean result = file1.delete();
								if (result) {
									LogUtil
											.logVerbose("FileManagerUtil deleteSlideFolder file1");
								} else {
									++failCnt;
								}
							}
						}
					}
					boolean result = dir.delete();
					if (result) {
						LogUtil
								.logVerbose("FileManagerUtil deleteSlideFolder file2");
					} else {
						++failCnt;
					}
				}
			} catch (Exception e) {
				// An exception counts as one failure, and any children after the one that threw
				// are not visited.
				++failCnt;
			}
			return failCnt > 0 ? false : true;
		}
		return true;
	}
	
	/**
	 * Same depth-first, keep-going deletion as deleteFileTree, but it takes a path, recurses
	 * through absolute paths and does not log.
	 */
	public static boolean deleteFileTreeAt(String path) {
		if(path != null) {
			int failCnt = 0;
			try {
				final File dir = new File(path);
				if (dir.exists()) {
					File[] fileArray = dir.listFiles();
					if (fileArray != null) {
						for (final File file1 : fileArray) {
							boolean result;
							boolean isDir = file1.isDirectory();
							if (isDir) { // directory
								if(!deleteFileTreeAt(file1.getAbsolutePath())) {
									++failCnt;
								}
							} else { // file
								result = file1.delete();
								if(!result) {
									++failCnt;
								}
							}
						}
					}
					boolean result = dir.delete();
					if(!result) {
						++failCnt;
					}
				}
			} catch (Exception e) {
				++failCnt;
			}
			return failCnt > 0 ? false : true;
		}
		return true;
	}
	
	/**
	 * Sums the lengths of files recursively; a null or non-directory argument gives 0. Example: a
	 * 10-byte file plus a subfolder holding a 5-byte file gives 15.
	 */
	public static long getFolderSize(File folder) throws Exception {
		long foldersize = 0;
		if (folder != null && folder.isDirectory()) {
			File[] filelist = folder.listFiles();
			for (int i = 0; i < filelist.length; i++) {
				if (filelist[i] != null) {
					if (filelist[i].isFile()) {
						foldersize += filelist[i].length();
					} else {
						foldersize += getFolderSize(filelist[i]);
					}
				}
			}
		}
		return foldersize;
	}

	/**
	 * Returns null when external storage is not mounted or has no files dir.
	 */
	public static String getExternalUserPath(Context context) {
		String _retObject = null;
		String rootPath = getExternalFilesDirPath(context);
		if (!TextUtils.isEmpty(rootPath)) {
			String zenterexId = UserManager2.getInstance().getUserId();
			if (TextUtils.isEmpty(zenterexId)) {
				zenterexId = "testUser";
			}
			_retObject = rootPath + "/" + zenterexId;
		}
		return _retObject;
	}

	/**
	 * Example: productId "12" and episode "34" give <externalFilesDir>/<userId>/12/34.
	 */
	public static String getEpisodePath(Context context, String productId,
			String product_episode_id) {
		String _retObject = null;
		if (context != null && !TextUtils.isEmpty(productId)
				&& !TextUtils.isEmpty(product_episode_id)) {
			try {
				String userPath = getExternalUserPath(context);
				if (userPath != null) {
					_retObject = userPath + "/" + productId + "/"
							+ product_episode_id;
				}
			} catch (NullPointerException e) {
				LogUtil
						.log("FileManagerUtil : getEpisodePath : exception :" + e.getMessage());
			}
		}
		return _retObject;
	}

	
	/**
	 * Returns free bytes on the volume holding the path, or -1 for null arguments, unmounted
	 * external storage, or a StatFs failure. Passing true for isAreadyCheckedIfMounted skips the
	 * mount check.
	 */
	public static double getAvailableSpace(Context context, String fileRepositoryPath, boolean isAreadyCheckedIfMounted) {
		if(context != null && fileRepositoryPath != null) {
			File fileRepository = null;
			try {
				if(!isAreadyCheckedIfMounted) {
					fileRepository = new File(fileRepositoryPath);
					String state = Environment.getExternalStorageState();
					if(!Environment.MEDIA_MOUNTED.equals(state)) {
						LogUtil.log("UserGlobalApplication: getExternalSDCardFreeSpace: Not mounted");
						return -1;
					}
				}
				StatFs stat = new StatFs(fileRepositoryPath);
				// Because availableBlocks is a double, the product is computed in double. Example:
				// 1000 blocks of 4096 bytes give 4,096,000.
				double availableBlocks = stat.getAvailableBlocksLong();
				long blockSize = stat.getBlockSizeLong();
				return availableBlocks * blockSize;
			} catch (Exception e) {
				LogUtil.logException(e);
				return -1;
			}
			
		}
		return -1;
	}
	
	public static String getExternalFilesDirPath(Context context) {
		String _retObject = null;
		if (context != null) {
			String state = Environment.getExternalStorageState();
			// getExternalFilesDir is only consulted when the state is MEDIA_MOUNTED, and it can
			// still return null.
			if (Environment.MEDIA_MOUNTED.equals(state)) { 
				File extFilesDirFile = context.getExternalFilesDir(null);
				if (extFilesDirFile != null) {
					_retObject = extFilesDirFile.getAbsolutePath();
				}
			}
		}
		return _retObject;

	}

	/**
	 * Internal counterpart of getEpisodePath: <filesDir>/<userId>/<productId>/<episodeId>.
	 */
	public static @Nullable String getInternalEpisodePath(Context context, String productId, String product_episode_id) {
		String _retObject = null;
		if (context != null && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(product_episode_id)) {
			try {
				String productPath = FileManagerUtil.getInternalProductPath(context, productId);
				if(productPath != null)
					_retObject = productPath + "/" + product_episode_id;
			} catch (NullPointerException exc) {
				LogUtil.logError(exc);
			}
		}
		return _retObject;
	}
	
	public static @Nullable String getInternalProductPath(Context context, String productId) {
		String _retObject = null;
		if(context != null && !TextUtils.isEmpty(productId)) {
			try {
				String userPath = FileManagerUtil.getInternalUserPath(context);
				if(userPath != null)
					_retObject = userPath + "/" + productId;
			} catch(NullPointerException exc) {
				LogUtil.logError(exc);
			}
		}
		return _retObject;
	}
	
	public static @Nullable String getInternalFilesDirPath(Context context) {
		if(context != null) {
			File internalFilesDir = context.getFilesDir();
			if(internalFilesDir != null) {
				return internalFilesDir.getAbsolutePath();
			} 
		}
		return null;
	 }
	
	public static @Nullable String getInternalUserPath(Context context) {
		 String _retObject = null;
		 String rootPath = FileManagerUtil.getInternalFilesDirPath(context);
			if (!TextUtils.isEmpty(rootPath)) {
				String zenterexId = UserManager2.getInstance().getUserId();
				if (TextUtils.isEmpty(zenterexId)) {
					zenterexId = "testUser";
				}
				_retObject = rootPath + "/" + zenterexId;
			}
		 return _retObject;
	 }
	
	/**
	 * Returns true when the episode directory exists or can be created and the volume holding it
	 * has more than 100 MiB free. ensureDirectory creates a missing directory, so a call can leave
	 * an empty folder behind.
	 */
	public static boolean isEpisodeCached(long product_id, long product_episode_id) {
		Context context = AppGlobalApplication.getInstance().getApplicationContext();
		String path = FileManagerUtil.getEpisodePath(context, Long.toString(product_id), Long.toString(product_episode_id));
		boolean exists = FileManagerUtil.ensureDirectory(path);
		if(!exists) {
			return false;
		} else {
			// the episode directory exists; also require enough free space
			double fileStorageAvailableBytes = FileManagerUtil.getAvailableSpace(context, path, false);
			if(fileStorageAvailableBytes > 0) {
				double lowSpaceThreshold = (double)1024*1024*100; // 100 MiB
				// The comparison is strict, so exactly 104,857,600 free bytes returns false.
				if(fileStorageAvailableBytes > lowSpaceThreshold) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Returns true if the path is already a directory or mkdirs created it. It returns false for
	 * null, when mkdirs fails (for example because the path is an existing file), or on any
	 * exception.
	 */
	public static boolean ensureDirectory(String path) {
		boolean result = false;
		if (path != null) {
			try {
				if (!FileManagerUtil.isDirectoryPath(path)) {
					result = new File(path).mkdirs();
				} else {
					result = true;
				}
			} catch (Exception exc) {
				// io/security exception
			}
		}
		return result;
	}
	
	

	/**
	 * Returns null for a null file, a non-directory, or an error.
	 */
	public static File[] listSubContents(File file) {
		 File[] _retObject = null;
		 if(file != null) {
			 try {
				 _retObject = file.listFiles();
			 } catch(Exception e) {
				 LogUtil.log("FileManagerUtil :  makeSubContentsList exception :" +  e.getMessage());
			 }
		 }
		 return _retObject;
	 }
	
	public static File[] listSubContents(String path) {
		 File[] _retObject = null;
		 // An empty string is treated like null and yields null.
		 if(!TextUtils.isEmpty(path)) {
			 try {
				 _retObject = (new File(path)).listFiles();
			 } catch(Exception e) {
				 LogUtil.log("FileManagerUtil :  makeSubContentsList exception :" +  e.getMessage());
			 }
		 }
		 return _retObject;
	 }

}
