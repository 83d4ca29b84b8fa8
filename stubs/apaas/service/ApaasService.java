/*
 * Serves the applications of a seed JSON file from memory on the loopback address, so, unlike the
 * real cloud service, it keeps deployments and new logs only while the process runs. It never asks
 * for credentials, since no request header but Host is read.
 */
package apaas.service;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the APaaS cloud service: an HTTP server on the loopback address holding the
 * applications of a seed file (see the tests' SEED). It lists them (/apps, /apps/{app}), takes
 * deployments (POST /apps/{app}/deployments), makes an instance's logs on request (POST
 * /apps/{app}/instances/{instance}/logs), and lists and serves logs and recordings.
 *
 * Usage: ApaasService <seed.json> [port]
 */
public class ApaasService {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
			.withZone(ZoneOffset.UTC);

	private final JsonObject apps = new JsonObject();
	private HttpServer server;

	public ApaasService(String seed) {
		for (JsonElement app : JsonParser.parseString(seed).getAsJsonObject().getAsJsonArray("applications"))
			apps.add(app.getAsJsonObject().get("name").getAsString(), app);
	}

	public static void main(String[] args) throws IOException {
		ApaasService service = new ApaasService(Files.readString(Path.of(args[0])));
		System.out.println("APaaS service stand-in at " + service.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
	}

	/**
	 * Listens on the port (0: any free one) and answers the service's URL.
	 */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Object result;
		int code = 200;
		try {
			result = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath().split("/"),
					"http://" + exchange.getRequestHeaders().getFirst("Host"), exchange.getRequestBody().readAllBytes());
			if (result == null)
				code = 404;
		} catch (RuntimeException e) {
			code = 400;
			result = e;
		}
		byte[] answer = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/**
	 * JSON, or the text of a file; null for what the service does not hold.
	 */
	private Object answer(String method, String[] path, String base, byte[] body) {
		if (path.length < 2 || !path[1].equals("apps"))
			return null;
		JsonArray list = new JsonArray();
		if (path.length == 2) {
			for (String name : apps.keySet())
				list.add(view(apps.getAsJsonObject(name), base));
			return list;
		}
		JsonObject app = apps.getAsJsonObject(path[2]);
		if (path.length == 4 && path[3].equals("deployments") && method.equals("POST"))
			return view(deploy(path[2], app, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()), base);
		if (app == null)
			return null;
		if (path.length == 3)
			return view(app, base);
		JsonObject instance = path[3].equals("instances") && path.length > 5 ? named(app.getAsJsonArray("instances"), path[4]) : null;
		if (instance == null || !instance.has(path[5]))
			return null;
		JsonArray files = instance.getAsJsonArray(path[5]);
		if (path.length == 7)
			return named(files, path[6]) == null ? null : named(files, path[6]).get("content").getAsString();
		if (method.equals("POST") && path[5].equals("logs"))
			files.add(log(app, instance));
		for (JsonElement file : files) {
			JsonObject view = file.getAsJsonObject().deepCopy();
			view.remove("content");
			view.addProperty("url", base + String.join("/", path) + "/" + view.get("name").getAsString());
			list.add(view);
		}
		return list;
	}

	/**
	 * Stores the deployment and updates the application from it, made running with one instance
	 * when it is new.
	 */
	private JsonObject deploy(String name, JsonObject app, JsonObject deployment) {
		// Unlike the service, a deployment here only records the runtime, the decoded archive's
		// size in bytes and the environment, and sets the status to RUNNING; no archive is
		// unpacked or run.
		if (app == null) {
			app = new JsonObject();
			app.addProperty("name", name);
			app.add("instances", JsonParser.parseString("[{\"name\": \"web.1\", \"logs\": [], \"recordings\": []}]"));
			apps.add(name, app);
		}
		if (!app.has("deployments"))
			app.add("deployments", new JsonArray());
		JsonObject stored = new JsonObject();
		stored.addProperty("runtime", deployment.get("runtime").getAsString());
		stored.addProperty("archiveSize", Base64.getDecoder().decode(deployment.get("archive").getAsString()).length);
		stored.add("environment", deployment.getAsJsonObject("deployment").get("environment"));
		app.getAsJsonArray("deployments").add(stored);
		app.add("runtime", stored.get("runtime"));
		app.add("environment", stored.get("environment"));
		app.addProperty("status", "RUNNING");
		return app;
	}

	/**
	 * A new log of the instance, which tells what the service holds for it.
	 */
	private static JsonObject log(JsonObject app, JsonObject instance) {
		// The log text is composed from the stored application fields, not from the output of a
		// running instance.
		String time = TIME.format(Instant.now());
		String content = String.format("%s %s of %s: status %s, runtime %s, environment %s%n", time, instance.get("name"),
				app.get("name"), app.get("status"), app.get("runtime"), app.get("environment"));
		JsonObject log = new JsonObject();
		log.addProperty("name", app.get("name").getAsString() + "-" + instance.get("name").getAsString() + "-" + instance.getAsJsonArray("logs").size() + ".log");
		log.addProperty("lastModifiedTime", time);
		log.addProperty("content", content);
		return log;
	}

	private static JsonObject view(JsonObject app, String base) {
		JsonObject view = app.deepCopy();
		view.remove("deployments");
		view.addProperty("deployments", app.has("deployments") ? app.getAsJsonArray("deployments").size() : 0);
		JsonArray instances = new JsonArray();
		for (JsonElement e : app.getAsJsonArray("instances")) {
			JsonObject instance = new JsonObject();
			instance.add("name", e.getAsJsonObject().get("name"));
			instance.addProperty("url", base + "/apps/" + app.get("name").getAsString() + "/instances/" + instance.get("name").getAsString());
			instances.add(instance);
		}
		view.add("instances", instances);
		return view;
	}

	private static JsonObject named(JsonArray array, String name) {
		for (JsonElement e : array) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name))
				return e.getAsJsonObject();
		}
		return null;
	}
}
