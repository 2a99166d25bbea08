/*
 * Shows a web server or client on the diagram and wires its editing. The figure is a bordered
 * label with the element's icon and id, placed at the element's location and size through the
 * parent's layout. Edit policies turn delete, connection creation and reconnection requests into
 * commands on this element. While active, the part listens to its element: connection changes
 * rebuild the matching connection parts, and any other change moves or resizes the figure. Every
 * connection end on this element uses one shared anchor.
 */
package lorvivik.layers.web.parts;

import lorvivik.layers.web.commands.TrafficConnectionCreateCommand;
import lorvivik.layers.web.commands.TrafficConnectionReconnectCommand;
import lorvivik.layers.web.commands.TrafficElementDeleteCommand;
import lorvivik.layers.web.model.TrafficConnection;
import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.model.TrafficElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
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
 * The part of a web server or client: its icon and id, placed at the element's bounds, with the
 * ends of its connections.
 */
public class TrafficElementEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener, NodeEditPart {

	/**
	 * Created lazily and shared by all source and target connections, so every line ends on the
	 * same box border.
	 */
	private ConnectionAnchor anchor;

	public void activate() {
		// The guard prevents a second registration of this part as a listener on its element.
		if (!isActive()) {
			super.activate();
			getElement().addPropertyChangeListener(this);
		}
	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			getElement().removePropertyChangeListener(this);
		}
	}

	protected IFigure createFigure() {
		// The id and icon are read only here; refreshVisuals later updates only the bounds.
		Label label = new Label(getElement().getId(), getElement().getIcon());
		// SOUTH places the id text below the icon.
		label.setTextPlacement(PositionConstants.SOUTH);
		label.setBorder(new LineBorder());
		return label;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy() {
			protected Command createDeleteCommand(GroupRequest deleteRequest) {
				// The host's parent part is the diagram part, so its model is the diagram from
				// which the element is removed.
				return new TrafficElementDeleteCommand((TrafficDiagram) getHost().getParent().getModel(), getElement());
			}
		});
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new GraphicalNodeEditPolicy() {
			protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
				// the palette's connection entry gives the line style as its object type
				int lineStyle = ((Integer) request.getNewObjectType()).intValue();
				// The target is null until the user reaches a second element, so this command is
				// not complete yet.
				Command cmd = new TrafficConnectionCreateCommand(getElement(), lineStyle, null);
				// Storing the command in the request lets the element where the drag ends fetch it
				// and fill in the target.
				request.setStartCommand(cmd);
				return cmd;
			}

			protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
				// Dragging from A to B: A built the command with source A, and here B takes the
				// same command and sets itself as target.
				TrafficConnectionCreateCommand cmd = (TrafficConnectionCreateCommand) request.getStartCommand();
				cmd.setTarget(getElement());
				return cmd;
			}

			protected Command getReconnectSourceCommand(ReconnectRequest request) {
				// Each reconnect request gets a new command on the connection being dragged, and
				// this element becomes its new source.
				TrafficConnectionReconnectCommand cmd = new TrafficConnectionReconnectCommand(
						(TrafficConnection) request.getConnectionEditPart().getModel());
				cmd.setNewSource(getElement());
				return cmd;
			}

			protected Command getReconnectTargetCommand(ReconnectRequest request) {
				// Like the source case, but this element becomes the connection's new target.
				TrafficConnectionReconnectCommand cmd = new TrafficConnectionReconnectCommand(
						(TrafficConnection) request.getConnectionEditPart().getModel());
				cmd.setNewTarget(getElement());
				return cmd;
			}
		});
	}

	private TrafficElement getElement() {
		return (TrafficElement) getModel();
	}

	protected List<TrafficConnection> getModelSourceConnections() {
		// The element returns a copy, so GEF's comparison with the current connection parts cannot
		// change the model's list.
		return getElement().getSourceConnections();
	}

	protected List<TrafficConnection> getModelTargetConnections() {
		return getElement().getTargetConnections();
	}

	private ConnectionAnchor getConnectionAnchor() {
		// ChopboxAnchor places the line end where the line toward the other end crosses the
		// figure's bounding box.
		if (anchor == null)
			anchor = new ChopboxAnchor(getFigure());
		return anchor;
	}

	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return getConnectionAnchor();
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getConnectionAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return getConnectionAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getConnectionAnchor();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// Source and target changes are handled separately, so only the affected connection parts
		// are rebuilt.
		if (TrafficElement.SOURCE_CONNECTIONS_PROP.equals(prop))
			refreshSourceConnections();
		else if (TrafficElement.TARGET_CONNECTIONS_PROP.equals(prop))
			refreshTargetConnections();
		else
			refreshVisuals();
	}

	protected void refreshVisuals() {
		// Location 10,20 and size 60x50 give the rectangle 10,20,60,50, which the parent's
		// freeform layout uses to place the label.
		Rectangle bounds = new Rectangle(getElement().getLocation(), getElement().getSize());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
	}
}
