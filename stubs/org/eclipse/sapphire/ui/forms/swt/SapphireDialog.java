package org.eclipse.sapphire.ui.forms.swt;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.NodeList;

/**
 * Stand-in for Sapphire's dialog: a JFace dialog with a field for each value property that its
 * definition names and, for a list property, a row of fields for each child element and a button
 * that adds one. Edits go straight into the element.
 */
public class SapphireDialog extends Dialog {

	private final Element element;
	private final org.w3c.dom.Element definition;

	public SapphireDialog(Shell shell, Element element, org.w3c.dom.Element definition) {
		super(shell);
		this.element = element;
		this.definition = definition;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(DefinitionLoader.text(definition, "label"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		NodeList editors = definition.getElementsByTagName("property-editor");
		for (int i = 0; i < editors.getLength(); i++) {
			org.w3c.dom.Element editor = (org.w3c.dom.Element) editors.item(i);
			String property = DefinitionLoader.text(editor, "property");
			Object value = invoke(element, "get" + property);
			if (value instanceof ElementList) {
				ElementList<?> list = (ElementList<?>) value;
				NodeList columns = editor.getElementsByTagName("child-property");
				Group group = new Group(area, SWT.NONE);
				group.setText(property);
				group.setLayout(new GridLayout(columns.getLength(), true));
				group.setLayoutData(new GridData(GridData.FILL_BOTH));
				for (int c = 0; c < columns.getLength(); c++)
					new Label(group, SWT.NONE).setText(columns.item(c).getTextContent().trim());
				for (Element child : list)
					row(group, child, columns);
				// Only adding is offered, where Sapphire's list editor also lets rows be deleted.
				Button add = new Button(area, SWT.PUSH);
				add.setText("Add");
				add.addListener(SWT.Selection, event -> {
					row(group, list.insert(), columns);
					getShell().pack();
				});
			} else {
				// Labels the field with the property name from the definition, where Sapphire
				// shows the property's label.
				new Label(area, SWT.NONE).setText(property);
				field(area, element, property);
			}
		}
		return area;
	}

	private static void row(Composite parent, Element child, NodeList columns) {
		for (int c = 0; c < columns.getLength(); c++)
			field(parent, child, columns.item(c).getTextContent().trim());
	}

	private static void field(Composite parent, Element element, String property) {
		Text text = new Text(parent, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		String value = ((Value<?>) invoke(element, "get" + property)).text();
		text.setText(value == null ? "" : value);
		// Each keystroke is written through the setter by reflection with no validation shown,
		// where Sapphire marks invalid values.
		text.addModifyListener(event -> invoke(element, "set" + property, text.getText()));
	}

	private static Object invoke(Element element, String method, String... args) {
		try {
			Class<?>[] types = args.length == 0 ? new Class<?>[0] : new Class<?>[] { String.class };
			return element.getClass().getMethod(method, types).invoke(element, (Object[]) args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
