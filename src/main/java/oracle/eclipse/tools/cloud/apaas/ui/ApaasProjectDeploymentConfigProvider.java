/*
 * Finds or creates the deployment.json location for one project on one APaaS server, and asks the
 * user to fill in a deployment configuration before deploying. getDeploymentConfig builds the path
 * under the plugin's state location. It then runs createDeploymentConfig on the UI thread and
 * either returns the file or signals cancellation. createDeploymentConfig sets up a Sapphire model
 * bound to the project and server, gives it the server's cloud connection, and pre-fills
 * environment variables through addEnvVariables. It then opens the dialog and saves the model on
 * OK. The deploymentConfig field is shared by these two methods, so addEnvVariables must run only
 * after the field has been instantiated and before it is disposed.
 */
package oracle.eclipse.tools.cloud.apaas.ui;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.apaas.IDeploymentConfigProvider;
import oracle.eclipse.tools.cloud.apaas.facets.DeploymentResource;
import oracle.eclipse.tools.cloud.apaas.facets.IDeploymentConfig;
import oracle.eclipse.tools.cloud.apaas.facets.IEnvironmentVariable;
import oracle.eclipse.tools.cloud.apaas.ui.wizards.ApaasFacetInstallPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.forms.swt.SapphireDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IServer;

public class ApaasProjectDeploymentConfigProvider implements
		IDeploymentConfigProvider {

	public static final String APP_PROPERTIES_FILE = "application.properties";
	private IDeploymentConfig deploymentConfig;
	private IServer server = null;

	public ApaasProjectDeploymentConfigProvider(IServer server) {
		this.server = server;
	}

	@Override
	public File getDeploymentConfig(final IProject project) {
		IPath stateLoc = CloudPlugin.getDefault().getStateLocation();
		// The folder is keyed by the server's INSTANCE_ID attribute, or by the server id when that
		// attribute is unset, so the result is <state>/APAAS/servers/<key>/<project
		// name>/deployment.json.
		IPath serverStateDir = stateLoc.append("APAAS").append("servers")
				.append(server.getAttribute("INSTANCE_ID", server.getId()));
		IPath deploymentCfgDir = serverStateDir.append(project.getName());
		File deploymentCfgFolder = new File(
				deploymentCfgDir.toPortableString());
		final File deployCfg = new File(deploymentCfgFolder,
				"deployment.json");
		// A one-element array lets the anonymous Runnable hand its boolean back, because captured
		// locals cannot be reassigned.
		final boolean ret[] = new boolean[1];
		// syncExec blocks until the dialog is closed, so ret[0] holds the outcome before it is
		// read below.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				ret[0] = createDeploymentConfig(project, deployCfg);
			}
		});

		// ret[0] is false only when the dialog was not confirmed; failures inside
		// createDeploymentConfig have already escaped as RuntimeException.
		if (ret[0]) {
			return deployCfg;
		} else {
			// User cancelled deployment
			throw new RuntimeException(new CoreException(Status.CANCEL_STATUS));
		}
	}

	private boolean createDeploymentConfig(IProject p, File deployCfg) {
		deploymentConfig = IDeploymentConfig.TYPE
				.instantiate(new DeploymentResource(p, server));
		try {
			CloudConnection conn = OracleCloudTools.connection(server);
			deploymentConfig.setCloudConnection(conn);
			// Environment rows are inserted before the dialog opens, so the user sees and can edit
			// them.
			addEnvVariables(p);

			SapphireDialog dialog = new SapphireDialog(Display.getDefault()
					.getActiveShell(), deploymentConfig,
					DefinitionLoader.sdef(ApaasFacetInstallPage.class).dialog(
							"ApaasDeploymentConfigDialog"));
			if (dialog.open() != Window.OK) {
				return false;
			}

			deploymentConfig.resource().save();

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Disposal runs on every path: OK, cancel and exception.
			deploymentConfig.dispose();
		}

		return true;
	}

	/*
	 * Populate environment variables from application.properties, if it exists
	 */
	private void addEnvVariables(IProject p) {
		IFile appProperties = p.getFile(APP_PROPERTIES_FILE);

		// Without the file, the environment list stays empty; with it, each property key becomes
		// one variable with the matching value, in the properties table's iteration order.
		if (appProperties.exists()) {
			Properties prop = new Properties();
			try (InputStream contents = appProperties.getContents()) {
				prop.load(contents);
				for (Object k : prop.keySet()) {
					IEnvironmentVariable var = deploymentConfig
							.getEnvironment().insert();
					var.setName(k.toString());
					var.setValue(prop.get(k).toString());
				}
			} catch (Exception e) {
				// A read or parse error is only printed, and the variables inserted before it stay
				// in the model.
				e.printStackTrace();
			}
		}
	}
}
