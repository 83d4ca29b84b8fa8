package oracle.eclipse.tools.weblogic.fetch;

/**
 * The placeholder that a tree shows while remote data is being fetched.
 */
public final class FetchingRemoteDataNode {

	public static final FetchingRemoteDataNode INSTANCE = new FetchingRemoteDataNode();

	private FetchingRemoteDataNode() {
	}

	@Override
	public String toString() {
		return "Fetching...";
	}
}
