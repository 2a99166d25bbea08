/*
 * Shows the TopologyDiagram as a free-form layer whose children are the parts of the diagram's
 * elements, placed by the constraints those parts set. It listens to the diagram while active. It
 * rebuilds its child parts only when an element is added or removed.
 */
package lorvivik.topology.parts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import lorvivik.topology.model.TopologyDiagram;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The diagram: a free-form layer holding the parts of its nodes, lans and clouds at their
 * locations.
 */
public class TopologyDiagramEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	public void activate() {
		if (!isActive()) {
			super.activate();
			((TopologyDiagram) getModel()).addPropertyChangeListener(this);
		}
	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((TopologyDiagram) getModel()).removePropertyChangeListener(this);
		}
	}

	protected IFigure createFigure() {
		IFigure f = new FreeformLayer();
		// FreeformLayout puts each child at the rectangle its part gives as the layout constraint.
		f.setLayoutManager(new FreeformLayout());
		return f;
	}

	protected void createEditPolicies() {
	}

	protected List getModelChildren() {
		return ((TopologyDiagram) getModel()).getElements();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// Other property names are ignored here, because element changes reach the elements' own
		// parts.
		if (TopologyDiagram.CHILD_ADDED_PROP.equals(prop) || TopologyDiagram.CHILD_REMOVED_PROP.equals(prop))
			refreshChildren();
	}
}
