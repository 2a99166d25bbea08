/*
 * Builds tree edit parts for diagrams and elements, handing the model to each part's constructor;
 * any other object, connections included, yields null rather than an exception.
 */
package lorvivik.layers.web.parts;

import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.model.TrafficElement;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class TrafficElementsTreeEditPartFactory implements EditPartFactory{

	public EditPart createEditPart(EditPart context, Object model) {
		if(model instanceof TrafficElement)
			return new TrafficElementTreeEditPart((TrafficElement) model);
		if(model instanceof TrafficDiagram)
			return new TrafficDiagramTreeEditPart((TrafficDiagram)model);
		return null;
	}

}
