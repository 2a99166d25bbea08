package lorvivik.layers.monitor.model;

import org.eclipse.swt.graphics.Image;

/**
 * Model element for a Collector.
 */
public class Collector extends MonitorElement {
	private static final long serialVersionUID = 1L;
	/**
	 * Loaded once per class and shared by all collectors.
	 */
	private static final Image NODE_ICON = createImage("icons/collector.gif");

	public Collector() {
	}

	@Override
	public Image getIcon() {
		return NODE_ICON;
	}

	@Override
	public String toString() {
		return "Collector";
	}
}
