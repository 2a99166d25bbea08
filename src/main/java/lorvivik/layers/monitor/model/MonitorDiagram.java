/*
 * Holds a diagram's monitor elements in one list and fires a child-added or child-removed event,
 * with the element as new value, on each change.
 */
package lorvivik.layers.monitor.model;

import lorvivik.common.model.ModelElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the diagram's monitors and collectors.
 */
public class MonitorDiagram extends ModelElement {
	private static final long serialVersionUID = 1L;

	/** Fired whenever a child is added. */
	public static final String CHILD_ADDED_PROP = "MonitorDiagram.ChildAdded";
	/** Fired whenever a child is removed. */
	public static final String CHILD_REMOVED_PROP = "MonitorDiagram.ChildRemoved";

	private List<MonitorElement> elements = new ArrayList<MonitorElement>();

	public boolean addElement(MonitorElement e) {
		if (e == null || !elements.add(e))
			return false;
		firePropertyChange(CHILD_ADDED_PROP, null, e);
		return true;
	}

	/**
	 * Null or an element not in the list gives false with no event; the delete command uses this
	 * to decide whether to detach connections.
	 */
	public boolean removeElement(MonitorElement e) {
		if (e == null || !elements.remove(e))
			return false;
		firePropertyChange(CHILD_REMOVED_PROP, null, e);
		return true;
	}

	public List<MonitorElement> getElements() {
		return elements;
	}
}
