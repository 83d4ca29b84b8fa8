/*
 * Exercises the plug-in's tree, labels, decorations, property tests, action handlers, status page,
 * console links, launch tabs and scale parameters against a local HTTP service. The service is
 * seeded with two applications: shop, a running Java application with one log and one recording,
 * and chat, a stopped node application with no files. start runs once and fetches both
 * applications synchronously, so shop and chat are the same objects in every test. waitForJobs
 * follows each step whose result appears only after scheduled work ends, such as the tree first
 * answering the fetching placeholder.
 */
package oracle.eclipse.tools.cloud.apaas.ui;

import static example.ExampleHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.*;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServerBehaviour;
import oracle.eclipse.tools.cloud.apaas.ui.actions.*;
import oracle.eclipse.tools.cloud.apaas.ui.internal.*;
import oracle.eclipse.tools.cloud.ui.profile.CloudProfileView;
import oracle.eclipse.tools.weblogic.fetch.FetchingRemoteDataNode;

import org.eclipse.core.runtime.*;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.*;
import org.eclipse.wst.server.ui.internal.view.servers.ModuleServer;
import org.junit.jupiter.api.*;

import com.google.gson.*;

import apaas.service.ApaasService;

/**
 * Each job of the plug-in, run as the example host joins it, against the service stand-in.
 */
@SuppressWarnings("restriction")
class ApaasJobsTest {

	/**
	 * Single quotes work because Gson's parseString is lenient; shop is listed before chat, and
	 * start reads them back by that position.
	 */
	static final String SEED = "{'applications': ["
			+ "{'name': 'shop', 'status': 'RUNNING', 'webURL': 'https://shop.example.com/', 'runtime': 'java', 'instances': [{'name': 'web.1',"
			+ " 'logs': [{'name': 'a.log', 'lastModifiedTime': '2026-12-01T10:00:00.000Z', 'content': 'started'}], 'recordings': [{'name': 'abc_1234.jfr', 'content': 'JFR'}]}]},"
			+ "{'name': 'chat', 'status': 'STOPPED', 'runtime': 'node', 'instances': [{'name': 'web.1', 'logs': [], 'recordings': []}]}]}";
	/**
	 * These are shared by the tests: the temp workspace that module() writes projects into, the
	 * service URL, a server bound to it, and the two applications as fetched once.
	 */
	static File workspace;
	static String url;
	static Server server;
	static Application shop, chat;

	@BeforeAll
	static void start() throws Exception {
		workspace = Files.createTempDirectory("workspace").toFile();
		// Set before activate(), so that the instance location, and with it the plug-in state
		// location read by downloaded() and the deployment.json check, lies inside the temp
		// workspace.
		System.setProperty("osgi.instance.area", workspace.getPath());
		// Port 0 lets the service take any free port; the URL it returns is the base for every
		// server and direct request.
		url = new ApaasService(SEED).start(0);
		activate();
		server = server(url);
		ApplicationsFetcher fetcher = OracleApaasServerBehaviour.findApaasService(server).getApplicationsFecther();
		// Fetched in this thread (background false, null monitor), so content() is filled on
		// return; indexes 0 and 1 follow the SEED's order, which the service keeps when it lists
		// /apps.
		fetcher.fetch(false, null);
		shop = fetcher.content().get(0);
		chat = fetcher.content().get(1);
	}

	/**
	 * A fresh server first answers only the fetching placeholder, and after the jobs end the same
	 * call returns the applications. Shop's instance has logs and then recordings as children,
	 * while chat's instance has one child. Recordings also start as the placeholder. A module with
	 * the apaas facet shows its application's instances, and one with a plain web facet shows
	 * none.
	 */
	@Test
	void tree() throws Exception {
		Server server = server(url);
		ApplicationsContentProvider tree = new ApplicationsContentProvider();
		assertArrayEquals(new Object[] { FetchingRemoteDataNode.INSTANCE }, tree.getElements(server));
		waitForJobs();
		Object[] apps = tree.getElements(server);
		assertEquals("chat", ((Application) apps[1]).getName());
		assertSame(server, tree.getParent(apps[0]));
		Object[] nodes = tree.getChildren(tree.getChildren(apps[0])[0]);
		assertTrue(nodes[0] instanceof InstanceLogs && nodes[1] instanceof JfrRecordings);
		assertEquals(1, tree.getChildren(tree.getChildren(apps[1])[0]).length);
		assertArrayEquals(new Object[] { FetchingRemoteDataNode.INSTANCE }, tree.getChildren(nodes[1]));
		waitForJobs();
		assertEquals("abc_1234.jfr", ((Recording) tree.getChildren(nodes[1])[0]).getRecordingName());
		ModuleServer module = module(server, "shop", "oracle.cloud.apaas", null);
		assertTrue(tree.hasChildren(module));
		assertEquals("web.1", ((Instance) tree.getChildren(module)[0]).getName());
		assertFalse(tree.hasChildren(module(server, "plain", "jst.web", null)));
	}

