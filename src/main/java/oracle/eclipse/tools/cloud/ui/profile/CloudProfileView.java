package oracle.eclipse.tools.cloud.ui.profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;

/**
 * The cloud view: a navigator whose double-click goes to the element's IDoubleClickHandler
 * adapter.
 */
public class CloudProfileView extends CommonNavigator {

	public static final String VIEW_ID = "oracle.eclipse.tools.cloud.ui.profile.CloudProfileView";

	private static final List<CloudProfileView> views = new CopyOnWriteArrayList<CloudProfileView>();

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		views.add(this);
	}

	@Override
	public void dispose() {
		views.remove(this);
		super.dispose();
	}

	@Override
	protected void handleDoubleClick(DoubleClickEvent event) {
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (!doubleClick(getCommonViewer(), element))
			super.handleDoubleClick(event);
	}

	/**
	 * Hands the element to its IDoubleClickHandler adapter; false when it has none.
	 */
	public static boolean doubleClick(CommonViewer viewer, Object element) {
		IDoubleClickHandler handler = Adapters.adapt(element, IDoubleClickHandler.class);
		if (handler == null)
			return false;
		handler.doubleClick(viewer, element);
		return true;
	}

	/**
	 * Refreshes the element, its label and its children, in each open view.
	 */
	public static void updateViews(final Object element) {
		Display.getDefault().asyncExec(() -> {
			for (CloudProfileView view : views)
				view.getCommonViewer().refresh(element, true);
		});
	}
}
