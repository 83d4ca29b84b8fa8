/*
 * Builds a read-only property page that shows one label and text pair for each field of an
 * application. The page's element is adapted first to Application and, failing that, to
 * IServerModule. RedeployApplicationActionHandler.findApplication then resolves the adapted object
 * into an application. When nothing adapts or no application is found, the page stays empty.
 */
package oracle.eclipse.tools.cloud.apaas.ui.actions;

import java.util.stream.Collectors;

import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.Instance;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.wst.server.ui.IServerModule;

/**
 * The application status property page: the name, status, web URL and instances of a selected
 * application, or of the application of a selected server module.
 */
public class ApplicationStatusPage extends PropertyPage {

	@Override
	protected Control createContents(Composite parent) {
		noDefaultAndApplyButton();
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		Object element = Adapters.adapt(getElement(), Application.class);
		if (element == null)
			element = Adapters.adapt(getElement(), IServerModule.class);
		// Wrapping the adapted object in a selection reuses the redeploy handler's lookup, which
		// serves both a selected application and a server module.
		Application app = element == null ? null : RedeployApplicationActionHandler.findApplication(new StructuredSelection(element));
		if (app != null) {
			field(composite, "Name:", app.getName());
			field(composite, "Status:", app.getStatus());
			field(composite, "URL:", app.getWebURL());
			// Instance names are joined with a comma and a space, so instances web.1 and web.2
			// give "web.1, web.2", and no instances give an empty field.
			field(composite, "Instances:", app.getInstances().stream().map(Instance::getName).collect(Collectors.joining(", ")));
		}
		return composite;
	}

	private static void field(Composite parent, String label, String value) {
		new Label(parent, SWT.NONE).setText(label);
		// A null value, such as an application without a web URL, shows as an empty field, because
		// SWT's Text rejects null.
		new Text(parent, SWT.READ_ONLY).setText(value == null ? "" : value);
	}
}
