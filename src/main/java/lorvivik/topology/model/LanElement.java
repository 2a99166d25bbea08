package lorvivik.topology.model;

import org.eclipse.swt.graphics.Image;

/**
 * A LAN of the topology: a substrate with three or more members, drawn as a hub.
 */
public class LanElement extends TopologyElement {
	private static final long serialVersionUID = 1;
	private static final Image LAN_ICON = createImage("icons/lan.gif");

	public Image getIcon() {
		return LAN_ICON;
	}
}
