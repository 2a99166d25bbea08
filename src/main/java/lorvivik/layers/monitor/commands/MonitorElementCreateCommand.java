package lorvivik.layers.monitor.commands;

import lorvivik.layers.monitor.model.MonitorDiagram;
import lorvivik.layers.monitor.model.MonitorElement;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Adds a Monitor or Collector to a diagram, with undo.
 */
public class MonitorElementCreateCommand extends Command {

	/** The Element to be created */
	private final MonitorElement newElement;

	/** The parent Diagram */
	private final MonitorDiagram parent;

	/** The new Element's location */
	private final Point location;

	public MonitorElementCreateCommand(MonitorElement newElement, MonitorDiagram parent, Point location) {
		this.newElement = newElement;
		this.parent = parent;
		this.location = location;
		setLabel("monitor element creation");
	}

	@Override
	public boolean canExecute() {
		return newElement != null && parent != null && location != null;
	}

	@Override
	public void execute() {
		newElement.setLocation(location);
		redo();
	}

	@Override
	public void redo() {
		parent.addElement(newElement);
	}

	@Override
	public void undo() {
		parent.removeElement(newElement);
	}
}
