/*
 * Runs the plug-in's handlers, providers and dialogs against a real APaaS service without a
 * workbench, and prints what each one produces. main builds the server from the first argument.
 * For each further folder it wraps the folder as a module, deploys it through the redeploy
 * handler, and prints its subtree and status page. Afterwards it tries each application's URL
 * action, the scale defaults, the console links and the downloads folder. Dialog answers and timed
 * printouts are queued on the display before the call that needs them, and waitForJobs drives the
 * event loop until background jobs finish.
 */
package example;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;

import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.apaas.*;
import oracle.eclipse.tools.cloud.apaas.server.*;
import oracle.eclipse.tools.cloud.apaas.ui.ApaasServerLaunchConfigurationTabGroup;
import oracle.eclipse.tools.cloud.apaas.ui.actions.*;
import oracle.eclipse.tools.cloud.apaas.ui.internal.*;
import oracle.eclipse.tools.cloud.ui.profile.CloudProfileView;
import oracle.eclipse.tools.weblogic.fetch.FetchingRemoteDataNode;

import org.eclipse.core.commands.*;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.text.*;
import org.eclipse.jface.viewers.*;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.ISources;
import org.eclipse.ui.console.*;
import org.eclipse.ui.internal.console.ConsoleHyperlinkPosition;
import org.eclipse.ui.internal.dialogs.AdaptableForwarder;
import org.eclipse.wst.server.core.*;
import org.eclipse.wst.server.core.internal.Module;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.ui.internal.view.servers.ModuleServer;

import workspace.FolderProject;

/**
 * Does the IDE's part for the plug-in, and no more: makes the APaaS server and its modules, hands
 * the plug-in's classes the selections and events that the IDE would, answers the dialogs a user
 * would, and prints what each job gives. What needs the running workbench (opening editors, the
 * browser and the property dialog, the navigator's viewer) is left out.
 *
 * Usage: ExampleHost <service URL> <project folder>...
 */
@SuppressWarnings("restriction")
public class ExampleHost {

	/**
	 * One content provider and one label provider serve every listing, as a single Servers view
	 * would; main and print both walk through them.
	 */
	static final ApplicationsContentProvider tree = new ApplicationsContentProvider();
	static final ApplicationsLabelProvider labels = new ApplicationsLabelProvider();

	public static void main(String[] args) throws Exception {
		// The state location is derived from this property, so it must be set before anything asks
		// for it; when unset, a fresh temporary folder keeps earlier downloads out of the final
		// listing.
		if (System.getProperty("osgi.instance.area") == null)
			System.setProperty("osgi.instance.area", Files.createTempDirectory("workspace").toString());
		// Adapter factories must be registered before the deploy below, since the server behaviour
		// adapts the server to find its deployment configuration.
		activate();
		// The first argument is the service URL; with no arguments this index fails before
		// anything is printed.
		Server server = server(args[0]);
		System.out.println("Launch tabs: " + tabs());
		print(server, "");
		for (int i = 1; i < args.length; i++) {
			ModuleServer module = module(server, new File(args[i]));
			System.out.println("Module " + args[i] + " has children: " + tree.hasChildren(module) + ", decoration:"
					+ decoration(module) + ", APaaS module: " + new ApaasPropertyTest().test(module, "isApassServerModule", null, null));
			// The timer runs only while the display dispatches events, for example inside the
			// handler's dialog or waitForJobs, so it lists the applications while deployment is
			// under way.
			Display.getDefault().timerExec(200, () -> {
				for (Object app : tree.getElements(server))
					System.out.println("While deploying: " + labels.getText(app) + decoration(app));
			});
			// Queued before execute because the answer has to come from the event loop that a
			// blocking dialog runs.
			answer("Deployment Configuration", true);
			new RedeployApplicationActionHandler().execute(event(module));
			print(module, "  ");
			System.out.println("Status page: " + statusPage(module));
		}
		for (Object app : tree.getElements(server)) {
			OpenApplicationUrlActionHandler open = new OpenApplicationUrlActionHandler();
			// Enablement is computed from the context's current selection, so each application
			// gets its own event.
			open.setEnabled(event(app).getApplicationContext());
			System.out.println("Open URL of " + labels.getText(app) + " enabled: " + open.isEnabled());
			if (open.isEnabled())
				open.execute(event(app));
		}
		// A fresh element carries only its declared defaults, so the printed memory and instance
		// count are those defaults.
		IScaleParam scale = IScaleParam.TYPE.instantiate();
		System.out.println("Scale defaults: " + scale.getMemory().content() + " GB, " + scale.getInstances().content() + " instances");
		System.out.println("Console links: " + consoleLinks("Started at https://shop.example.com/ and http://127.0.0.1:8080/x.\n"));
		System.out.println("Downloads: " + java.util.Arrays.asList(new File(System.getProperty("osgi.instance.area"),
				".metadata/.plugins/oracle.eclipse.tools.cloud/APAAS/downloads").list()));
	}

