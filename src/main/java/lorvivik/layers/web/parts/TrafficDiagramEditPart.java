/*
 * Shows the diagram as a freeform layer and turns layout requests into commands. Move and resize
 * requests become set-constraint commands for the element being changed, and creation requests
 * become create commands that add the new element to the diagram at the requested rectangle. While
 * active, the part listens to the diagram and rebuilds its child parts when an element is added or
 * removed, reading the children from the diagram's element list.
 */
package lorvivik.layers.web.parts;

import lorvivik.layers.web.commands.TrafficElementCreateCommand;
import lorvivik.layers.web.commands.TrafficElementSetConstraintCommand;
import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.model.TrafficElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * The diagram's part: a freeform layer holding the elements, where the palette creates them and
 * they are moved and resized.
 */
public class TrafficDiagramEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	public void activate() {
		// Guarded so that repeated activation never adds this part twice as a diagram listener.
		if (!isActive()) {
			super.activate();
			getDiagram().addPropertyChangeListener(this);
		}
	}

	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			getDiagram().removePropertyChangeListener(this);
		}
	}

	protected IFigure createFigure() {
		// A freeform layer grows to fit its children, so elements can sit at any coordinates,
		// including negative ones.
		IFigure f = new FreeformLayer();
		f.setBorder(new MarginBorder(3));
		// Children are placed by the rectangles element parts set as layout constraints in their
		// refreshVisuals.
		f.setLayoutManager(new FreeformLayout());
		return f;
	}

	protected void createEditPolicies() {
		// the diagram itself cannot be deleted
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		// The XY layout policy hands over each child's new bounds as a Rectangle, which the casts
		// below depend on.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy() {
			protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
				// The rectangle is the element's bounds after the move or resize, for example
				// 10,20 with width 60 and height 50.
				return new TrafficElementSetConstraintCommand((TrafficElement) child.getModel(), request, (Rectangle) constraint);
			}

			protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
				// Returning null offers no command for this overload; the request-taking overload
				// above handles moves and resizes.
				return null;
			}

			protected Command getCreateCommand(CreateRequest request) {
				// The new object comes from the creation request's factory, and the constraint is
				// the rectangle derived from where the user dropped or dragged it.
				return new TrafficElementCreateCommand((TrafficElement) request.getNewObject(), getDiagram(),
						(Rectangle) getConstraintFor(request));
			}
		});
	}

	private TrafficDiagram getDiagram() {
		return (TrafficDiagram) getModel();
	}

	protected List<TrafficElement> getModelChildren() {
		// refreshChildren compares this list with the existing child parts, adding and removing
		// parts to match it.
		return getDiagram().getElements();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// Only additions and removals change the set of children; location or size changes are
		// handled by the element parts themselves.
		if (TrafficDiagram.CHILD_ADDED_PROP.equals(prop) || TrafficDiagram.CHILD_REMOVED_PROP.equals(prop))
			refreshChildren();
	}
}
