/*
 * Stand-in for Zest 1.x's GraphConnection (Zest core is served nowhere): an item of a Graph drawn
 * as a line between the boxes of its two nodes, which follows them when they move. Only what
 * lorvivik.topology.viewer.TopologyViewer calls.
 */
package org.eclipse.zest.core.widgets;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.swt.widgets.Item;

public class GraphConnection extends Item {

	private final PolylineConnection figure = new PolylineConnection();
	private final GraphNode source, destination;

	public GraphConnection(Graph graph, int style, GraphNode source, GraphNode destination) {
		super(graph, style);
		this.source = source;
		this.destination = destination;
		figure.setSourceAnchor(new ChopboxAnchor(source.getFigure()));
		figure.setTargetAnchor(new ChopboxAnchor(destination.getFigure()));
		figure.setForegroundColor(ColorConstants.gray);
		graph.addConnection(this);
	}

	IFigure getFigure() {
		return figure;
	}

	GraphNode getSource() {
		return source;
	}

	GraphNode getDestination() {
		return destination;
	}
}
