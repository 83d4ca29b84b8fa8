package oracle.eclipse.tools.cloud;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The cloud tools' core plug-in: its state folder in the workspace and its error log.
 */
public class CloudPlugin {

	public static final String PLUGIN_ID = "oracle.eclipse.tools.cloud";

	private static final CloudPlugin plugin = new CloudPlugin();

	public static CloudPlugin getDefault() {
		return plugin;
	}

	/**
	 * The folder .metadata/.plugins/<plug-in id> of the workspace that the IDE names in
	 * osgi.instance.area, made if it is missing.
	 */
	public IPath getStateLocation() {
		String area = System.getProperty("osgi.instance.area", System.getProperty("user.dir"));
		if (area.startsWith("file:"))
			area = area.substring("file:".length());
		File state = new File(area, ".metadata/.plugins/" + PLUGIN_ID);
		state.mkdirs();
		return new Path(state.getAbsolutePath());
	}

	public static void logError(String message, Throwable e) {
		System.err.println(PLUGIN_ID + ": " + message);
		if (e != null)
			e.printStackTrace();
	}
}
