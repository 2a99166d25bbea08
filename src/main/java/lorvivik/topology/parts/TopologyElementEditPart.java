/*
 * Shows a node, LAN or cloud as an ElementFigure: a filled and outlined square or circle in the
 * element's colours, with a label that carries the icon and, optionally, the id. While active, the
 * part listens to its element. Changes to the connection lists rebuild the link parts, and every
 * other change runs refreshVisuals, which also gives the parent the element's location and size as
 * the layout constraint. Links attach through an EllipseAnchor on circles and a ChopboxAnchor
 * otherwise, so a change of shape also refreshes the attached links.
 */
package lorvivik.topology.parts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import lorvivik.topology.model.TopologyElement;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A node, lan or cloud: a square or circle in the element's colours with its icon and, while its
 * label is shown, its id.
 */
public class TopologyElementEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener, NodeEditPart {

	/**
	 * The element's figure: fills and outlines its bounds as a square or a circle.
	 */
	private static class ElementFigure extends Shape {
		/**
		 * refreshVisuals sets this before repainting, and both paint methods use it to choose an
		 * oval or a rectangle.
		 */
		private boolean circle;
		private Label label = new Label();

		ElementFigure() {
			// StackLayout stretches the label over the whole figure, so the icon and text sit
			// centred over the shape, with the text below the icon.
			setLayoutManager(new StackLayout());
			label.setTextPlacement(PositionConstants.SOUTH);
			add(label);
		}

		protected void fillShape(Graphics g) {
			if (circle)
				g.fillOval(getBounds());
			else
				g.fillRectangle(getBounds());
		}

		protected void outlineShape(Graphics g) {
			Rectangle r = getBounds().getCopy();
			// Shrinking the rectangle by one pixel keeps the right and bottom edges of the outline
			// inside the bounds, where the figure can paint them.
			r.width--;
			r.height--;
			if (circle)
				g.drawOval(r);
			else
				g.drawRectangle(r);
		}
	}

	public void activate() {
		if (!isActive()) {
			super.activate();
			((TopologyElement) getModel()).addPropertyChangeListener(this);
		}
	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((TopologyElement) getModel()).removePropertyChangeListener(this);
		}
	}

	protected IFigure createFigure() {
		return new ElementFigure();
	}

	protected void createEditPolicies() {
		// selection handles only; elements are not moved with the mouse
		NonResizableEditPolicy policy = new NonResizableEditPolicy();
		// Selection still works, but there is no drag, so an element's location changes only
		// through the model, for example from the Properties view.
		policy.setDragAllowed(false);
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, policy);
	}

	/**
	 * The Properties view edits the model's X, Y, Width and Height.
	 */
	public Object getAdapter(Class key) {
		if (key == IPropertySource.class)
			return getModel();
		return super.getAdapter(key);
	}

	protected List getModelSourceConnections() {
		return ((TopologyElement) getModel()).getSourceConnections();
	}

	protected List getModelTargetConnections() {
		return ((TopologyElement) getModel()).getTargetConnections();
	}

	private ConnectionAnchor getAnchor() {
		// A new anchor is built on each call from the current shape, so anchors follow the shape
		// without being cached.
		if (TopologyElement.SHAPE_CIRCLE.equals(((TopologyElement) getModel()).getShape()))
			return new EllipseAnchor(getFigure());
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return getAnchor();
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getAnchor();
	}

	protected void refreshVisuals() {
		TopologyElement e = (TopologyElement) getModel();
		ElementFigure f = (ElementFigure) getFigure();
		f.circle = TopologyElement.SHAPE_CIRCLE.equals(e.getShape());
		f.setBackgroundColor(e.getBackgroundcolor());
		f.setForegroundColor(e.getforegroundcolor());
		f.label.setIcon(e.getIcon());
		// When the label is hidden, the text is emptied but the icon stays.
		f.label.setText(e.getShowLabel() ? e.getId() : "");
		// Repainting is needed because circle is a plain field that the figure does not watch. The
		// parent then receives the new bounds.
		f.repaint();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, f,
				new Rectangle(e.getLocation(), e.getSize()));
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if (TopologyElement.SOURCE_CONNECTIONS_PROP.equals(prop))
			refreshSourceConnections();
		else if (TopologyElement.TARGET_CONNECTIONS_PROP.equals(prop))
			refreshTargetConnections();
		else {
			refreshVisuals();
			// the links take the anchors of the new shape
			if (TopologyElement.SHAPE_PROP.equals(prop)) {
				// Links read their anchors only when they are refreshed, so after a shape change
				// each attached link is refreshed to pick up the new EllipseAnchor or
				// ChopboxAnchor.
				for (Object c : getSourceConnections())
					((EditPart) c).refresh();
				for (Object c : getTargetConnections())
					((EditPart) c).refresh();
			}
		}
	}
}
