/*
 * Adapts a server to IDeploymentConfigProvider by making a new
 * ApaasProjectDeploymentConfigProvider for it on each request; any other object or adapter type
 * yields null.
 */
package oracle.eclipse.tools.cloud.apaas.ui.internal;

import oracle.eclipse.tools.cloud.apaas.IDeploymentConfigProvider;
import oracle.eclipse.tools.cloud.apaas.ui.ApaasProjectDeploymentConfigProvider;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.wst.server.core.IServer;

/**
 * Adapter factory that hands a server the dialog-backed provider of its projects' deployment.json.
 */
public class ApaasDeploymentConfigProviderFactory implements IAdapterFactory
{
  @Override
  public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
  {
    if (adapterType == IDeploymentConfigProvider.class && adaptableObject instanceof IServer)
    {
      return adapterType.cast(new ApaasProjectDeploymentConfigProvider((IServer) adaptableObject));
    }
    return null;
  }

  @Override
  public Class<?>[] getAdapterList()
  {
    // This must list the one type that getAdapter answers for.
    return new Class[] { IDeploymentConfigProvider.class };
  }
}
