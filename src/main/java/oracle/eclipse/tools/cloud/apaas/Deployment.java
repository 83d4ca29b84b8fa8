package oracle.eclipse.tools.cloud.apaas;

/**
 * A deployment of an application, named by the runtime environment it runs on ("java", "node",
 * "php").
 */
public class Deployment {

	private final String environment;

	public Deployment(String environment) {
		this.environment = environment;
	}

	public String getEnvironment() {
		return environment;
	}
}
