package oracle.eclipse.tools.cloud;

/**
 * The address of a cloud service and the credentials that sign in to it.
 */
public class CloudConnection {

	private final String url;
	private final String user;
	private final String password;

	public CloudConnection(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
