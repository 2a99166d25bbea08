package lorvivik.layers.monitor.commands;

import lorvivik.layers.monitor.model.MonitorElement;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Moves an element, with undo.
 */
public class MonitorElementMoveCommand extends Command {

	private final MonitorElement element;
	private final Point newLocation;
	private Point oldLocation;

	public MonitorElementMoveCommand(MonitorElement element, Point newLocation) {
		this.element = element;
		this.newLocation = newLocation.getCopy();
		setLabel("move");
	}

	@Override
	public void execute() {
		// taken at execute time, so undo returns to where the element was just before
		oldLocation = element.getLocation();
		redo();
	}

	@Override
	public void redo() {
		element.setLocation(newLocation);
	}

	@Override
	public void undo() {
		element.setLocation(oldLocation);
	}
}
