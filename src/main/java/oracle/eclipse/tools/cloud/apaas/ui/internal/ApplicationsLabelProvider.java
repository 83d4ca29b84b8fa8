/*
 * Provides icons and labels for the application tree nodes. Application icons depend on the latest
 * deployment's environment, images are created through a SwtResourceCache that this provider
 * disposes, and log and recording labels are derived from timestamps and file names.
 */
package oracle.eclipse.tools.cloud.apaas.ui.internal;

import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.Deployment;
import oracle.eclipse.tools.cloud.apaas.Instance;
import oracle.eclipse.tools.cloud.apaas.InstanceLogs;
import oracle.eclipse.tools.cloud.apaas.JfrRecordings;
import oracle.eclipse.tools.cloud.apaas.Log;
import oracle.eclipse.tools.cloud.apaas.Recording;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.sapphire.ImageData;
import org.eclipse.sapphire.ui.forms.swt.SwtResourceCache;
import org.eclipse.swt.graphics.Image;

public class ApplicationsLabelProvider implements ILabelProvider {

  /**
   * Every image is read through ApaasServiceDesc's class loader and marked required().
   */
  public static final ImageData IMG_APAAS_SERVICE = ImageData
      .readFromClassLoader(ApaasServiceDesc.class, "images/JavaApplication.png").required();

  public static final ImageData IMG_APP_INSTANCE = ImageData
      .readFromClassLoader(ApaasServiceDesc.class, "images/Instance.png").required();
  
  public static final ImageData IMG_APAAS_NODE_APP = ImageData
      .readFromClassLoader(ApaasServiceDesc.class, "images/NodeApplication.png").required();

  public static final ImageData IMG_APAAS_PHP_APP = ImageData
      .readFromClassLoader(ApaasServiceDesc.class, "images/PhpApplication.png").required();
  
  public static final ImageData IMG_LOG =
      ImageData.readFromClassLoader(ApaasServiceDesc.class, "images/Log.png").required();

  public static final ImageData IMG_JFR_RECORDING =
    ImageData.readFromClassLoader(ApaasServiceDesc.class, "images/JavaRecording.png").required();

  @Override
  public void addListener(ILabelProviderListener listener) {


  }

  @Override
  public void dispose() {
    swtResourceCache.dispose();
  }

  @Override
  public boolean isLabelProperty(Object element, String property) {

    // Returning false means property changes never force a relabel.
    return false;
  }

  @Override
  public void removeListener(ILabelProviderListener listener) {


  }

  /**
   * Owns the SWT images created from the ImageData constants; dispose releases them, so images
   * handed out must not be used after the provider is disposed.
   */
  private SwtResourceCache swtResourceCache = new SwtResourceCache();

  @Override
  public Image getImage(Object element) {
    if (element instanceof Application) {
      Application app = (Application) element;
      Deployment deploy = app.getLastestDeployment();
      // An application without a deployment gets no icon, falling through to the final null.
      if (deploy != null) {
        String env = deploy.getEnvironment();
        if ("node".equalsIgnoreCase(env)) {
          return swtResourceCache.image(IMG_APAAS_NODE_APP);
        } else if ("PHP".equalsIgnoreCase(env)) {
          return swtResourceCache.image(IMG_APAAS_PHP_APP);
        } else {
          // Any environment other than node or PHP, compared ignoring case, uses the Java
          // application icon.
          return swtResourceCache.image(IMG_APAAS_SERVICE);
        }
      }
    }

    else if (element instanceof Instance)
      return swtResourceCache.image(IMG_APP_INSTANCE);
    else if (element instanceof Log || element instanceof InstanceLogs)
      return swtResourceCache.image(IMG_LOG);
    else if (element instanceof Recording || element instanceof JfrRecordings)
    {
      return swtResourceCache.image(IMG_JFR_RECORDING);      
    }
    return null;
  }

  @Override
  public String getText(Object element) {
    if (element instanceof Application)
      return ((Application) element).getName();
    else if (element instanceof Instance)
      return ((Instance) element).getName();
    else if (element instanceof Log) {
      Log log = (Log) element;
      String timestamp = log.getLastModifiedTime();
      // Log nodes are labelled with their last-modified time as converted by Application.getUTC.
      return Application.getUTC(timestamp);
    }
    else if (element instanceof InstanceLogs) {
      return "Logs";
    }

    else if (element instanceof Recording) {
      Recording rec = (Recording) element;
      String name = rec.getRecordingName();
      
      // The part between the first underscore and ".jfr" becomes the label with " UTC" appended:
      // "abc_123.jfr" shows as "123 UTC". A name starting with an underscore, or lacking ".jfr"
      // after the underscore, is shown unchanged.
      int underscoreIndex = name.indexOf('_');
      int extensionIndex = name.indexOf(".jfr");
      if (underscoreIndex>0 && extensionIndex>underscoreIndex)
      {
        name = name.substring(underscoreIndex+1,extensionIndex) + " UTC";
      }
      return name;
    }
    else if (element instanceof JfrRecordings) {
      return "Recordings";
    }

    // Elements of any other type get no text.
    return null;
  }

}
