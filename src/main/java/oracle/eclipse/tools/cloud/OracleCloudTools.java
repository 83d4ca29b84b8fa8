package oracle.eclipse.tools.cloud;

import org.eclipse.wst.server.core.IServer;

/**
 * Entry points shared by the cloud tools.
 */
public class OracleCloudTools {

	/** The server attributes that hold the service's URL and the credentials. */
	public static final String ATTR_URL = "SERVICE_URL";
	public static final String ATTR_USER = "USER";
	public static final String ATTR_PASSWORD = "PASSWORD";

	/**
	 * The connection to the service that a cloud server stands for, read from its attributes.
	 */
	public static CloudConnection connection(IServer server) {
		return new CloudConnection(server.getAttribute(ATTR_URL, null),
				server.getAttribute(ATTR_USER, ""), server.getAttribute(ATTR_PASSWORD, ""));
	}
}
