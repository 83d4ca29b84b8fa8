package oracle.eclipse.tools.cloud.apaas;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * Supplies the deployment.json that a project is deployed with. The UI hands one to a server as
 * its adapter.
 */
public interface IDeploymentConfigProvider {

	File getDeploymentConfig(IProject project);
}
