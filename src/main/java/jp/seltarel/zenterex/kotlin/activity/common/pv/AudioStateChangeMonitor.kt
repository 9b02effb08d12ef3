/*
 * Listens for ringer-mode, wired-headset plug and Bluetooth connection broadcasts, and on each one
 * sends the callback a new audio snapshot. startMonitoring must run first: it fetches the
 * AudioManager and registers this receiver, and it calls onMonitorFailed if either step throws.
 * Every broadcast is handled the same way, whatever its action, because the ringer and device
 * state are read again from the AudioManager rather than from the intent. stopMonitoring
 * unregisters the receiver, so it belongs after a successful start.
 */
package jp.seltarel.zenterex.kotlin.activity.common.pv

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import jp.seltarel.zenterex.util.LogUtil

class AudioStateChangeMonitor(private val context: Context, private val callback: Callback) : BroadcastReceiver() {
    interface Callback {
        fun onMonitorFailed()

        /**
         * オーディオタイプが変更された
         *
         * @param isVibrate     true:マナーモードがON状態 == 振動可能な状態 / false:マナーモードがOFF状態 == 振動不可能な状態
         * @param isHeadsetJack true:ヘッドフォンジャックを使うタイプに接続されている / false:ヘッドフォンジャックを使わないタイプに接続されている ※Bluetoothなど
         * @param isPlaying     true:再生中 / false:一時停止中 (再生中であるのか、一時停止中であるのかのフラグ)
         */
        fun onAudioStateChanged(isVibrate: Boolean, isHeadsetJack: Boolean, isPlaying: Boolean)
    }

    private var wasRingerSilent = false
    private var wasHeadsetPlugged = false
    private var wasPlaying = false
    private var audioManager: AudioManager? = null

    @Synchronized
    private fun isRingerVibrating(): Boolean {
        // Only RINGER_MODE_VIBRATE counts, so silent and normal modes both give false, as does a
        // null manager before startMonitoring.
        return audioManager?.ringerMode == AudioManager.RINGER_MODE_VIBRATE
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Synchronized
    private fun isHeadsetConnected(): Boolean {
        // Only wired headsets or wired headphones match, so Bluetooth and other outputs fall
        // through to false; getDevices needs API 23.
        val infos = audioManager?.getDevices(AudioManager.GET_DEVICES_ALL)
        infos?.let {
            for (deviceInfo in it) {
                if (deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    return true
                }
            }
        }
        return false
    }

    fun startMonitoring() {
        try {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            var intentFilter = IntentFilter().apply {
                addAction(AudioManager.RINGER_MODE_CHANGED_ACTION)
                addAction(Intent.ACTION_HEADSET_PLUG)
                addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            }
            context.registerReceiver(this, intentFilter)
        } catch (ex: Exception) {
            LogUtil.logError(ex)
            callback.onMonitorFailed()
        }
    }

    fun stopMonitoring() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent's action and extras are ignored, and the playing flag is sent as stored.
        callback.onAudioStateChanged(isRingerVibrating(), isHeadsetConnected(), wasPlaying)
    }
}