	/**
	 * A Deployment of NODE shares chat's image even though chat's runtime is lower-case node, Java
	 * gets a different image, and no deployment gives no image. A log time at +01:00 shows one
	 * hour earlier in UTC. A recording's label is the part of its name between the underscore and
	 * the extension, followed by UTC.
	 */
	@Test
	void labels() {
		ApplicationsLabelProvider labels = new ApplicationsLabelProvider();
		assertSame(labels.getImage(new Application(null, "x", null, null, new Deployment("NODE"))), labels.getImage(chat));
		assertNotSame(labels.getImage(shop), labels.getImage(chat));
		assertNull(labels.getImage(new Application(null, "blog", null, null, null)));
		assertEquals("2026-12-01 09:00:00 UTC", labels.getText(new Log(null, "a.log", null, "2026-12-01T10:00:00.000+01:00")));
		assertEquals("1234 UTC", labels.getText(new Recording(null, "abc_1234.jfr", null)));
		assertEquals("Recordings", labels.getText(new JfrRecordings(null)));
	}

	/**
	 * A running application gets no decoration and a stopped one gets its status in brackets. An
	 * ongoing activity shows as the activity followed by an ellipsis. A module is decorated like
	 * the application of the same name, here chat.
	 */
	@Test
	void statusDecoration() throws Exception {
		assertEquals(" [STOPPED]", decoration(chat));
		Application app = new Application(null, "shop", "RUNNING", null, null);
		assertEquals("", decoration(app));
		app.setCurrentOngoingActivity("Updating Application");
		assertEquals(" [Updating Application...]", decoration(app));
		assertEquals(" [STOPPED]", decoration(module(server, "chat", "oracle.cloud.apaas.node.js", null)));
	}

	/**
	 * The Java check goes by the instance's application runtime. The module check also needs an
	 * APaaS server, so a Server with plain delegates fails it even for the same project.
	 */
	@Test
	void menuTests() throws Exception {
		ApaasPropertyTest tester = new ApaasPropertyTest();
		assertTrue(tester.test(shop.getInstances().get(0), "isJavaApplication", null, null));
		assertFalse(tester.test(chat.getInstances().get(0), "isJavaApplication", null, null));
		assertTrue(tester.test(module(server, "shop", "oracle.cloud.apaas", null), "isApassServerModule", null, null));
		Server other = new Server("other", new ServerDelegate() {}, new ServerBehaviourDelegate() {});
		assertFalse(tester.test(module(other, "shop", "oracle.cloud.apaas", null), "isApassServerModule", null, null));
	}

	/**
	 * The handler is enabled only for an application with a web URL, and chat's seed entry has
	 * none. Stderr is swapped for a buffer during execute, and the output must mention
	 * CloudUiPlugin.openURL.
	 */
	@Test
	void openUrl() throws Exception {
		OpenApplicationUrlActionHandler handler = new OpenApplicationUrlActionHandler();
		handler.setEnabled(event(chat).getApplicationContext());
		assertFalse(handler.isEnabled());
		handler.setEnabled(event(shop).getApplicationContext());
		assertTrue(handler.isEnabled());
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		handler.execute(event(shop));
		System.setErr(stderr);
		assertTrue(err.toString().contains("CloudUiPlugin.openURL"), err.toString());
	}

	@Test
	void statusPage() throws Exception {
		// Each value follows a space; chat has no web URL, so its empty URL field leaves two
		// spaces together.
		assertEquals(" shop RUNNING https://shop.example.com/ web.1", example.ExampleHost.statusPage(shop));
		assertEquals(" chat STOPPED  web.1", example.ExampleHost.statusPage(module(server, "chat", "oracle.cloud.apaas.node.js", null)));
	}

