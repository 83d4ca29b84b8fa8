/*
 * Builds requests from the connection's base URL, sends them through request, and turns the JSON
 * answers into Application, Instance, Log and Recording objects linked back to their parents.
 * Applications live under /apps, while an instance's logs and recordings live under its own URL as
 * the service reports it. json parses what request returns, and a 404 surfaces as
 * FileNotFoundException, which getApplication turns into null. The static download methods create
 * their own client from a connection and save the bytes under the state location.
 */
package oracle.eclipse.tools.cloud.apaas;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Talks to an APaaS service over HTTP, signed in with the connection's credentials. The service
 * answers JSON; an instance's logs and recordings are below its instance URL.
 */
public class ApaasServiceClient {

	/**
	 * Supplies the base URL and the Basic credentials for every request this client makes.
	 */
	private final CloudConnection connection;

	public ApaasServiceClient(CloudConnection connection) {
		this.connection = connection;
	}

	public List<Application> getApplications(ApaasServiceDesc desc) throws IOException {
		List<Application> apps = new ArrayList<Application>();
		// The answer must be a JSON array; each element becomes an application together with its
		// instances.
		for (JsonElement app : json("GET", connection.getUrl() + "/apps", null).getAsJsonArray())
			apps.add(application(desc, app.getAsJsonObject()));
		return apps;
	}

	/**
	 * The application as the service holds it now, or null when it has none of that name.
	 */
	public Application getApplication(ApaasServiceDesc desc, String name) throws IOException {
		try {
			return application(desc, json("GET", connection.getUrl() + "/apps/" + name, null).getAsJsonObject());
		} catch (FileNotFoundException e) {
			// Only a 404 gives null; any other failed status still throws.
			return null;
		}
	}

	List<Log> getLogs(Instance instance) throws IOException {
		return logs(instance, "GET", instance.getInstanceURL() + "/logs");
	}

	/**
	 * GET lists the logs at url; POST first has the service make a new one.
	 */
	private List<Log> logs(Instance instance, String method, String url) throws IOException {
		List<Log> logs = new ArrayList<Log>();
		// A POST goes out with an empty body and a GET with none; each answered element gives a
		// name, URL and last-modified time, with missing ones as null.
		for (JsonElement e : json(method, url, method.equals("POST") ? new byte[0] : null).getAsJsonArray()) {
			JsonObject log = e.getAsJsonObject();
			logs.add(new Log(instance, text(log, "name"), text(log, "url"), text(log, "lastModifiedTime")));
		}
		return logs;
	}

	List<Recording> getRecordings(Instance instance) throws IOException {
		List<Recording> recordings = new ArrayList<Recording>();
		for (JsonElement e : json("GET", instance.getInstanceURL() + "/recordings", null).getAsJsonArray()) {
			JsonObject recording = e.getAsJsonObject();
			recordings.add(new Recording(instance, text(recording, "name"), text(recording, "url")));
		}
		return recordings;
	}

	/**
	 * Has the service make a new log at url and answers all the logs there; null on failure.
	 */
	public InstanceLogs generateInstanceLogs(String url, IProgressMonitor monitor) {
		// The logs are built with no instance and set straight into the fetcher, so its compute,
		// which reaches the instance, is not used for them.
		InstanceLogs instanceLogs = new InstanceLogs(null);
		try {
			instanceLogs.fetcher.setContent(logs(null, "POST", url));
			return instanceLogs;
		} catch (IOException e) {
			CloudPlugin.logError("Error requesting logs at " + url, e);
			return null;
		}
	}

	public void deploy(String name, String runtime, byte[] archive, File deploymentJson) throws IOException {
		JsonObject body = new JsonObject();
		body.addProperty("runtime", runtime);
		// The deployment file's JSON is nested as parsed, not as a string; the archive is base64
		// encoded, so 3 bytes become 4 characters.
		body.add("deployment", JsonParser.parseString(Files.readString(deploymentJson.toPath())));
		body.addProperty("archive", Base64.getEncoder().encodeToString(archive));
		// The answer is parsed but not kept.
		json("POST", connection.getUrl() + "/apps/" + name + "/deployments",
				body.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Downloads into the state location and, where a workbench runs, opens an editor on the file.
	 */
	public static File openApaasLogFile(CloudConnection conn, String name, String url, boolean open,
			IProgressMonitor monitor) throws CoreException {
		try {
			// Downloads go to <state>/APAAS/downloads/<name> and replace an earlier file of that
			// name.
			File folder = CloudPlugin.getDefault().getStateLocation().append("APAAS").append("downloads").toFile();
			folder.mkdirs();
			File file = new File(folder, name);
			Files.write(file.toPath(), new ApaasServiceClient(conn).request("GET", url, null));
			// Progress is reported once, after the whole file is written.
			monitor.worked(1000);
			// The editor opens later on the UI thread; without a workbench the file is only saved.
			if (open && PlatformUI.isWorkbenchRunning())
				Display.getDefault().asyncExec(() -> openEditor(file));
			return file;
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, CloudPlugin.PLUGIN_ID, "Error downloading " + name, e));
		}
	}

	public static File openRecordingFile(CloudConnection conn, String name, String url, IProgressMonitor monitor)
			throws CoreException {
		// Recordings are always opened after download.
		return openApaasLogFile(conn, name, url, true, monitor);
	}

	private static void openEditor(File file) {
		try {
			IDE.openEditorOnFileStore(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
					EFS.getLocalFileSystem().fromLocalFile(file));
		} catch (PartInitException e) {
			CloudPlugin.logError("Error opening " + file, e);
		}
	}

	private static Application application(ApaasServiceDesc desc, JsonObject json) {
		String runtime = text(json, "runtime");
		Application app = new Application(desc, text(json, "name"), text(json, "status"), text(json, "webURL"),
				runtime == null ? null : new Deployment(runtime));
		for (JsonElement e : json.getAsJsonArray("instances")) {
			JsonObject instance = e.getAsJsonObject();
			// Each instance refers back to the new application, which is how fetchers reach the
			// service's connection.
			app.getInstances().add(new Instance(app, text(instance, "name"), text(instance, "url")));
		}
		return app;
	}

	private static String text(JsonObject json, String member) {
		JsonElement value = json.get(member);
		// Missing members and JSON null both give null; numbers come back as text, so 3 gives "3".
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private JsonElement json(String method, String url, byte[] body) throws IOException {
		return JsonParser.parseString(new String(request(method, url, body), StandardCharsets.UTF_8));
	}

	/** 404 throws FileNotFoundException. */
	private byte[] request(String method, String url, byte[] body) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setRequestMethod(method);
		// Connecting gives up after 10 s, and reading after 60 s.
		http.setConnectTimeout(10000);
		http.setReadTimeout(60000);
		// For user "u" with an empty password this is "u:", sent as "Basic dTo=".
		String credentials = connection.getUser() + ":" + connection.getPassword();
		http.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		// Only requests with a body write output; even an empty body sets the JSON content type.
		if (body != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = http.getOutputStream()) {
				out.write(body);
			}
		}
		int code = http.getResponseCode();
		// Checked before the general case, so callers can tell a missing resource from other
		// failures.
		if (code == HttpURLConnection.HTTP_NOT_FOUND)
			throw new FileNotFoundException(url);
		// Any other status of 300 or above throws with the code and message.
		if (code >= 300)
			throw new IOException(method + " " + url + ": " + code + " " + http.getResponseMessage());
		try (InputStream in = http.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
