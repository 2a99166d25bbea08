/*
 * Keeps a connection figure in step with its model. The part listens to the connection only while
 * it is active, builds a line with an arrowhead at the target end, and copies the model's line
 * style to it when the figure is built and again whenever the line style property changes.
 * Dragging a connection end creates a reconnect request, which the element part under the cursor
 * answers.
 */
package lorvivik.layers.web.parts;

import lorvivik.layers.web.model.TrafficConnection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * The part of a connection: a line with an arrow at its target, whose ends can be dragged to
 * reconnect it.
 */
public class TrafficConnectionEditPart extends AbstractConnectionEditPart implements PropertyChangeListener {

	public void activate() {
		// The guard keeps a second activate call from registering this part twice as a listener.
		if (!isActive()) {
			super.activate();
			((TrafficConnection) getModel()).addPropertyChangeListener(this);
		}
	}

	public void deactivate() {
		// Listening stops only when the part is actually active, so repeated deactivate calls are
		// harmless.
		if (isActive()) {
			super.deactivate();
			((TrafficConnection) getModel()).removePropertyChangeListener(this);
		}
	}

	protected IFigure createFigure() {
		// The cast relies on the superclass figure being a polyline connection; the decoration and
		// line style need that type.
		PolylineConnection connection = (PolylineConnection) super.createFigure();
		connection.setTargetDecoration(new PolygonDecoration());
		connection.setLineStyle(((TrafficConnection) getModel()).getLineStyle());
		return connection;
	}

	protected void createEditPolicies() {
		// This policy gives the connection handles at both ends; dragging one produces the
		// reconnect requests that element parts turn into commands.
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Other property changes are ignored; only the line style is mirrored onto the figure.
		if (TrafficConnection.LINESTYLE_PROP.equals(evt.getPropertyName()))
			((PolylineConnection) getFigure()).setLineStyle(((TrafficConnection) getModel()).getLineStyle());
	}
}
