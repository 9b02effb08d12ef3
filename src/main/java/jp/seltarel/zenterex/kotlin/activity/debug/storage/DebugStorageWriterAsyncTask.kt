/*
 * Grows or shrinks one file in a directory in fixed one-megabyte chunks on a background coroutine,
 * and reports progress and the outcome to caller-supplied callbacks on the main thread. addData or
 * reduceData checks totalCount and the running flag under a lock, then launches a coroutine. The
 * coroutine runs onPreExecute, does the file work on the IO dispatcher, clears running and passes
 * the WriteResult to onPostExecute. cancel only sets a flag that each loop checks after a chunk,
 * so the chunk already in progress still completes.
 */
package jp.seltarel.zenterex.kotlin.activity.debug.storage

import android.system.ErrnoException
import android.system.OsConstants
import android.widget.Toast
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.SafeToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

class DebugStorageWriterAsyncTask(
    private val dir: File,
    private val garbageFileName: String,
    private val onPreExecute: () -> Unit,
    private val onProgressChanged: (progress: Int) -> Unit,
    private val onPostExecute: (result: WriteResult) -> Unit
) {
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes, the amount added or removed for each unit of totalCount.
     */
    private var chunkSize = 1 * 1024 * 1024
    private var cancelled = false

    /**
     * Number of chunks per run; it must be at least 1 before a run starts, or a toast is shown and
     * nothing runs.
     */
    var totalCount = 0
    var running = false

    enum class WriteResult {
        SUCCESS,
        CANCEL,
        UNKNOWN_ERROR,
        DISK_FULL_ERROR
    }

    private enum class WriteMode {
        ADD,
        REDUCE
    }

    private fun startWriting(mode: WriteMode) {
        // Checking and setting running inside one lock stops two overlapping calls from both
        // starting a run.
        synchronized(this) {
            if (totalCount < 1) {
                SafeToast.makeText(
                    AppGlobalApplication.getInstance(),
                    "数字を入力してください",
                    Toast.LENGTH_SHORT
                ).show()
                return
            } else if (running) {
                SafeToast.makeText(
                    AppGlobalApplication.getInstance(),
                    "既に起動中です",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            running = true
            cancelled = false
        }

        scope.launch {
            run {
                withContext(Dispatchers.Main) {
                    onPreExecute()
                }
            }

            val result = withContext(Dispatchers.IO) {
                when (mode) {
                    WriteMode.ADD -> doInBackgroundAddData()
                    WriteMode.REDUCE -> doInBackgroundReduceData()
                }
            }

            // Cleared before onPostExecute so that the callback can start another run straight
            // away.
            running = false

            run {
                withContext(Dispatchers.Main) {
                    onPostExecute(result)
                }
            }
        }
    }

    fun cancel() {
        cancelled = true
    }

    fun addData() {
        startWriting(WriteMode.ADD)
    }

    fun reduceData() {
        startWriting(WriteMode.REDUCE)
    }

    private suspend fun doInBackgroundAddData(): WriteResult {
        var resultType = WriteResult.UNKNOWN_ERROR
        try {
            // Opened in append mode, so existing content is kept and the file grows by totalCount
            // chunks, e.g. totalCount 5 adds 5 MiB.
            val fos = FileOutputStream("$dir/$garbageFileName", true)
            try {
                val buffer = ByteArray(chunkSize)

                for (i in 1..totalCount) {
                    fos.write(buffer)

                    withContext(Dispatchers.Main) {
                        // Percentage of chunks done, e.g. i = 1 with totalCount = 3 gives (1 / 3)
                        // * 100 = 33.3, truncated to 33.
                        onProgressChanged(((i.toDouble() / totalCount) * 100).toInt())
                    }

                    // Checked after the write, so a cancelled run keeps the chunk it just wrote.
                    if (cancelled) {
                        return WriteResult.CANCEL
                    }
                }
                resultType = WriteResult.SUCCESS
            } catch (e: IOException) {
                // Only ENOSPC or EDQUOT wrapped in ErrnoException gives DISK_FULL_ERROR; any other
                // IOException leaves the result as UNKNOWN_ERROR.
                val cause = e.cause
                if (cause is ErrnoException) {
                    // No space left on the device or disk quota exceeded
                    if (cause.errno == OsConstants.ENOSPC || cause.errno == OsConstants.EDQUOT) {
                        return WriteResult.DISK_FULL_ERROR
                    } else {
                        LogUtil.d(e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.d(e)
            } finally {
                // Runs on the early CANCEL and DISK_FULL_ERROR returns as well, so the stream is
                // closed on every path after it opens.
                fos.close()
            }
        } catch (e: Exception) {
            LogUtil.d(e)
        }
        // Still UNKNOWN_ERROR if opening the file failed or the write loop threw.
        return resultType
    }

    private suspend fun doInBackgroundReduceData(): WriteResult {
        var resultType = WriteResult.UNKNOWN_ERROR
        try {
            // Mode "rw" creates a missing file, so reducing a file that doesn't exist leaves an
            // empty file and ends with SUCCESS after one pass.
            val raf = RandomAccessFile("$dir/$garbageFileName", "rw")
            try {
                for (i in 1..totalCount) {
                    // Clamped at zero, e.g. a 1.5 MiB file becomes 0.5 MiB on the first pass and 0
                    // on the second, and then the loop breaks early with SUCCESS.
                    var newLength = raf.length() - chunkSize
                    if (newLength < 0) {
                        newLength = 0
                    }
                    raf.setLength(newLength)

                    withContext(Dispatchers.Main) {
                        onProgressChanged(((i.toDouble() / totalCount) * 100).toInt())
                    }

                    if (cancelled) {
                        return WriteResult.CANCEL
                    } else if (newLength <= 0) {
                        break
                    }
                }
                resultType = WriteResult.SUCCESS
            } catch (e: Exception) {
                LogUtil.d(e)
            } finally {
                raf.close()
            }
        } catch (e: Exception) {
            LogUtil.d(e)
        }
        return resultType
    }
}
