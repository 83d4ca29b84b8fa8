package oracle.eclipse.tools.cloud.apaas.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.ApaasServiceClient;
import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.IDeploymentConfigProvider;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

/**
 * Deploys the projects of an APaaS server to its service.
 */
@SuppressWarnings("restriction")
public class OracleApaasServerBehaviour extends ServerBehaviourDelegate {

	/**
	 * The service that the server stands for; null when it is no APaaS server.
	 */
	public static ApaasServiceDesc findApaasService(IServer server) {
		OracleApaasServer apaasServer = server == null ? null : server.getAdapter(OracleApaasServer.class);
		return apaasServer == null ? null : apaasServer.getApaasService();
	}

	/**
	 * The project's application as the service holds it now; null when it has none, or cannot be
	 * reached.
	 */
	public Application getApplicationStatus(IProject project, IProgressMonitor monitor) {
		ApaasServiceDesc appSvc = findApaasService(getServer());
		try {
			return new ApaasServiceClient(appSvc.connection()).getApplication(appSvc, project.getName());
		} catch (IOException e) {
			CloudPlugin.logError("Error reading the status of " + project.getName(), e);
			return null;
		}
	}

	/**
	 * Deploys each module's project, archived, with the deployment.json that the server's
	 * IDeploymentConfigProvider supplies: on node.js for a project with that facet, else on java.
	 * The applications are fetched again afterwards, whatever happened.
	 */
	public void publishModule(List<IModule[]> modules) throws IOException {
		ApaasServiceDesc appSvc = findApaasService(getServer());
		IDeploymentConfigProvider provider = Adapters.adapt(getServer(), IDeploymentConfigProvider.class);
		ApaasServiceClient client = new ApaasServiceClient(appSvc.connection());
		try {
			for (IModule[] module : modules) {
				IProject project = module[0].getProject();
				File deploymentJson = provider.getDeploymentConfig(project);
				String runtime = FacetedProjectUtilities.isProjectOfType(project, "oracle.cloud.apaas.node.js") ? "node" : "java";
				client.deploy(project.getName(), runtime, archive(project.getLocation().toFile()), deploymentJson);
				setModulePublishState(module, IServer.PUBLISH_STATE_NONE);
			}
		} finally {
			appSvc.getApplicationsFecther().fetch(false, null);
		}
	}

	private static byte[] archive(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
			for (Iterator<java.nio.file.Path> i = files.filter(Files::isRegularFile).iterator(); i.hasNext();) {
				java.nio.file.Path file = i.next();
				zip.putNextEntry(new ZipEntry(folder.toPath().relativize(file).toString()));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
