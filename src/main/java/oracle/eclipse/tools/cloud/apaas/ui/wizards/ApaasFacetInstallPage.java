package oracle.eclipse.tools.cloud.apaas.ui.wizards;

/**
 * Holds the UI definitions of the APaaS facet in ApaasFacetInstallPage.sdef beside it, among
 * them the dialog "ApaasDeploymentConfigDialog" that asks for a project's deployment.json.
 */
public class ApaasFacetInstallPage {
}
