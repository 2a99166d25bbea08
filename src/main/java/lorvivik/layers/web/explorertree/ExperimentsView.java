package lorvivik.layers.web.explorertree;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The user's active experiments from the fedd service: experiments, their nodes, and the nodes'
 * interfaces. Refresh asks the service again.
 */
public class ExperimentsView extends ViewPart {
	private TreeViewer viewer;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent);
		viewer.setContentProvider(new ExperimentTreeContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(getViewSite());
		getViewSite().getActionBars().getToolBarManager().add(new Action("Refresh") {
			@Override
			public void run() {
				viewer.refresh();
			}
		});
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
