/*
 * Gives every cloud the same icon, made once by createImage from icons/cloud.gif and shared by all
 * clouds.
 */
package lorvivik.topology.model;

import org.eclipse.swt.graphics.Image;

/**
 * A cloud of the topology.
 */
public class CloudElement extends TopologyElement {
	private static final long serialVersionUID = 1;
	private static final Image CLOUD_ICON = createImage("icons/cloud.gif");

	public Image getIcon() {
		return CLOUD_ICON;
	}
}
