package lorvivik.layers.web.parts;

import lorvivik.layers.web.model.TrafficElement;

import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

/**
 * An element in the outline, shown by its icon and id.
 */
public class TrafficElementTreeEditPart extends AbstractTreeEditPart {

	public TrafficElementTreeEditPart(TrafficElement model) {
		super(model);
	}

	protected Image getImage() {
		return ((TrafficElement) getModel()).getIcon();
	}

	protected String getText() {
		return ((TrafficElement) getModel()).getId();
	}
}
