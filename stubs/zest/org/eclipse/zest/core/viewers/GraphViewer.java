/*
 * Stand-in for Zest 1.x's GraphViewer (Zest core is served nowhere): holds a Graph control, hands
 * the layout calls on to it, and is the selection provider the part's context menu is registered
 * with (it selects nothing). Only what lorvivik.topology.viewer.TopologyViewer calls.
 */
package org.eclipse.zest.core.viewers;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.zest.core.widgets.Graph;
import org.eclipse.zest.layouts.LayoutAlgorithm;

public class GraphViewer implements ISelectionProvider {

	private final Graph graph;

	public GraphViewer(Composite parent, int style) {
		graph = new Graph(parent, style);
	}

	public Graph getGraphControl() {
		return graph;
	}

	public Control getControl() {
		return graph;
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm, boolean run) {
		graph.setLayoutAlgorithm(algorithm, run);
	}

	public void applyLayout() {
		graph.applyLayout();
	}

	public ISelection getSelection() {
		return StructuredSelection.EMPTY;
	}

	public void setSelection(ISelection selection) {
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	}
}
