/*
 * Mirrors the diagram in a tree outline. While active it listens to the diagram, and on any
 * property change it rebuilds its children from the diagram's element list.
 */
package lorvivik.layers.web.parts;

import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.model.TrafficElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.editparts.AbstractTreeEditPart;

/**
 * The outline's root: lists the diagram's elements.
 */
public class TrafficDiagramTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	public TrafficDiagramTreeEditPart(TrafficDiagram model) {
		super(model);
	}

	public void activate() {
		// The guard prevents the part from being registered twice as a listener.
		if (!isActive()) {
			super.activate();
			((TrafficDiagram) getModel()).addPropertyChangeListener(this);
		}
	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((TrafficDiagram) getModel()).removePropertyChangeListener(this);
		}
	}

	protected List<TrafficElement> getModelChildren() {
		return ((TrafficDiagram) getModel()).getElements();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Every event, whatever its name, rebuilds the children, so the outline follows additions
		// and removals.
		refreshChildren();
	}
}
