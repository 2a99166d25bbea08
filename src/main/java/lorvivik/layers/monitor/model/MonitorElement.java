package lorvivik.layers.monitor.model;

import lorvivik.common.model.ModelElement;
import lorvivik.layers.monitor.MonitorEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * An element of a monitor diagram: it has a location and the connections that start and end at it.
 */
public abstract class MonitorElement extends ModelElement {
	private static final long serialVersionUID = 1L;

	/** Fired when the location changes. */
	public static final String LOCATION_PROP = "MonitorElement.Location";
	/** Fired when a connection starting here is added or removed. */
	public static final String SOURCE_CONNECTIONS_PROP = "MonitorElement.SourceConn";
	/** Fired when a connection ending here is added or removed. */
	public static final String TARGET_CONNECTIONS_PROP = "MonitorElement.TargetConn";

	private Point location = new Point(0, 0);
	private List<MonitorConnection> sourceConnections = new ArrayList<MonitorConnection>();
	private List<MonitorConnection> targetConnections = new ArrayList<MonitorConnection>();

	/**
	 * Loads an image found relative to MonitorEditor.class.
	 */
	protected static Image createImage(String name) {
		return ImageDescriptor.createFromFile(MonitorEditor.class, name).createImage();
	}

	public abstract Image getIcon();

	public Point getLocation() {
		return location.getCopy();
	}

	public void setLocation(Point newLocation) {
		location.setLocation(newLocation);
		firePropertyChange(LOCATION_PROP, null, location);
	}

	/**
	 * Returns a copy, so callers may iterate it while connections change.
	 */
	public List<MonitorConnection> getSourceConnections() {
		return new ArrayList<MonitorConnection>(sourceConnections);
	}

	public List<MonitorConnection> getTargetConnections() {
		return new ArrayList<MonitorConnection>(targetConnections);
	}

	/**
	 * Adds the connection to the source or the target list, by the end it has here.
	 */
	void addConnection(MonitorConnection conn) {
		if (conn.getSource() == this) {
			sourceConnections.add(conn);
			firePropertyChange(SOURCE_CONNECTIONS_PROP, null, conn);
		} else if (conn.getTarget() == this) {
			targetConnections.add(conn);
			firePropertyChange(TARGET_CONNECTIONS_PROP, null, conn);
		}
	}

	void removeConnection(MonitorConnection conn) {
		if (conn.getSource() == this) {
			sourceConnections.remove(conn);
			firePropertyChange(SOURCE_CONNECTIONS_PROP, null, conn);
		} else if (conn.getTarget() == this) {
			targetConnections.remove(conn);
			firePropertyChange(TARGET_CONNECTIONS_PROP, null, conn);
		}
	}
}
