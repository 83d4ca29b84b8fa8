package oracle.eclipse.tools.cloud.apaas.facets;

import oracle.eclipse.tools.cloud.CloudConnection;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Transient;
import org.eclipse.sapphire.TransientProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * The contents of a project's deployment.json: the environment the application is given. The
 * connection tells which service the project is deployed to.
 */
public interface IDeploymentConfig extends Element {

	ElementType TYPE = new ElementType(IDeploymentConfig.class);

	@Type(base = CloudConnection.class)
	TransientProperty PROP_CLOUD_CONNECTION = new TransientProperty(TYPE, "CloudConnection");
	Transient<CloudConnection> getCloudConnection();
	void setCloudConnection(CloudConnection connection);

	@Type(base = IEnvironmentVariable.class)
	@Label(standard = "environment")
	ListProperty PROP_ENVIRONMENT = new ListProperty(TYPE, "Environment");
	ElementList<IEnvironmentVariable> getEnvironment();
}
