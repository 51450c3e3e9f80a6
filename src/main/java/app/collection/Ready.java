package app.collection;

public interface Ready {
	/**
	 * ready to use
	 * 
	 */
	boolean isReady();
}
