package org.eclipse.wst.common.componentcore.internal.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for WTP's faceted project utilities: reads the facets installed in a project from its
 * .settings/org.eclipse.wst.common.project.facet.core.xml.
 */
public class FacetedProjectUtilities {

	/**
	 * Reads the facet settings file directly, not through the faceted project framework; no file
	 * gives false.
	 */
	public static boolean isProjectOfType(IProject project, String typeID) {
		File facets = project.getLocation()
				.append(".settings/org.eclipse.wst.common.project.facet.core.xml").toFile();
		if (!facets.exists())
			return false;
		try {
			NodeList installed = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(facets).getElementsByTagName("installed");
			for (int i = 0; i < installed.getLength(); i++) {
				if (typeID.equals(((Element) installed.item(i)).getAttribute("facet")))
					return true;
			}
			return false;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + facets, e);
		}
	}
}
