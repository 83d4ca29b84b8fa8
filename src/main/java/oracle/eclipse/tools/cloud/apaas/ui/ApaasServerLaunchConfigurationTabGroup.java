/*
 * Gives APaaS servers the shared cloud launch configuration tab group unchanged.
 */
package oracle.eclipse.tools.cloud.apaas.ui;

import oracle.eclipse.tools.cloud.ui.internal.OracleCloudLaunchConfigurationTabGroup;

public class ApaasServerLaunchConfigurationTabGroup 
		extends OracleCloudLaunchConfigurationTabGroup  {

}
