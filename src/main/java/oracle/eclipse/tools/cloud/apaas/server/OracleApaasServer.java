package oracle.eclipse.tools.cloud.apaas.server;

import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.wst.server.core.model.ServerDelegate;

/**
 * A server that stands for an APaaS service, which its attributes name.
 */
public class OracleApaasServer extends ServerDelegate {

	private ApaasServiceDesc apaasService;

	public synchronized ApaasServiceDesc getApaasService() {
		if (apaasService == null)
			apaasService = new ApaasServiceDesc(getServer(), OracleCloudTools.connection(getServer()));
		return apaasService;
	}
}
