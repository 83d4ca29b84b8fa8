package oracle.eclipse.tools.cloud.ui.profile;

import org.eclipse.ui.navigator.CommonViewer;

/**
 * What a double-click on an element of CloudProfileView does; elements supply it as an adapter.
 */
public interface IDoubleClickHandler {

	void doubleClick(CommonViewer tableViewer, Object element);
}
