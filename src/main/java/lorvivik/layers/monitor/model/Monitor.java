package lorvivik.layers.monitor.model;

import org.eclipse.swt.graphics.Image;

/**
 * Model element for a Monitor.
 */
public class Monitor extends MonitorElement {
	private static final long serialVersionUID = 1L;
	/**
	 * Loaded once per class and shared by all monitors.
	 */
	private static final Image NODE_ICON = createImage("icons/monitor.gif");

	public Monitor() {
	}

	@Override
	public Image getIcon() {
		return NODE_ICON;
	}

	@Override
	public String toString() {
		return "Monitor";
	}
}