	/** Prints the tree below the element with labels and decorations, and runs its leaves' jobs. */
	static void print(Object element, String indent) throws Exception {
		// Until a first fetch ends, the provider answers only the fetching placeholder, so the
		// element is asked again once the jobs are idle.
		Object[] children = tree.getChildren(element);
		if (children != null && children.length == 1 && children[0] == FetchingRemoteDataNode.INSTANCE) {
			System.out.println(indent + FetchingRemoteDataNode.INSTANCE);
			waitForJobs();
			children = tree.getChildren(element);
		}
		// Null children count as none, which ends the recursion at leaves; each level indents two
		// more spaces.
		for (Object child : children == null ? new Object[0] : children) {
			System.out.println(indent + labels.getText(child) + decoration(child) + (labels.getImage(child) == null ? "" : " (icon)")
);
			// Requesting logs starts a job, and the wait lets its result appear before the
			// children below are listed.
			if (child instanceof InstanceLogs) {
				new RequestInstanceLogsActionHandler().execute(event(child));
				waitForJobs();
			}
			if (child instanceof Log || child instanceof Recording) {
				(child instanceof Log ? new OpenLogActionHandler() : new OpenJfrActionHandler()).execute(event(child));
				// The wait keeps each download's output next to its own label.
				CloudProfileView.doubleClick(null, child);
				waitForJobs();
			}
			print(child, indent + "  ");
		}
	}

	/** What the IDE does at start: activates the console plug-in and registers the adapters. */
	public static void activate() {
		new ConsolePlugin();
		// Log and Recording each get their own handler instance; the third factory is registered
		// against IServer, so every server adapts through it.
		AdapterManager.getDefault().registerAdapters(new ApaasDoubleClickHandler(), Log.class);
		AdapterManager.getDefault().registerAdapters(new ApaasDoubleClickHandler(), Recording.class);
		AdapterManager.getDefault().registerAdapters(new ApaasDeploymentConfigProviderFactory(), IServer.class);
	}

	/** An APaaS server whose attributes name the service. */
	public static Server server(String url) {
		// No password attribute is set, so the connection reads an empty password and signs in as
		// "<user>:".
		Server server = new Server("apaas", new OracleApaasServer(), new OracleApaasServerBehaviour());
		server.setAttribute(OracleCloudTools.ATTR_URL, url);
		server.setAttribute(OracleCloudTools.ATTR_USER, System.getProperty("user.name"));
		return server;
	}

	/**
	 * One project per module, in a one-element array, since publishing reads only the first
	 * entry's project.
	 */
	public static ModuleServer module(IServer server, File folder) {
		return new ModuleServer(server, new IModule[] { new Module(FolderProject.open(folder)) });
	}

