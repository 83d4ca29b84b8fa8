/*
 * Adapts Log and Recording elements to IDoubleClickHandler, so a double click on either opens it:
 * logs go to OpenLogActionHandler and recordings to OpenJfrActionHandler. The adapter list
 * advertises only IDoubleClickHandler.
 */
package oracle.eclipse.tools.cloud.apaas.ui.internal;

import oracle.eclipse.tools.cloud.apaas.Log;
import oracle.eclipse.tools.cloud.apaas.Recording;
import oracle.eclipse.tools.cloud.apaas.ui.actions.OpenJfrActionHandler;
import oracle.eclipse.tools.cloud.apaas.ui.actions.OpenLogActionHandler;
import oracle.eclipse.tools.cloud.ui.profile.IDoubleClickHandler;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.navigator.CommonViewer;

public class ApaasDoubleClickHandler implements IAdapterFactory
{
  @Override
  public Object getAdapter(final Object adaptableObject, final Class adapterType)
  {
    // Any other adapter type or adaptable object yields null, so only logs and recordings get a
    // handler.
    if (adapterType == IDoubleClickHandler.class && (adaptableObject instanceof Log || adaptableObject instanceof Recording))
    {
      return new IDoubleClickHandler() 
      {
        public void doubleClick(CommonViewer tableViewer, final Object element)
        {
          if (element instanceof Log)
          {
            OpenLogActionHandler.openLog((Log) element);
          }
          else
          {
            // Every non-Log element is cast to Recording here, because the handler is only handed
            // out for Log or Recording objects.
            OpenJfrActionHandler.openRecording((Recording) element);            
          }
        }
      };
    }
    return null;
  }

  @Override
  public Class<?>[] getAdapterList()
  {
    return new Class[] { IDoubleClickHandler.class };
  }
}
