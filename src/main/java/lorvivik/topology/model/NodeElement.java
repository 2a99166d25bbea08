package lorvivik.topology.model;

import java.util.HashMap;

import org.eclipse.swt.graphics.Image;

/**
 * A computer of the topology. Besides the look it shares with every element, it keeps the node
 * properties a .top file carries (testbed, startup command and the rest), by name.
 */
public class NodeElement extends TopologyElement {
	private static final long serialVersionUID = 1;
	private static final Image NODE_ICON = createImage("icons/node.gif");

	public static final String TESTBED_PROP = "testbed";
	public static final String STARTUP_PROP = "startup";

	private HashMap<String, String> nodeProperties = new HashMap<String, String>();

	public String getNodeProperty(String name) {
		return nodeProperties.get(name);
	}

	public void setNodeProperty(String name, String value) {
		nodeProperties.put(name, value);
	}

	/**
	 * The live map of every node property.
	 */
	public HashMap<String, String> getNodeProperties() {
		return nodeProperties;
	}

	public void setShapeCircle() {
		setShape(SHAPE_CIRCLE);
	}

	public void setShapeSquare() {
		setShape(SHAPE_SQUARE);
	}

	public void setShape(String shape) {
		this.shape = shape;
		firePropertyChange(SHAPE_PROP, null, shape);
	}

	public Image getIcon() {
		return NODE_ICON;
	}
}
