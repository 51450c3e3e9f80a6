package app.collection;

/**
 * A proxy to buffer elements. Needs to call clear() manually.
 *
 * @param <T> element type
 */
public interface Buffer<T> {
	/**
	 * Returns whether the element was stored.
	 */
	public boolean add(T t);
	
	public int length();
	
	/**
	 * clear the buffer.
	 * 
	 * @return true when really did some op.
	 */
	public boolean clear();
}
