/*
 * Edit part for the root of the monitor diagram: a freeform layer whose children are the diagram's
 * elements. While active it listens to the diagram and rebuilds its child parts on
 * CHILD_ADDED_PROP or CHILD_REMOVED_PROP. Its layout policy turns palette creations into
 * MonitorElementCreateCommand and drags of children into MonitorElementMoveCommand. Those commands
 * change the model, and the model's events then bring the view up to date.
 */
package lorvivik.layers.monitor.parts;

import lorvivik.layers.monitor.commands.MonitorElementCreateCommand;
import lorvivik.layers.monitor.commands.MonitorElementMoveCommand;
import lorvivik.layers.monitor.model.MonitorDiagram;
import lorvivik.layers.monitor.model.MonitorElement;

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
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * The diagram's part: a freeform layer on which the elements are placed and moved.
 */
public class MonitorDiagramEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	@Override
	public void activate() {
		// The isActive guard registers the listener only once across repeated activate calls;
		// PropertyChangeSupport accepts duplicates, which would refresh twice per event.
		if (!isActive()) {
			super.activate();
			((MonitorDiagram) getModel()).addPropertyChangeListener(this);
		}
	}

	@Override
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((MonitorDiagram) getModel()).removePropertyChangeListener(this);
		}
	}

	@Override
	protected void createEditPolicies() {
		// the diagram itself cannot be deleted
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy() {
			@Override
			protected EditPolicy createChildEditPolicy(EditPart child) {
				// Children get a non-resizable policy, so they can be selected and moved but never
				// resized.
				return new NonResizableEditPolicy();
			}

			@Override
			protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
				// Only the rectangle's location reaches the model. For example, a drag giving
				// Rectangle(40,60,120,30) moves the element to (40,60), and the 120 by 30 size is
				// dropped. Returning null for any other model or constraint makes the request
				// non-executable.
				if (child.getModel() instanceof MonitorElement && constraint instanceof Rectangle)
					return new MonitorElementMoveCommand((MonitorElement) child.getModel(),
							((Rectangle) constraint).getLocation());
				return null;
			}

			@Override
			protected Command getCreateCommand(CreateRequest request) {
				Object element = request.getNewObject();
				// The new object comes from the request's creation factory; anything that is not a
				// MonitorElement yields null, which disables the drop at that point.
				if (element instanceof MonitorElement)
					return new MonitorElementCreateCommand((MonitorElement) element,
							(MonitorDiagram) getHost().getModel(),
							((Rectangle) getConstraintFor(request)).getLocation());
				return null;
			}
		});
	}

	@Override
	protected IFigure createFigure() {
		IFigure f = new FreeformLayer();
		f.setBorder(new MarginBorder(3));
		f.setLayoutManager(new FreeformLayout());
		return f;
	}

	@Override
	protected List<MonitorElement> getModelChildren() {
		// This is the diagram's live list. Changes made to it directly, rather than through
		// addElement or removeElement, fire no event and so never reach refreshChildren.
		return ((MonitorDiagram) getModel()).getElements();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// Additions and removals are handled the same way, by a full comparison of model children
		// with child parts; the event's values are not read.
		if (MonitorDiagram.CHILD_ADDED_PROP.equals(prop) || MonitorDiagram.CHILD_REMOVED_PROP.equals(prop))
			refreshChildren();
	}
}
