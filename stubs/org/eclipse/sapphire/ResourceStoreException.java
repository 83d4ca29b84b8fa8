package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's failure to store a resource.
 */
public class ResourceStoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResourceStoreException(Throwable cause) {
		super(cause);
	}
}
