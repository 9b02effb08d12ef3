/*
 * Shows how much space the app cache uses and how much storage is free, and lets the user delete
 * all cache after a confirmation dialog. measureCache starts a CacheSizeCalculator whose callback
 * fills both labels, and the delete flow cancels that calculator and then measures again once
 * deletion finishes. The fileSizeCalculator field is the state they share, and it is also
 * cancelled in onDestroy. The binding must be inflated before the first measurement, because the
 * callback writes to it.
 */
package jp.seltarel.zenterex.kotlin.activity.setting

import android.os.Bundle
import android.os.Environment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.ActivityEmbeddingController
import androidx.window.embedding.SplitController
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.StorageManagementBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.util.fileManager.CacheCleaner
import jp.seltarel.zenterex.viewer.util.fileManager.FileManagerUtil
import kotlinx.coroutines.launch

class StorageManagementActivity : BaseActivity() {

    private lateinit var binding: StorageManagementBinding

    /**
     * Holds the most recent calculator, so that is the one cancel() reaches; it stays null until
     * measureCache first runs.
     */
    private var fileSizeCalculator: CacheCleaner.CacheSizeCalculator? = null

    // 사용 가능 여유 공간
    private fun getStorageSizeBytes(): Double {
        var rootPath = FileManagerUtil.getExternalUserPath(this)
        // If there is no external user path or its directory cannot be made sure of, free space is
        // read from the device data directory instead.
        if (rootPath == null || !FileManagerUtil.ensureDirectory(rootPath)) {
            LogUtil.warn("Root path not exists.")
            rootPath = Environment.getDataDirectory().path
        }

        return FileManagerUtil.getAvailableSpace(this, rootPath, false)
    }

    // 화면 분할 모드 대응
    private fun observeActivityEmbedding() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each new split-info emission checks the embedding state again, and collection
                // pauses below STARTED and resumes when the activity starts again.
                SplitController.getInstance(this@StorageManagementActivity).splitInfoList(this@StorageManagementActivity).collect {
                    val isEmbedded = ActivityEmbeddingController.getInstance(this@StorageManagementActivity).isActivityEmbedded(this@StorageManagementActivity)
                    if (isEmbedded) {
                        // When embedded beside another activity, the up arrow is hidden;
                        // standalone, it is shown.
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    } else {
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    }

                }
            }
        }
    }

    /// 캐시 사용 공간 표시
    /// @param showIndicator 로딩 인디케이터 표시여부
    private fun measureCache(showIndicator: Boolean) {
        // Each call makes a new calculator and replaces the field's earlier reference.
        fileSizeCalculator = CacheCleaner.CacheSizeCalculator()
        if (showIndicator) showLoadingWithDelay(null, -1)
        fileSizeCalculator?.start(this) { size ->
            onCacheSizeMeasured(showIndicator, size)
        }
    }

    private fun onCacheSizeMeasured(showIndicator: Boolean, size: Long) {
        // A negative size leaves both labels unchanged, but the indicator is still hidden below.
        if (size >= 0) {
            binding.cachedSize.text = formatSize(size.toDouble())
            binding.availableSize.text = formatSize(getStorageSizeBytes())
        }
        if (showIndicator) hideLoadingWithDelay(-1)
    }

    /// 적절한 크기 단위로 용량 표시
    private fun formatSize(size: Double): String {
        // Index 0 stands for raw bytes and is shown as KB after the division below. Sizes stop at
        // GB, so 5 TB shows as 5,120.00 GB.
        val units = arrayListOf("KB", "KB", "MB", "GB")
        var sz = size
        var unitIndex = 0

        // Example: 2,097,152 becomes 2,048 (KB), then 2 (MB), with unitIndex 2, giving "2.00 MB".
        while (unitIndex < units.size - 1 && sz >= 1024) {
            sz /= 1024.0
            unitIndex++
        }

        // 1024 미만이면 KB 단위로 변환
        if (sz > 0 && unitIndex == 0) {
            // Example: 500 bytes becomes 500/1024 ≈ 0.49, giving "0.49 KB", while 0 gives "0.00
            // KB".
            sz /= 1024
        }

        // The "," flag adds grouping separators for the default locale.
        return "%,.2f %s".format(sz, units[unitIndex])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StorageManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 처음에는 로딩 인디케이터 표시하고 시작
        measureCache(true)

        // 캐시 삭제 버튼의 콜백
        binding.deleteCacheLayout.setOnSafeClickListener {
            val msg = getString(R.string.storage_management_remove_cache_confirm_message)
            val ok = getString(R.string.hai)
            val cancel = getString(R.string.iie)

            showConfirmDialogLabels(msg, ok, cancel) {
                // 크기 계산 중지시킨후 삭제 시작
                fileSizeCalculator?.cancel()

                CacheCleaner.showDeleteWaitingDialog(
                    this@StorageManagementActivity,
                    CacheCleaner.DeleteTaskType.DELETE_ALL
                ) {
                    // 완료되면 다시 스캔 새로
                    measureCache(false)
                }
            }
        }

        observeActivityEmbedding()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running measurement, so its callback does not touch a destroyed activity's
        // views.
        fileSizeCalculator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.trackScreenView(this, AnalyticsManager.ScreenName.STORAGE_MANAGEMENT)
    }

}
