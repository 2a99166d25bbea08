/*
 * Edit part for a Monitor or Collector. It draws the element's text and icon in a bordered label
 * at the model location, and it is the anchor point for connections at both ends. While active it
 * listens to its element and refreshes its position or its source or target connection parts as
 * LOCATION_PROP or the connection properties fire. Its policies turn delete requests into a
 * MonitorElementDeleteCommand on the parent diagram, and turn both steps of drawing a connection
 * into one MonitorConnectionCreateCommand. Moving an existing connection's end to another element
 * is refused.
 */
package lorvivik.layers.monitor.parts;

import lorvivik.layers.monitor.commands.MonitorConnectionCreateCommand;
import lorvivik.layers.monitor.commands.MonitorElementDeleteCommand;
import lorvivik.layers.monitor.model.MonitorConnection;
import lorvivik.layers.monitor.model.MonitorDiagram;
import lorvivik.layers.monitor.model.MonitorElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * The part of a monitor or collector: its icon and kind in a box, the ends of its connections.
 */
public class MonitorElementEditPart extends AbstractGraphicalEditPart implements
		PropertyChangeListener, NodeEditPart {

	/**
	 * Created lazily by getAnchor and then shared by every connection at this element, whether it
	 * starts or ends here.
	 */
	private ConnectionAnchor anchor;

	@Override
	public void activate() {
		// The guard keeps repeated activation from adding the listener twice, which would double
		// every refresh.
		if (!isActive()) {
			super.activate();
			getElement().addPropertyChangeListener(this);
		}
	}

	@Override
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			getElement().removePropertyChangeListener(this);
		}
	}

	private MonitorElement getElement() {
		return (MonitorElement) getModel();
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy() {
			@Override
			protected Command createDeleteCommand(GroupRequest deleteRequest) {
				// The parent part's model is cast to MonitorDiagram, so this policy works only for
				// parts placed directly under the diagram part.
				return new MonitorElementDeleteCommand((MonitorDiagram) getHost().getParent().getModel(),
						(MonitorElement) getHost().getModel());
			}
		});
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new GraphicalNodeEditPolicy() {
			@Override
			protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
				// the palette's connection entry gives the line style as its object type
				MonitorConnectionCreateCommand cmd = new MonitorConnectionCreateCommand(
						(MonitorElement) getHost().getModel(), ((Integer) request.getNewObjectType()).intValue());
				// Storing the command as the request's start command lets
				// getConnectionCompleteCommand, on the part under the pointer, find this same
				// object and set its target.
				request.setStartCommand(cmd);
				return cmd;
			}

			@Override
			protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
				MonitorConnectionCreateCommand cmd = (MonitorConnectionCreateCommand) request.getStartCommand();
				// Each call overwrites the target, so the last host asked before execution wins;
				// if that host is the source itself, canExecute rejects the self-loop.
				cmd.setTarget((MonitorElement) getHost().getModel());
				return cmd;
			}

			@Override
			protected Command getReconnectSourceCommand(ReconnectRequest request) {
				// Returning null here and for the target end disables dragging an existing
				// connection's end onto another element.
				return null;
			}

			@Override
			protected Command getReconnectTargetCommand(ReconnectRequest request) {
				return null;
			}
		});
	}

	@Override
	protected IFigure createFigure() {
		// The text and icon are read once, when the figure is created; refreshVisuals only changes
		// the position.
		Label label = new Label(getElement().toString(), getElement().getIcon());
		label.setBorder(new LineBorder());
		return label;
	}

	@Override
	protected List<MonitorConnection> getModelSourceConnections() {
		// The element returns a copy, so the refresh compares against a snapshot even if
		// connections change during it.
		return getElement().getSourceConnections();
	}

	@Override
	protected List<MonitorConnection> getModelTargetConnections() {
		return getElement().getTargetConnections();
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return getAnchor();
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return getAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getAnchor();
	}

	private ConnectionAnchor getAnchor() {
		// getFigure creates the figure on first use, so the anchor follows the bounds of this
		// part's own label.
		if (anchor == null)
			anchor = new ChopboxAnchor(getFigure());
		return anchor;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// Any other property name is ignored.
		if (MonitorElement.LOCATION_PROP.equals(prop))
			refreshVisuals();
		else if (MonitorElement.SOURCE_CONNECTIONS_PROP.equals(prop))
			refreshSourceConnections();
		else if (MonitorElement.TARGET_CONNECTIONS_PROP.equals(prop))
			refreshTargetConnections();
	}

	/**
	 * An element at (40,60) gets the constraint Rectangle(40,60,-1,-1). This runs on each refresh
	 * and after every LOCATION_PROP event.
	 */
	@Override
	protected void refreshVisuals() {
		// -1 sizes let the layout give the figure its preferred size
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				new Rectangle(getElement().getLocation(), new Dimension(-1, -1)));
	}
}
