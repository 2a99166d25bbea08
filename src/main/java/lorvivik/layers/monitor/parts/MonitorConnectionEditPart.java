package lorvivik.layers.monitor.parts;

import lorvivik.layers.monitor.model.MonitorConnection;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * The part of a connection: an arrow from source to target in the connection's line style.
 */
public class MonitorConnectionEditPart extends AbstractConnectionEditPart {

	@Override
	protected void createEditPolicies() {
		// selection handles at both ends
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}

	@Override
	protected IFigure createFigure() {
		PolylineConnection connection = new PolylineConnection();
		connection.setTargetDecoration(new PolygonDecoration());
		connection.setLineStyle(((MonitorConnection) getModel()).getLineStyle());
		return connection;
	}
}
