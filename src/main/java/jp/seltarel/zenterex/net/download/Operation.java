/*
 * Lifecycle base for work run by an OperationQueue. add marks it ready, and the queue's worker
 * calls start, which sets executing and calls the subclass's onStart. The subclass later calls
 * markFinished or markCancelled. The cancelled, executing and finished flags are read and written
 * under one lock, so calls from different threads see a consistent state.
 */
package jp.seltarel.zenterex.net.download;

import jp.seltarel.zenterex.util.LogUtil;

public abstract class Operation {
	// parent
	private OperationQueue queue;

	// flags(zero value can be 'false' by default.)
	private boolean cancelled = false;
	private boolean executing = false;
	private boolean finished = false;
	private boolean ready = false;

	// locks
	private final Object lock = new Object();

	public Operation(OperationListener listener) {
		setListener(listener);
	}

	protected abstract void onStart();
	public abstract void setListener(OperationListener listener);
	public abstract OperationListener getListener();

	/**
	 * A cancel during execution only sets the flags; ending the run is left to the executing code.
	 */
	public void cancel() {
		synchronized (lock) {
			this.setReady(false);
			this.setFinished(false);
			this.setCancelled(true);

			if (this.isExecuting()) {
				return;
			}

			markCancelled();
		}
	}

	protected void markCancelled() {
		synchronized (lock) {
			if (isFinished()) {
				return;
			}

			LogUtil.verbose(getClass().getSimpleName(), "CANCELLED OPERATION");
			this.setExecuting(false);
		}
	}

	/**
	 * Does nothing once cancelled, so a cancelled operation never becomes finished.
	 */
	protected void markFinished() {
		synchronized (lock) {
			if (isCancelled() || isFinished()) {
				return;
			}

			LogUtil.verbose(getClass().getSimpleName(), "FINISHED OPERATION");

			this.setReady(false);
			this.setFinished(true);
			this.setExecuting(false);
			this.setCancelled(false);
		}
	}

	protected OperationQueue getQueue() {
		return queue;
	}

	public boolean isCancelled() {
		synchronized (lock) {
			return cancelled;
		}
	}

	public boolean isExecuting() {
		synchronized (lock) {
			return executing;
		}
	}

	public boolean isFinished() {
		synchronized (lock) {
			return finished;
		}
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Runs the runnable on the UI thread through the queue when there is one; without a queue it
	 * runs only if already on the main thread.
	 */
	protected void postOrRun(Runnable runnable) {
		if (queue != null) {
			queue.postToUi(runnable);
			return;
		}

		if (MainThreadChecker.isMainThread()) {
			runnable.run();
		}
	}

	void setCancelled(boolean cancelled) {
		synchronized (lock) {
			this.cancelled = cancelled;
		}
	}

	void setExecuting(boolean executing) {
		synchronized (lock) {
			this.executing = executing;
		}
	}

	void setFinished(boolean finished) {
		synchronized (lock) {
			this.finished = finished;
		}
	}

	void setQueue(OperationQueue queue) {
		this.queue = queue;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * An operation cancelled before it starts returns here without calling onStart.
	 */
	void start() {
		LogUtil.verbose(getClass().getSimpleName(), "START OPERATION");

		synchronized (lock) {
			if (isCancelled()) {
				return;
			}

			this.setReady(false);
			this.setFinished(false);
			this.setExecuting(true);
			this.setCancelled(false);
		}

		onStart();
	}
}
