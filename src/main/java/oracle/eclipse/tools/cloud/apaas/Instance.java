package oracle.eclipse.tools.cloud.apaas;

/**
 * A running instance of an application, with the URL of its resources on the service.
 */
public class Instance {

	private final Application application;
	private final String name;
	private final String instanceURL;

	public Instance(Application application, String name, String instanceURL) {
		this.application = application;
		this.name = name;
		this.instanceURL = instanceURL;
	}

	public Application getParent() {
		return application;
	}

	public Application getApplication() {
		return application;
	}

	public String getName() {
		return name;
	}

	public String getInstanceURL() {
		return instanceURL;
	}
}
