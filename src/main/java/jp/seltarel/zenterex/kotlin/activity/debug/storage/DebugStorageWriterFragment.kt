/*
 * Debug screen that fills the app's internal files directory with a single garbage file to
 * simulate low storage, and shows total, free, used and garbage sizes in MB and as percentages.
 * Each button computes a size in MB, clamps it, sets it as totalCount on
 * DebugStorageWriterAsyncTask and then calls addData or reduceData. The task reports back through
 * the onPreExecute, onProgressChanged and onPostExecute callbacks, which toggle the busy state and
 * refresh the figures. onCreateView must run before onViewCreated, because initialize reads the
 * lateinit binding, internalStorage and task.
 */
package jp.seltarel.zenterex.kotlin.activity.debug.storage

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.StatFs
import android.os.storage.StorageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.DebugStorageWriterBinding
import jp.seltarel.zenterex.view.SafeToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.floor
import kotlin.math.pow

class DebugStorageWriterFragment : BaseFragment() {

    // メンバ変数
    private lateinit var managerOfStorage: StorageManager
    private lateinit var binding: DebugStorageWriterBinding
    private lateinit var internalStorage: File // 内部ストレージ
    private lateinit var debugStorageWriterAsyncTask: DebugStorageWriterAsyncTask

    /**
     * ゴミデータファイル削除
     */
    private fun deleteGarbageFile() {
        val file = getGarbageFile()
        if (!file.exists()) {
            return
        }

        // The progress dialog is shown on Main before the deletion runs on IO. It is dismissed
        // afterwards, and the figures are refreshed because free space has changed.
        CoroutineScope(Dispatchers.Default).launch {
            // This is nullable because it is assigned inside the Main block, so dismiss uses a
            // safe call.
            var progressDialog: ProgressDialog? = null
            withContext(Dispatchers.Main) {
                progressDialog = ProgressDialog.show(
                    activityHost,
                    "削除中",
                    "重たいファイルを削除した場合は時間がかかります",
                )
            }

            withContext(Dispatchers.IO) {
                file.delete()
            }

            withContext(Dispatchers.Main) {
                progressDialog?.dismiss()
                updateStorageInfo()
            }
        }
    }

    /**
     * 切り捨て処理
     * Math.floor(num * 10.0 ^ (digits - 1)) / (10.0 ^ (digits - 1))
     */
    private fun roundDown(num: Double, digits: Int): Double {
        // The exponent is digits - 1, so digits = 2 keeps one decimal place by truncating: 37.456
        // becomes floor(374.56) / 10 = 37.4.
        val d = 10.0.pow(digits - 1.0)
        return floor(num * d) / d
    }

    private fun getGarbageFile(): File {
        // The same constant name is passed to the task in onCreateView, so this refers to the file
        // the task works on.
        return File("$internalStorage/${GARBAGE_FILE_NAME}")
    }

    /**
     * ゴミファイルの容量を取得
     */
    private fun getGarbageSizeMb(): Int {
        val file = getGarbageFile()

        if (!file.exists()) {
            return 0
        }

        val byteSize = file.length()
        // Integer division truncates, so 1,572,864 bytes reports as 1 MB.
        return (byteSize / BYTES_PER_MB).toInt()
    }

    /**
     * ストレージの空き容量を取得
     */
    private fun getAvailableMb(): Int {
        val dir = internalStorage.absolutePath
        val statFs = StatFs(dir)
        val countOfAvailableBlocks = statFs.availableBlocksLong
        // Available bytes are the free block count times the block size, then truncated to whole
        // MB.
        val available = countOfAvailableBlocks * statFs.blockSizeLong
        return (available / BYTES_PER_MB).toInt()
    }

    /**
     * 入力文字列をパースする
     * @param editText 入力欄
     * @return パース成功時は整数値、パース失敗時は -1
     */
    private fun parseInputMb(editText: EditText): Int {
        var mb: Int
        // Empty text, non-digits or values beyond Int range throw and give -1. A typed negative
        // such as "-5" parses to -5 and is rejected by the callers' < 0 check as well.
        mb = try {
            editText.text.toString().toInt()
        } catch (e: Exception) {
            -1
        }
        return mb
    }

    /**
     * ストレージ容量（トータル）
     * @return ファイル容量[MB]
     */
    private fun getTotalMb(): Int {
        val byteSize = internalStorage.totalSpace
        return (byteSize / BYTES_PER_MB).toInt()
    }

    /**
     * 初期化処理
     */
    private fun initialize() {
        // 情報更新（表示）
        updateStorageInfo()

        setupClickListeners()
    }

    private fun onPreExecute() {
        setBusy(true)
    }

    /**
     * The figures are refreshed on every progress report, so the display tracks the file while the
     * task runs.
     */
    private fun onProgressChanged(progress: Int) {
        // 情報更新（表示）
        updateStorageInfo()
    }

