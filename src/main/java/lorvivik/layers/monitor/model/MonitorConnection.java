package lorvivik.layers.monitor.model;

import lorvivik.common.model.ModelElement;

import org.eclipse.draw2d.Graphics;

/**
 * A connection from a source to a target monitor element.
 */
public class MonitorConnection extends ModelElement {
	private static final long serialVersionUID = 1L;
	// line style values
	public static final Integer SOLID_CONNECTION = new Integer(Graphics.LINE_SOLID);

	private boolean isConnected;
	private MonitorElement source, target;
	private int lineStyle = SOLID_CONNECTION.intValue();

	/**
	 * Creates the connection and attaches it to both ends.
	 */
	public MonitorConnection(MonitorElement source, MonitorElement target) {
		this.source = source;
		this.target = target;
		reconnect();
	}

	/**
	 * Detaches the connection from both ends. Does nothing when already disconnected.
	 */
	public void disconnect() {
		if (isConnected) {
			source.removeConnection(this);
			target.removeConnection(this);
			isConnected = false;
		}
	}

	/**
	 * Attaches the connection to its ends again. Does nothing when already connected.
	 */
	public void reconnect() {
		if (!isConnected) {
			source.addConnection(this);
			target.addConnection(this);
			isConnected = true;
		}
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public MonitorElement getSource() {
		return source;
	}

	public MonitorElement getTarget() {
		return target;
	}
}
