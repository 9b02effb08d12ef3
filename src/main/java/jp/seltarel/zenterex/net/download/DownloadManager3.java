/*
 * A process-wide registry that puts operations on a per-owner OperationQueue and indexes them by
 * key, so they can later be found, cancelled or given a new listener. Operations are held only
 * through weak references. Entries whose operation was collected, cancelled or finished are
 * dropped lazily by clearStaleEntry, findOperation and pruneAll. Lookups by key ignore the owner,
 * so one key maps to at most one operation across all owners.
 */
package jp.seltarel.zenterex.net.download;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import jp.seltarel.zenterex.util.LogUtil;

public class DownloadManager3 {

	private static DownloadManager3 instance;
	/**
	 * Holds one queue per owner; getQueue creates it on first use and resumeTasks drops it.
	 */
	private HashMap<Object, OperationQueue> queuesByOwner = new HashMap<Object, OperationQueue>();
	private HashMap<OwnerKey, WeakReference<Operation>> requestsByKey = new HashMap<OwnerKey, WeakReference<Operation>>();

	/**
	 * Map key that pairs an owner with a key, but equals and hashCode read only the key, which is
	 * why methods can look up an entry by building OwnerKey(null, key).
	 */
	public class OwnerKey {
		public Object owner;
		public Object key;

		public OwnerKey(Object owner, Object key) {
			super();
			this.owner = owner;
			this.key = key;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			}

			if (o == null) {
				return false;
			}
			if (!(o instanceof OwnerKey)) {
				return false;
			}

			OwnerKey arg = (OwnerKey) o;

			if (key.equals(arg.key)) {
				return true;
			}

			return false;
		}

		@Override
		public int hashCode() {
			return key.hashCode() + 1010;
		}
	}

	public static DownloadManager3 getInstance() {
		if (instance == null) {
			instance = new DownloadManager3();

		}
		return instance;
	}

	private DownloadManager3() {

	}

	/**
	 * Returns true when no live entry remains for the key: either none existed, or its operation
	 * was collected, cancelled or finished and has now been removed. Returns false while a live
	 * operation is registered.
	 */
	private synchronized boolean clearStaleEntry(OwnerKey ownerKey) {
		if (requestsByKey.containsKey(ownerKey) == false) {
			return true;
		}

		WeakReference<Operation> refOperation = requestsByKey.get(ownerKey);

		try {
			Operation operation = refOperation == null ? null : refOperation.get();
			if (operation == null || operation.isCancelled() || operation.isFinished()) {
				requestsByKey.remove(ownerKey);
				return true;
			}
		} catch (NullPointerException e) {
			LogUtil.error(getClass().getSimpleName(), "exception occurred", e);
		}

		return false;
	}

	private OperationQueue getQueue(Object owner) {
		OperationQueue queue = queuesByOwner.get(owner);
		if (queue == null) {
			queue = new OperationQueue();
			queuesByOwner.put(owner, queue);

		}
		return queue;
	}

	private void removeByKey(Object key) {
		if (key == null) {
			return;
		}

		OwnerKey ownerKey = new OwnerKey(null, key);
		if (requestsByKey.containsKey(ownerKey)) {
			requestsByKey.remove(ownerKey);
		}
	}

	public void addTask(Object owner, Object key, Operation request) {

		addTaskWithListener(owner, key, request, null);
	}

	/**
	 * When a live operation is already registered under the key, the new request is not queued and
	 * only that operation's listener is replaced; through addTask this sets it to null.
	 */
	public void addTaskWithListener(Object owner, Object key, Operation request, OperationListener listener) {

		OwnerKey ownerKey = new OwnerKey(owner, key);

		clearStaleEntry(ownerKey);

		if (requestsByKey.containsKey(ownerKey)) {
			setListener(key, listener);
			return;
		}

		LogUtil.verbose(getClass().getSimpleName(), "**********************************************************");
		LogUtil.verbose(getClass().getSimpleName(), "add operation : " + owner.toString() + " " + key.toString());
		LogUtil.verbose(getClass().getSimpleName(), "**********************************************************");

		getQueue(owner).add(request);
		requestsByKey.put(ownerKey, new WeakReference<Operation>(request));
	}

	/**
	 * Cancels the live operation under the key, whichever owner queued it, then drops its index
	 * entry even if the operation was already gone.
	 */
	public synchronized void cancel(Object key) {
		if (key == null) {
			return;
		}

		clearStaleEntry(new OwnerKey(null, key));

		Operation operation = findOperation(key);
		if (operation != null) {
			operation.cancel();
		}

		removeByKey(key);

	}

	/**
	 * Leaves the key index alone; the cancelled entry stays until clearStaleEntry runs for it, as
	 * in addTaskWithListener or pruneAll.
	 */
	public void cancelTask(Object owner, Operation request) {
		request.cancel();
		getQueue(owner).cancelOperation(request);
	}

	public void cancelTasks(Object owner) {
		getQueue(owner).cancelAll();
	}

	/**
	 * New tasks of the owner go to a fresh queue instead of waiting behind the cancelled ones.
	 */
	public void resumeTasks(Object owner) {
		queuesByOwner.remove(owner);
	}

	public void pruneAll() {

		// iterate over a copy, since stale entries are removed from the map
		Set<OwnerKey> keys = new HashSet<OwnerKey>(requestsByKey.keySet());
		for (OwnerKey key : keys) {
			clearStaleEntry(key);
		}

		return;

	}

	public void detachListener(Object key) {
		setListener(key, null);
	}

	public OperationListener getListener(Object key) {
		Operation operation = findOperation(key);
		if (operation != null) {
			return operation.getListener();
		}

		return null;
	}

	/**
	 * Returns the operation registered under the key in whatever state it is; an entry whose
	 * operation was collected is removed and null is returned.
	 */
	public synchronized Operation findOperation(Object key) {

		if (key == null) {
			return null;
		}
		OwnerKey ownerKey = new OwnerKey(null, key);

		if (requestsByKey.containsKey(ownerKey)) {
			if (requestsByKey.get(ownerKey).get() == null) {
				requestsByKey.remove(ownerKey);
				return null;
			} else {

				return requestsByKey.get(ownerKey).get();
			}
		}

		return null;
	}

	public void setListener(Object key, OperationListener listener) {
		Operation operation = findOperation(key);
		if (operation != null) {
			operation.setListener(listener);
		}
	}
}
