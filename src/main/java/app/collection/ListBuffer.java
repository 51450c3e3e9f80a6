package app.collection;

import app.core.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A buffer to store elements. 
 *
 * @param <T> element type
 */
public class ListBuffer<T> extends BaseObject implements Buffer<T> {
	private List<T> items;
	
	public boolean add(T t) {
		// Nulls are refused and return false, so they never enter the list.
		if (t != null) {
			synchronized (items) {
				items.add(t);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onInit() {
		// Items is set up here rather than in a field initializer, so the list exists only once
		// onInit has run.
		items = new ArrayList<T>(3);
	}

	@Override
	protected void finalize() throws Throwable {
		items.clear();
		items = null;
		super.finalize();
	}

	@Override
	public boolean clear() {
		boolean did = false;
		// The size is read outside the lock, so an add made at the same moment may not be cleared.
		if (items.size() > 0) {
			synchronized (items) {
				this.items.clear();
				did = true;
			}
		}
		return did;
	}
	
	/**
	 * try to remove an item.
	 * 
	 * @return true when the item was found and removed
	 */
	public boolean remove(T key) {
		// The contains check runs outside the lock; duplicates are allowed, and only the first
		// match is removed.
		if (key != null && items.contains(key)) {
			synchronized (items) {
				items.remove(key);
				return true;
			}
		}
		return false;
	}

	@Override
	public int length() {
		return items.size();
	}
	
	/**
	 * Returns the live list, so callers should lock on it while they iterate.
	 */
	protected List<T> getItems() {
		return items;
	}
}
