/*
 * Maps each model object to a new edit part chosen by its type (diagram, element, or connection)
 * and attaches the model to that part. Monitors and collectors share one part class.
 */
package lorvivik.layers.monitor.parts;

import lorvivik.layers.monitor.model.MonitorConnection;
import lorvivik.layers.monitor.model.MonitorDiagram;
import lorvivik.layers.monitor.model.MonitorElement;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class MonitorEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part;
		// Any other object, including null, raises a RuntimeException naming its class, so each
		// new model type needs its own branch here.
		if (model instanceof MonitorDiagram)
			part = new MonitorDiagramEditPart();
		else if (model instanceof MonitorElement)
			part = new MonitorElementEditPart();
		else if (model instanceof MonitorConnection)
			part = new MonitorConnectionEditPart();
		else
			throw new RuntimeException("Can't create part for model element: " +
					((model != null) ? model.getClass().getName() : "null"));
		part.setModel(model);
		return part;
	}
}
