/*
 * Builds the file's path once, when the resource is made, and on save writes the element's
 * environment list there as one JSON object, replacing the previous contents.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import oracle.eclipse.tools.cloud.CloudPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.sapphire.ResourceStoreException;
import org.eclipse.sapphire.Resource;
import org.eclipse.wst.server.core.IServer;

import com.google.gson.JsonObject;

/**
 * Stores an IDeploymentConfig as the deployment.json of a project on a server, in the state
 * location under APAAS/servers/<INSTANCE_ID attribute, else server id>/<project name>.
 */
public class DeploymentResource extends Resource {

	private final File file;

	/**
	 * Servers that share an INSTANCE_ID attribute share files; project "demo" on server id "s1"
	 * without that attribute maps to .../APAAS/servers/s1/demo/deployment.json.
	 */
	public DeploymentResource(IProject project, IServer server) {
		file = CloudPlugin.getDefault().getStateLocation().append("APAAS").append("servers")
				.append(server.getAttribute("INSTANCE_ID", server.getId())).append(project.getName())
				.append("deployment.json").toFile();
	}

	/**
	 * Writes {"environment": {name: value, ...}}.
	 */
	@Override
	public void save() throws ResourceStoreException {
		JsonObject environment = new JsonObject();
		for (IEnvironmentVariable var : ((IDeploymentConfig) element()).getEnvironment())
			environment.addProperty(var.getName().text(), var.getValue().text());
		JsonObject json = new JsonObject();
		json.add("environment", environment);
		try {
			// The server and project folders are created on the first save.
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), json.toString());
		} catch (IOException e) {
			throw new ResourceStoreException(e);
		}
	}
}
