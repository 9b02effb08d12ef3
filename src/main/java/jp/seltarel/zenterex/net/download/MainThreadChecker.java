/*
 * Tells whether the calling thread runs the main thread's Looper.
 */
package jp.seltarel.zenterex.net.download;

import android.os.Looper;

final class MainThreadChecker {
	static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
