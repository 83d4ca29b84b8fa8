package oracle.eclipse.tools.cloud.ui;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * The cloud tools' UI plug-in.
 */
public class CloudUiPlugin {

	/**
	 * Opens the URL in the IDE's external web browser.
	 */
	public static void openURL(String url) throws PartInitException, MalformedURLException {
		URL location = new URL(url);
		PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(location);
	}
}
