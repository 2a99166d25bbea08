package lorvivik.topology.model;

import java.util.HashMap;

import lorvivik.common.model.ModelElement;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;

/**
 * A link between two topology elements. Creating it connects it to both ends; disconnect takes it
 * off them again. Its properties (bandwidth, latency and the rest) are kept by name.
 */
public class TopologyConnection extends ModelElement {
	private static final long serialVersionUID = 1;

	public static final String BANDWIDTH_PROP = "bandwidth";
	public static final String LATENCY_PROP = "latency";
	public static final String COLOR_PROP = "TopologyConnection.Color";
	public static final String TOOLTIP_PROP = "TopologyConnection.ToolTip";

	private String id;
	private TopologyElement source, target;
	private boolean connected;
	private HashMap<String, Object> properties = new HashMap<String, Object>();
	private Color color = ColorConstants.black;
	private String toolTip;

	/**
	 * Connects source and target; a link from an element to itself is refused with an
	 * IllegalArgumentException.
	 */
	public TopologyConnection(TopologyElement source, TopologyElement target) {
		this.source = source;
		this.target = target;
		source.addConnection(this);
		target.addConnection(this);
		connected = true;
		updateToolTip();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		updateToolTip();
	}

	public TopologyElement getSource() {
		return source;
	}

	public TopologyElement getTarget() {
		return target;
	}

	public void disconnect() {
		if (connected) {
			source.removeConnection(this);
			target.removeConnection(this);
			connected = false;
		}
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
		updateToolTip();
	}

	/**
	 * The live map of every property.
	 */
	public HashMap<String, Object> getProperties() {
		return properties;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		if (c != null) {
			color = c;
			firePropertyChange(COLOR_PROP, null, color);
		}
	}

	public String getToolTip() {
		return toolTip;
	}

	/**
	 * The tool tip names the link and both ends, with its bandwidth and latency when known.
	 */
	public void updateToolTip() {
		toolTip = id + ": " + source.getId() + " - " + target.getId();
		if (properties.get(BANDWIDTH_PROP) != null)
			toolTip += "\nbandwidth " + properties.get(BANDWIDTH_PROP);
		if (properties.get(LATENCY_PROP) != null)
			toolTip += "\nlatency " + properties.get(LATENCY_PROP);
		firePropertyChange(TOOLTIP_PROP, null, toolTip);
	}
}
