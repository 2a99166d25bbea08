/*
 * Draws a link as a two-pixel polyline whose colour and tool tip follow its TopologyConnection.
 * Activation subscribes the part to the model's property changes and deactivation unsubscribes it.
 * Each change, whatever its name, redraws through refreshVisuals.
 */
package lorvivik.topology.parts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import lorvivik.topology.model.TopologyConnection;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * A link drawn as a line in the link's colour, with its tool tip.
 */
public class TopologyConnectionEditPart extends AbstractConnectionEditPart implements PropertyChangeListener {

	public void activate() {
		// The isActive guard keeps a second activate from adding the listener twice.
		if (!isActive()) {
			super.activate();
			((TopologyConnection) getModel()).addPropertyChangeListener(this);
		}
	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((TopologyConnection) getModel()).removePropertyChangeListener(this);
		}
	}

	protected IFigure createFigure() {
		PolylineConnection connection = new PolylineConnection();
		connection.setLineWidth(2);
		return connection;
	}

	protected void createEditPolicies() {
		// selection handles only; the ends are not moved
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}

	protected void refreshVisuals() {
		TopologyConnection conn = (TopologyConnection) getModel();
		getFigure().setForegroundColor(conn.getColor());
		// A new Label is built on each refresh, so the tool tip shows the model's current text.
		getFigure().setToolTip(new Label(conn.getToolTip()));
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}
}
