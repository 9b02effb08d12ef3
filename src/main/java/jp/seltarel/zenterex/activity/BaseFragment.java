/*
 * Base fragment that logs the app's heap limits and current heap use each time it attaches. It
 * also passes loading-indicator requests on to its host activity when that host is a BaseActivity;
 * with any other host, or none, those requests do nothing.
 */
package jp.seltarel.zenterex.activity;

import android.app.ActivityManager;
import android.content.Context;
import androidx.fragment.app.Fragment;

import jp.seltarel.zenterex.util.LogUtil;

public class BaseFragment extends Fragment {

	/**
	 * Called when a {@link Fragment} is first attached to its
	 * context. Logs the heap state of the device.
	 * 
	 * @param context The context to which this {@link Fragment}
	 *            is attached.
	 */
    @Override
    public void onAttach(Context context) {
        // Any exception from the logging below is only logged, so attachment still reaches
        // super.onAttach, which the framework requires.
        try {
            LogUtil.debug("[ Fragment onAttach :  %s ]", this.getClass().getSimpleName());

            // Both memory classes are already in megabytes: the normal per-app heap limit, and the
            // limit granted with a large heap.
            int memClass = ((ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass ();
            int largeMemClass = ((ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass ();
            LogUtil.debug("!!!!!----- Heap Size : %d -----!!!!!", memClass);
            LogUtil.debug("!!!!!----- Large Heap Size : %d -----!!!!!", largeMemClass);

            Runtime runtime = Runtime.getRuntime ();
            // Runtime figures are bytes; dividing by 1024 twice gives whole megabytes, truncated,
            // e.g. 50,331,648 bytes logs as 48.
            LogUtil.debug("!!!!!----- Total Heap Memory Size : %d -----!!!!!", (int) (runtime.totalMemory() / 1024 / 1024));
            LogUtil.debug("!!!!!----- Free Heap Memory Size : %d -----!!!!!", (int) (runtime.freeMemory() / 1024 / 1024));
            LogUtil.debug("!!!!!----- Used Heap Memory Size : %d -----!!!!!", (int) ((runtime.totalMemory() - runtime.freeMemory())/1024/1024));
            LogUtil.debug("!!!!!----- Dalvik Max Heap Memory Size : %d -----!!!!!", (int) (runtime.maxMemory() / 1024 / 1024));
        }
        catch (Exception ex) {
            LogUtil.exception(ex);
        }
        super.onAttach(context);
    }

    public BaseActivity getBaseActivity() {
        // Null when detached or hosted by another activity type, which is why the loading methods
        // check it first.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public BaseActivity getActivityHost() {
        return getBaseActivity();
    }

    public void showLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoadingDefault();
        }
    }

    public void hideLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoadingDefault();
        }
    }

    public void showWaitingDialog() {
        showLoading();
    }

    public void hideWaitingDialog() {
        hideLoading();
    }
}
