/*
 * Maps each GEF model object to its graphical edit part: a diagram, an element or a connection
 * each get a new part, which is then bound to its model before being returned.
 */
package lorvivik.layers.web.parts;

import lorvivik.layers.web.model.TrafficConnection;
import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.model.TrafficElement;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class TrafficElementsEditPartFactory implements EditPartFactory{

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = getPartForElement(model);
		// Parts are built with no-argument constructors, so the model must be attached here before
		// the viewer uses the part.
		part.setModel(model);
		return part;
	}

	private EditPart getPartForElement(Object model) {
		if(model instanceof TrafficDiagram)
			return new TrafficDiagramEditPart();
		if(model instanceof TrafficElement)
			return new TrafficElementEditPart();
		if(model instanceof TrafficConnection)
			return new TrafficConnectionEditPart();
		// Any other type, null included, fails at once; the message carries the class name, or
		// "null" when there is no object.
		throw new RuntimeException(
				"Can't create part for model element: " +
				((model != null) ? model.getClass().getName() : "null"));
	}

}