    /**
     * コントロール設定
     */
    private fun setupClickListeners() {
        // 最大容量分書き込みボタン
        binding.fillMaxButton.setOnClickListener {
            // This targets all space available at the moment of the click.
            writeToStorage(getAvailableMb())
        }

        // カスタム書き込みボタン
        binding.fillCustomButton.setOnClickListener {
            var sizeMb = parseInputMb(binding.fillCustomEditText)
            if (sizeMb < 0) {
                return@setOnClickListener
            }
            val availableMb = getAvailableMb()
            // Requests above free space are clamped, and the field is rewritten to match. For
            // example, 5000 typed with 3000 MB free writes 3000.
            if (sizeMb > availableMb) {
                binding.fillCustomEditText.setText(availableMb.toString())
                sizeMb = availableMb
            }
            writeToStorage(sizeMb)
        }

        // カスタム削除ボタン
        binding.reduceCustomButton.setOnClickListener {
            var sizeMb = parseInputMb(binding.reduceCustomEditText)
            if (sizeMb < 0) {
                return@setOnClickListener
            }
            val garbageSize = getGarbageSizeMb()
            // A reduction cannot exceed the current garbage file size in MB. The field shows the
            // clamped value.
            if (sizeMb > garbageSize) {
                binding.reduceCustomEditText.setText(garbageSize.toString())
                sizeMb = garbageSize
            }
            reduceStorage(sizeMb)
        }

        // 削除ボタン
        binding.deleteButton.setOnClickListener {
            deleteGarbageFile()
        }

        // 停止ボタン
        binding.stopButton.setOnClickListener {
            debugStorageWriterAsyncTask.cancel()
        }
    }

    /**
     * ストレージへの書き込み処理
     * @param sizeMb 書き込む容量[MB]
     */
    private fun writeToStorage(sizeMb: Int) {
        // The task receives the size only through totalCount, so it is set before addData is
        // called.
        debugStorageWriterAsyncTask.totalCount = sizeMb
        debugStorageWriterAsyncTask.addData()
    }

    /**
     * ストレージ容量削減処理
     * @param sizeMb 削減する容量[MB]
     */
    private fun reduceStorage(sizeMb: Int) {
        debugStorageWriterAsyncTask.totalCount = sizeMb
        debugStorageWriterAsyncTask.reduceData()
    }

    /**
     * スレッドが動いている間は状態を切り替える
     */
    private fun setBusy(isBusy: Boolean) {
        // The stop button is shown only while busy. The other buttons are disabled meanwhile, so
        // no second operation can start from this screen until onPostExecute clears the busy
        // state.
        binding.stopButton.visibility = if (isBusy) View.VISIBLE else View.GONE
        binding.deleteButton.isEnabled = !isBusy
        binding.fillCustomButton.isEnabled = !isBusy
        binding.fillMaxButton.isEnabled = !isBusy
        binding.reduceCustomButton.isEnabled = !isBusy
    }

    /**
     * 情報更新（表示）
     */
    private fun updateStorageInfo() {
        val totalSize = getTotalMb()
        val availableSize = getAvailableMb()
        // Used is derived as total minus available, so it includes the garbage file as well as all
        // other data.
        val usedSize = totalSize - availableSize
        val garbageSize = getGarbageSizeMb()

        binding.storageSize.text = "ストレージ容量：　${totalSize} MB"
        binding.storageEmptySize.text = "空き容量：　${availableSize} MB"
        binding.freeSize.text = "${availableSize} MB"
        binding.filledSize.text = "${garbageSize} MB"
        binding.usedSize.text = "${usedSize} MB"

        // Each percentage is against total MB. For example, 12000 used of 32000 gives 37.5. A
        // total of 0 would make these divisions NaN or Infinity.
        val usedPercent = roundDown(usedSize.toDouble() / totalSize * 100, 2)
        val freePercent = roundDown(availableSize.toDouble() / totalSize * 100, 2)
        val filledPercent = roundDown(garbageSize.toDouble() / totalSize * 100, 2)
        binding.usedPercent.text = "$usedPercent％"
        binding.freePercent.text = "$freePercent％"
        binding.filledPercent.text = "$filledPercent％"
    }

    /**
     * Every WriteResult maps to a toast message, after which the buttons are re-enabled. The toast
     * uses the application instance rather than this fragment's host.
     */
    fun onPostExecute(resultType: DebugStorageWriterAsyncTask.WriteResult) {
        val resultMessage = when (resultType) {
            DebugStorageWriterAsyncTask.WriteResult.SUCCESS -> {
                "完了"
            }
            DebugStorageWriterAsyncTask.WriteResult.UNKNOWN_ERROR -> {
                "不明なエラー：もう一度お試しください"
            }
            DebugStorageWriterAsyncTask.WriteResult.CANCEL -> {
                "キャンセルしました"
            }
            DebugStorageWriterAsyncTask.WriteResult.DISK_FULL_ERROR -> {
                "アプリで使用できる容量の限界に達したため、これ以上書き込めません"
            }
        }

        val toast = SafeToast.makeText(AppGlobalApplication.getInstance(), resultMessage, Toast.LENGTH_LONG)
        toast.show()

        setBusy(false)
    }

    // 画面作成
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DebugStorageWriterBinding.inflate(inflater)

        // filesDir is the app's private internal directory. Both the size figures and the garbage
        // file path derive from it.
        internalStorage = activityHost.filesDir

        managerOfStorage =
            activityHost.getSystemService(Context.STORAGE_SERVICE) as StorageManager

        // A new task is built each time the view is created, with callbacks bound to this
        // fragment's methods.
        debugStorageWriterAsyncTask = DebugStorageWriterAsyncTask(
            dir = internalStorage,
            garbageFileName = GARBAGE_FILE_NAME,
            onPreExecute = ::onPreExecute,
            onProgressChanged = ::onProgressChanged,
            onPostExecute = ::onPostExecute
        )

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // A task still running when the fragment is destroyed is cancelled. Otherwise its
        // callbacks could reach this fragment after destruction.
        if (debugStorageWriterAsyncTask.running) {
            debugStorageWriterAsyncTask.cancel()
        }
    }

    /**
     * 画面構築後
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialize()
    }

    companion object {
        private const val GARBAGE_FILE_NAME = "garbage"
        /**
         * 1048576 is 1024 × 1024 bytes, so all MB figures are binary megabytes.
         */
        private const val BYTES_PER_MB = 1048576
    }
}
