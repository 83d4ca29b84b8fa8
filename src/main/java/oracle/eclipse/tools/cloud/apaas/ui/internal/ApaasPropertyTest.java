/*
 * Answers two property tests: isJavaApplication is true when an Instance's parent application has
 * a latest deployment whose environment is "java", ignoring case, and isApassServerModule is true
 * when the server module's server resolves to an application service.
 */
package oracle.eclipse.tools.cloud.apaas.ui.internal;

import oracle.eclipse.tools.cloud.apaas.Deployment;
import oracle.eclipse.tools.cloud.apaas.Instance;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServerBehaviour;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.wst.server.ui.IServerModule;

/**
 * Tests for various conditions for Oracle Cloud Console
 * 
 */
public class ApaasPropertyTest extends PropertyTester {

  @Override
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    if ("isJavaApplication".equals(property) && receiver instanceof Instance) {
      Instance inst = (Instance) receiver;
      Deployment deploy = inst.getParent().getLastestDeployment();
      // With no deployment yet the environment is unknown, so the test fails.
      if (deploy == null)
        return false;
      String env = deploy.getEnvironment();
      return "java".equalsIgnoreCase(env);
    } else if ("isApassServerModule".equals(property) && receiver instanceof IServerModule) {
      IServerModule serverModule = (IServerModule) receiver;
      ApaasServiceDesc appSvc = OracleApaasServerBehaviour.findApaasService(serverModule.getServer());
      if (appSvc != null)
        return true;
      else
        return false;
    }
    // Unknown properties, or receivers of the wrong type for a known property, evaluate to false.
    return false;
  }
}
