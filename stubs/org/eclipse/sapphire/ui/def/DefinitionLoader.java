package org.eclipse.sapphire.ui.def;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for Sapphire's loader of UI definitions: reads the .sdef file named after a class and
 * beside it, and finds its dialogs by id.
 */
public final class DefinitionLoader {

	private final Document sdef;

	private DefinitionLoader(Document sdef) {
		this.sdef = sdef;
	}

	public static DefinitionLoader sdef(Class<?> cl) {
		try (InputStream in = cl.getResourceAsStream(cl.getSimpleName() + ".sdef")) {
			return new DefinitionLoader(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
		} catch (Exception e) {
			throw new IllegalArgumentException("No definition beside " + cl.getName(), e);
		}
	}

	/**
	 * The dialog's definition: its label, and the property editors of its content.
	 */
	public Element dialog(String id) {
		NodeList dialogs = sdef.getElementsByTagName("dialog");
		for (int i = 0; i < dialogs.getLength(); i++) {
			if (id.equals(text((Element) dialogs.item(i), "id")))
				return (Element) dialogs.item(i);
		}
		throw new IllegalArgumentException("No dialog " + id);
	}

	public static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