	@Test
	void redeployAndDeploymentConfig() throws Exception {
		Server server = server(url);
		ModuleServer module = module(server, "shop", "oracle.cloud.apaas", "GREETING=hello\nPORT=8080\n");
		Application app = OracleApaasServerBehaviour.findApaasService(server).getApplicationsFecther().findApplication(module.getModule()[0].getProject());
		String[] during = new String[1];
		Display.getDefault().timerExec(100, () -> during[0] = decoration(app));
		answer("Deployment Configuration", true);
		new RedeployApplicationActionHandler().execute(event(module));
		assertEquals(" [Updating Application...]", during[0]);
		JsonObject environment = JsonParser.parseString("{'GREETING': 'hello', 'PORT': '8080'}").getAsJsonObject();
		File json = CloudPlugin.getDefault().getStateLocation().append("APAAS/servers/apaas/shop/deployment.json").toFile();
		assertEquals(environment, JsonParser.parseString(Files.readString(json.toPath())).getAsJsonObject().get("environment"));
		assertEquals(environment, serviceApp("shop").get("environment"));
		assertEquals(1, serviceApp("shop").get("deployments").getAsInt());
		assertEquals(IServer.PUBLISH_STATE_NONE, server.getModulePublishState(module.getModule()));

		// With deployment.json emptied and the dialog cancelled, the provider throws a
		// RuntimeException wrapping a CoreException of CANCEL severity. A redeploy after another
		// cancel leaves the file and the service's count unchanged.
		Files.writeString(json.toPath(), "{}");
		answer("Deployment Configuration", false);
		RuntimeException cancel = assertThrows(RuntimeException.class,
				() -> new ApaasProjectDeploymentConfigProvider(server).getDeploymentConfig(module.getModule()[0].getProject()));
		assertEquals(IStatus.CANCEL, ((CoreException) cancel.getCause()).getStatus().getSeverity());
		answer("Deployment Configuration", false);
		new RedeployApplicationActionHandler().execute(event(module));
		assertEquals("{}", Files.readString(json.toPath()));
		assertEquals(1, serviceApp("shop").get("deployments").getAsInt());
	}

	@Test
	void requestInstanceLogs() throws Exception {
		InstanceLogs logs = new InstanceLogs(chat.getInstances().get(0));
		new RequestInstanceLogsActionHandler().execute(event(logs));
		waitForJobs();
		assertEquals(1, logs.getLogs().size());
		Log log = logs.getLogs().get(0);
		assertEquals(new String(new java.net.URL(log.getLogURL()).openStream().readAllBytes()), downloaded(log.getLogName()));

	}

	@Test
	void openLog() throws Exception {
		Log log = new Log(shop.getInstances().get(0), "a.log", shop.getInstances().get(0).getInstanceURL() + "/logs/a.log", null);
		new OpenLogActionHandler().execute(event(log));
		waitForJobs();
		assertEquals("started", downloaded("a.log"));
		new OpenLogActionHandler().execute(event());
	}

	@Test
	void openRecording() throws Exception {
		Recording rec = new Recording(shop.getInstances().get(0), "abc_1234.jfr", shop.getInstances().get(0).getInstanceURL() + "/recordings/abc_1234.jfr");
		assertTrue(CloudProfileView.doubleClick(null, rec));
		waitForJobs();
		assertEquals("JFR", downloaded("abc_1234.jfr"));
	}

	@Test
	void consoleLinks() throws Exception {
		assertEquals(" https://a.example/x http://b.example/y.",
				example.ExampleHost.consoleLinks("see https://a.example/x and http://b.example/y.\nno links here\n"));
	}

	@Test
	void launchTabs() {
		assertEquals(" Environment Common", tabs());
	}

	@Test
	void scaleParam() {
		IScaleParam scale = IScaleParam.TYPE.instantiate();
		assertEquals(List.of(2, 2), List.of(scale.getMemory().content(), scale.getInstances().content()));
		scale.setMemory(4);
		scale.setInstances("3");
		assertEquals(List.of(4, 3), List.of(scale.getMemory().content(), scale.getInstances().content()));
	}

	/**
	 * Writes a project folder whose facet file installs the given facet at version 1.0, plus
	 * application.properties when properties is not null. Calling it again for the same name
	 * overwrites the facet file.
	 */
	static ModuleServer module(IServer server, String name, String facet, String properties) throws Exception {
		File project = new File(workspace, name + "/.settings");
		project.mkdirs();
		Files.writeString(new File(project, "org.eclipse.wst.common.project.facet.core.xml").toPath(),
				"<faceted-project><installed facet='" + facet + "' version='1.0'/></faceted-project>");
		if (properties != null)
			Files.writeString(new File(project.getParentFile(), "application.properties").toPath(), properties);
		return example.ExampleHost.module(server, project.getParentFile());
	}

	static String downloaded(String name) throws Exception {
		return Files.readString(CloudPlugin.getDefault().getStateLocation().append("APAAS/downloads").append(name).toFile().toPath());
	}

	/**
	 * Reads an application directly from the service, where deployments is a count rather than a
	 * list.
	 */
	static JsonObject serviceApp(String name) throws Exception {
		return JsonParser.parseString(new String(new java.net.URL(url + "/apps/" + name).openStream().readAllBytes())).getAsJsonObject();
	}
}
