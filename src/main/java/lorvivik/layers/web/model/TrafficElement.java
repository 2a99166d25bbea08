package lorvivik.layers.web.model;

import lorvivik.common.model.ModelElement;
import lorvivik.layers.web.TrafficEditor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

/**
 * An element of a traffic diagram (a web server or client): its id, location, size and the
 * connections leaving and entering it.
 */
public abstract class TrafficElement extends ModelElement {
	private static final long serialVersionUID = 1L;

	/** Property ID to use when the location of this element is updated. */
	public static final String LOCATION_PROP = "TrafficElement.Location";
	/** Property ID to use when the size of this element is updated. */
	public static final String SIZE_PROP = "TrafficElement.Size";
	/** Property ID to use when this element's source connections list is updated. */
	public static final String SOURCE_CONNECTIONS_PROP = "TrafficElement.SourceConn";
	/** Property ID to use when this element's target connections list is updated. */
	public static final String TARGET_CONNECTIONS_PROP = "TrafficElement.TargetConn";

	protected String id = null;
	private Point location = new Point(0, 0);
	private Dimension size = new Dimension(60, 50);
	private List<TrafficConnection> sourceConnections = new ArrayList<TrafficConnection>();
	private List<TrafficConnection> targetConnections = new ArrayList<TrafficConnection>();

	/**
	 * The name resolves relative to the TrafficEditor class.
	 */
	protected static Image createImage(String name) {
		InputStream stream = TrafficEditor.class.getResourceAsStream(name);
		Image image = new Image(null, stream);
		try {
			stream.close();
		} catch (IOException ioe) {
		}
		return image;
	}

	public abstract Image getIcon();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Point getLocation() {
		return location.getCopy();
	}

	public void setLocation(Point newLocation) {
		location.setLocation(newLocation);
		firePropertyChange(LOCATION_PROP, null, location);
	}

	public Dimension getSize() {
		return size.getCopy();
	}

	public void setSize(Dimension newSize) {
		size.setSize(newSize);
		firePropertyChange(SIZE_PROP, null, size);
	}

	/**
	 * Returns a copy, so the delete command keeps the connections it detaches for its undo.
	 */
	public List<TrafficConnection> getSourceConnections() {
		return new ArrayList<TrafficConnection>(sourceConnections);
	}

	public List<TrafficConnection> getTargetConnections() {
		return new ArrayList<TrafficConnection>(targetConnections);
	}

	void addConnection(TrafficConnection conn) {
		if (conn.getSource() == this) {
			sourceConnections.add(conn);
			firePropertyChange(SOURCE_CONNECTIONS_PROP, null, conn);
		} else if (conn.getTarget() == this) {
			targetConnections.add(conn);
			firePropertyChange(TARGET_CONNECTIONS_PROP, null, conn);
		}
	}

	void removeConnection(TrafficConnection conn) {
		if (conn.getSource() == this) {
			sourceConnections.remove(conn);
			firePropertyChange(SOURCE_CONNECTIONS_PROP, null, conn);
		} else if (conn.getTarget() == this) {
			targetConnections.remove(conn);
			firePropertyChange(TARGET_CONNECTIONS_PROP, null, conn);
		}
	}
}