	/** A command's event with the Servers view's selection of the elements. */
	public static ExecutionEvent event(Object... selection) {
		EvaluationContext context = new EvaluationContext(null, new Object());
		// All elements form one tree path, so event(a, b) selects a single path a/b rather than
		// two items.
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME,
				selection.length == 0 ? TreeSelection.EMPTY : new TreeSelection(new TreePath(selection)));
		return new ExecutionEvent(null, Collections.emptyMap(), null, context);
	}

	public static String decoration(Object element) {
		StringBuilder suffix = new StringBuilder();
		// Only addSuffix is recorded; every other call answers null, so prefixes and overlays
		// never show.
		new ApplicationDecorator().decorate(element, (IDecoration) Proxy.newProxyInstance(ExampleHost.class.getClassLoader(),
				new Class<?>[] { IDecoration.class }, (proxy, method, args) -> method.getName().equals("addSuffix") ? suffix.append(args[0]) : null));
		return suffix.toString();
	}

	/** Runs the display until the jobs have ended. */
	public static void waitForJobs() throws InterruptedException {
		// The inner loop drains queued events and the sleep gives jobs time between passes. The
		// outer loop repeats while any job runs or one more event was dispatched, so events queued
		// by a finishing job are still handled.
		Display display = Display.getDefault();
		do {
			while (display.readAndDispatch())
				;
			Thread.sleep(20);
		} while (!Job.getJobManager().isIdle() || display.readAndDispatch());
	}

	/** Answers the next dialog of that title as a user would, after printing its fields. */
	public static void answer(String title, boolean ok) {
		Display display = Display.getDefault();
		// Looks after 300 ms for a visible shell with exactly this title; when there is none yet,
		// the call schedules itself again, so it keeps polling every 300 ms until such a dialog
		// appears.
		display.timerExec(300, () -> {
			for (Shell shell : display.getShells()) {
				if (shell.isVisible() && title.equals(shell.getText())) {
					System.out.println(title + " dialog: " + fields(shell));
					// ok presses the default button by sending it a selection event; otherwise the
					// shell is closed.
					if (ok)
						shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
					else
						shell.close();
					return;
				}
			}
			answer(title, ok);
		});
	}

	/**
	 * Depth first, each Text adds a space and its content, so fields "a" and "b" give " a b";
	 * other controls add nothing.
	 */
	static String fields(Composite composite) {
		StringBuilder text = new StringBuilder();
		for (Control control : composite.getChildren()) {
			if (control instanceof Text)
				text.append(' ').append(((Text) control).getText());
			if (control instanceof Composite)
				text.append(fields((Composite) control));
		}
		return text.toString();
	}

	/** The status property page of the element, shown in a dialog as the property dialog would. */
	public static String statusPage(Object element) {
		ApplicationStatusPage page = new ApplicationStatusPage();
		// The forwarder lets the page adapt the element the way the property dialog's selection
		// would.
		page.setElement(new AdaptableForwarder(element));
		Dialog dialog = new Dialog((Shell) null) {
			@Override
			protected Control createDialogArea(Composite parent) {
				page.createControl(parent);
				return parent;
			}
		};
		// Without blocking, open returns at once, so the fields can be read from the live shell
		// before it is closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		String fields = fields(dialog.getShell());
		dialog.close();
		return fields;
	}

	/** The hyperlinks that the pattern match listener leaves in a console the text is written to. */
	public static String consoleLinks(String text) throws Exception {
		IOConsole console = new IOConsole("APaaS", null);
		console.addPatternMatchListener(new ApaasPatternMatchListenerDelegate());
		IDocument document = console.getDocument();
		document.replace(0, 0, text);
		// Matching runs after the document change, so positions are read only once the jobs are
		// idle.
		waitForJobs();
		StringBuilder links = new StringBuilder();
		for (Position link : document.getPositions(ConsoleHyperlinkPosition.HYPER_LINK_CATEGORY))
			links.append(' ').append(document.get(link.getOffset(), link.getLength()));
		return links.toString();
	}

	public static String tabs() {
		ApaasServerLaunchConfigurationTabGroup group = new ApaasServerLaunchConfigurationTabGroup();
		// A null launch dialog and the run mode are passed; only the tab names are read
		// afterwards.
		group.createTabs(null, "run");
		StringBuilder names = new StringBuilder();
		for (ILaunchConfigurationTab tab : group.getTabs())
			names.append(' ').append(tab.getName());
		return names.toString();
	}
}
