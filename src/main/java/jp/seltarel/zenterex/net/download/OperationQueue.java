/*
 * Runs its operations one at a time in insertion order. Each run is an OperationTask whose
 * doInBackground calls the head operation's start. When that run ends, onPostExecute removes the
 * operation and runNext starts the next one. While a task runs, postToUi reaches the UI thread by
 * publishing runnables through that task's progress channel.
 */
package jp.seltarel.zenterex.net.download;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.util.ArrayList;

import jp.seltarel.zenterex.util.LogUtil;

public class OperationQueue {
	private ArrayList<Operation> operations = new ArrayList<Operation>();
	private boolean running = false;
	private OperationTask runningTask;

	private WifiManager.WifiLock wifiLock;

	private boolean isRunning() {
		return running;
	}

	private void setRunning(boolean running) {
		this.running = running;
	}

	private class OperationTask extends AsyncTask<Operation, Runnable, Operation> {
		private Operation runningOperation;

		@Override
		protected Operation doInBackground(Operation... values) {
			LogUtil.verbose(getClass().getSimpleName(), "get into doInBackground");
			Operation runner = values[0];
			setRunningOperation(runner);
			runner.start();
			return runner;
		}

		/**
		 * Compares by identity, so only the exact operation instance matches.
		 */
		public boolean isRunningOperation(Operation other) {
			return runningOperation == other;
		}

		@Override
		protected void onPostExecute(Operation result) {
			super.onPostExecute(result);

			LogUtil.verbose(getClass().getSimpleName(), "operation Finished!!");
			if (result.isCancelled()) {
				cancelOperation(result);
				return;
			}

			removeOperation(result);
		}

		@Override
		protected void onProgressUpdate(Runnable... values) {
			super.onProgressUpdate(values);

			Runnable runnable = values[0];
			runnable.run();
		}

		public void postRunnable(Runnable runnable) {
			publishProgress(runnable);
		}

		public void setRunningOperation(Operation runningOperation) {
			this.runningOperation = runningOperation;
		}
	};

	/**
	 * Starts the head operation unless a task is already running; running stays true until that
	 * operation is removed or cancelled. A head that is not ready, such as one whose cancel
	 * cleared the flag, blocks the queue until it is removed.
	 */
	private synchronized void runNext() {
		if (isRunning()) {
			return;
		}

		if (operations.size() == 0) {
			setRunning(false);
			return;
		}

		Operation runner = operations.get(0);
		if (runner.isReady() == false) {
			return;
		}

		runningTask = new OperationTask();
		runningTask.execute(runner);

		setRunning(true);
	}

	public synchronized void add(Operation o) {
		o.setQueue(this);
		o.setReady(true);

		operations.add(o);
		runNext();
	}

	public synchronized void cancelAll() {
		for (Operation o : operations) {
			o.cancel();
		}
	}

	/**
	 * Only DownloadRequest instances can be passed, because of the casts used for logging. If the
	 * operation was the running one, the queue is freed and the next one starts.
	 */
	public synchronized void cancelOperation(Operation o) {

		LogUtil.verbose(getClass().getSimpleName(), "**********************************************************");
		LogUtil.verbose(getClass().getSimpleName(), "cancel operation :  " + o.toString() + " " + ((DownloadRequest) o).getFile().toString());
		LogUtil.verbose(getClass().getSimpleName(), "**********************************************************");

		if (operations.remove(o)) {
			LogUtil.verbose(getClass().getSimpleName(), "**********************************************************");
			LogUtil.verbose(getClass().getSimpleName(), "removed operation :  " + o.toString() + " " + ((DownloadRequest) o).getFile().toString());
			LogUtil.verbose(getClass().getSimpleName(), "**********************************************************");
		}

		if (runningTask != null) {
			if (runningTask.isRunningOperation(o)) {
				runningTask = null;
				setRunning(false);

				runNext();
			}
		}
	}

	/**
	 * Same removal as cancelOperation but without logging; onPostExecute uses it when a run ends
	 * without cancellation.
	 */
	public synchronized void removeOperation(Operation o) {
		operations.remove(o);
		if (runningTask != null) {
			if (runningTask.isRunningOperation(o)) {
				runningTask = null;
				setRunning(false);

				runNext();
			}
		}
	}

	/**
	 * Runs at once on the main thread. From another thread it needs a running task, and with none
	 * the runnable is not run.
	 */
	void postToUi(Runnable runnable) {
		if (MainThreadChecker.isMainThread()) {
			runnable.run();
			return;
		}

		OperationTask task = runningTask;
		if (task != null) {
			task.postRunnable(runnable);
		}

	}
}
