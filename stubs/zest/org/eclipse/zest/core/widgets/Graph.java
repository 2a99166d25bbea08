/*
 * Stand-in for Zest 1.x's Graph widget (Zest core is served nowhere): a Draw2d FigureCanvas that
 * draws its GraphNodes as labelled boxes and its GraphConnections as lines, and places the nodes
 * with an algorithm of the served org.eclipse.zest.layouts. Until a layout is run the nodes stand
 * on a circle in the visible area. Only what lorvivik.topology.viewer.TopologyViewer calls.
 */
package org.eclipse.zest.core.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.zest.layouts.InvalidLayoutConfiguration;
import org.eclipse.zest.layouts.LayoutAlgorithm;
import org.eclipse.zest.layouts.LayoutEntity;
import org.eclipse.zest.layouts.LayoutRelationship;
import org.eclipse.zest.layouts.constraints.LayoutConstraint;

public class Graph extends FigureCanvas {

	private final IFigure contents = new Figure();
	private final List<GraphNode> nodes = new ArrayList<GraphNode>();
	private final List<GraphConnection> connections = new ArrayList<GraphConnection>();
	private LayoutAlgorithm layoutAlgorithm;
	private Dimension preferredSize;
	private boolean placed;

	public Graph(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setBackground(ColorConstants.white);
		contents.setLayoutManager(new XYLayout() {
			// measured from the origin, so boxes placed past the right or bottom edge can be scrolled to
			protected Dimension calculatePreferredSize(IFigure f, int wHint, int hHint) {
				Rectangle r = new Rectangle();
				for (GraphNode n : nodes)
					r.union(bounds(n));
				return r.getSize();
			}
		});
		setContents(contents);
		addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				if (!placed)
					placeOnCircle();
			}
		});
		// the nodes and connections go with the control, and their dispose listeners run
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				for (GraphConnection c : new ArrayList<GraphConnection>(connections))
					c.dispose();
				for (GraphNode n : new ArrayList<GraphNode>(nodes))
					n.dispose();
			}
		});
	}

	void addNode(GraphNode node) {
		nodes.add(node);
		contents.add(node.getFigure(), new Rectangle(0, 0, -1, -1));
	}

	/** The node's box: its place and, unless a layout set one, its preferred size. */
	private Rectangle bounds(GraphNode node) {
		Rectangle r = ((Rectangle) contents.getLayoutManager().getConstraint(node.getFigure())).getCopy();
		Dimension size = node.getFigure().getPreferredSize();
		if (r.width < 0)
			r.width = size.width;
		if (r.height < 0)
			r.height = size.height;
		return r;
	}

	/** Once the control has a size and before any layout: the nodes evenly on a circle that fits it. */
	private void placeOnCircle() {
		org.eclipse.swt.graphics.Rectangle area = getClientArea();
		if (area.width == 0 || area.height == 0)
			return;
		placed = true;
		int r = Math.max(0, Math.min(area.width, area.height) / 2 - 40);
		for (int i = 0; i < nodes.size(); i++) {
			double a = 2 * Math.PI * i / nodes.size();
			Dimension size = nodes.get(i).getFigure().getPreferredSize();
			contents.setConstraint(nodes.get(i).getFigure(), new Rectangle(area.width / 2 + (int) (r * Math.cos(a)) - size.width / 2,
					area.height / 2 + (int) (r * Math.sin(a)) - size.height / 2, -1, -1));
		}
	}

	void addConnection(GraphConnection connection) {
		connections.add(connection);
		// below the boxes
		contents.add(connection.getFigure(), 0);
	}

	/** The nodes in the order they were made. */
	public List getNodes() {
		return nodes;
	}

	public LayoutAlgorithm getLayoutAlgorithm() {
		return layoutAlgorithm;
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm, boolean run) {
		layoutAlgorithm = algorithm;
		if (run)
			applyLayout();
	}

	/** The size of the drawing the layout fills; the canvas scrolls when it is larger than the control. */
	public void setPreferredSize(int width, int height) {
		preferredSize = new Dimension(width, height);
		contents.setPreferredSize(preferredSize);
	}

	/** Places the nodes with the layout algorithm in the preferred size, or in the visible area before one is set. */
	public void applyLayout() {
		if (layoutAlgorithm == null)
			return;
		Dimension area = preferredSize;
		if (area == null)
			area = new Dimension(getClientArea().width, getClientArea().height);
		LayoutEntity[] entities = new LayoutEntity[nodes.size()];
		for (int i = 0; i < entities.length; i++)
			entities[i] = new Entity(nodes.get(i), i);
		LayoutRelationship[] relationships = new LayoutRelationship[connections.size()];
		for (int i = 0; i < relationships.length; i++) {
			GraphConnection c = connections.get(i);
			relationships[i] = new Relationship(entities[nodes.indexOf(c.getSource())],
					entities[nodes.indexOf(c.getDestination())]);
		}
		placed = true;
		try {
			layoutAlgorithm.applyLayout(entities, relationships, 0, 0, area.width, area.height, false, false);
		} catch (InvalidLayoutConfiguration e) {
			throw new IllegalStateException(e);
		}
		contents.revalidate();
	}

	/** A node as the layout algorithms see it: its box's place and size in the drawing. */
	private class Entity implements LayoutEntity {
		private final GraphNode node;
		private final int index;
		private Object info;

		Entity(GraphNode node, int index) {
			this.node = node;
			this.index = index;
		}

		public void setLocationInLayout(double x, double y) {
			Rectangle r = (Rectangle) contents.getLayoutManager().getConstraint(node.getFigure());
			contents.setConstraint(node.getFigure(), new Rectangle((int) x, (int) y, r.width, r.height));
		}

		public void setSizeInLayout(double width, double height) {
			Rectangle r = (Rectangle) contents.getLayoutManager().getConstraint(node.getFigure());
			contents.setConstraint(node.getFigure(), new Rectangle(r.x, r.y, (int) width, (int) height));
		}

		public double getXInLayout() {
			return bounds(node).x;
		}

		public double getYInLayout() {
			return bounds(node).y;
		}

		public double getWidthInLayout() {
			return bounds(node).width;
		}

		public double getHeightInLayout() {
			return bounds(node).height;
		}

		public Object getLayoutInformation() {
			return info;
		}

		public void setLayoutInformation(Object info) {
			this.info = info;
		}

		public void populateLayoutConstraint(LayoutConstraint constraint) {
		}

		public int compareTo(Object o) {
			return index - ((Entity) o).index;
		}
	}

	private static class Relationship implements LayoutRelationship {
		private final LayoutEntity source, destination;
		private Object info;

		Relationship(LayoutEntity source, LayoutEntity destination) {
			this.source = source;
			this.destination = destination;
		}

		public LayoutEntity getSourceInLayout() {
			return source;
		}

		public LayoutEntity getDestinationInLayout() {
			return destination;
		}

		public Object getLayoutInformation() {
			return info;
		}

		public void setLayoutInformation(Object info) {
			this.info = info;
		}

		public void setBendPoints(org.eclipse.zest.layouts.LayoutBendPoint[] points) {
		}

		public void clearBendPoints() {
		}

		public void populateLayoutConstraint(LayoutConstraint constraint) {
		}
	}
}
