package lorvivik.layers.web.commands;

import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.model.TrafficElement;
import lorvivik.layers.web.model.WebClient;
import lorvivik.layers.web.model.WebServer;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Adds a WebServer or WebClient to a diagram, with undo.
 */
public class TrafficElementCreateCommand extends Command {

	/** The Element to be created */
	private TrafficElement newElement;

	/** The parent Diagram */
	private final TrafficDiagram parent;

	/** The bounding rectangle describing the new Element's size and location */
	private Rectangle bounds;

	/**
	 * Constructs a CreateCommand to create the specified Element and
	 * add it to the specified Diagram. The given Rectangle is used to
	 * set the new shape's location and size.
	 * 
	 * @param newElement
	 *            the Element that is to be added to the Diagram as a child
	 * @param parent
	 *            the Diagram that will house the new Element as a child
	 * @param bounds
	 *            a Rectangle describing the new Element's size and location
	 */
	public TrafficElementCreateCommand(TrafficElement newElement, TrafficDiagram parent, Rectangle bounds) {
		this.newElement = newElement;
		this.parent = parent;
		this.bounds = bounds;
		setLabel("traffic element creation");
	}

	/**
	 * Returns <code>true</code> if the command can execute. This implementation
	 * will return <code>true</code> if all three pieces of information (the
	 * new Element, the parent Diagram, and the bounds of the new object) have been
	 * provided.
	 * @return <code>true</code> if the command can execute, <code>false</code>
	 *         if data is missing
	 */
	@Override
	public boolean canExecute() {
		if (newElement == null || parent == null || bounds == null) {
			return false;
		}
		return true;
	}

	/**
	 * Executes the command by adding the new Element to the Diagram and setting
	 * the new Element's size and position.
	 */
	@Override
	public void execute() {
		newElement.setLocation(bounds.getLocation());
		Dimension size = bounds.getSize();
		// A zero or negative size, as from a plain click, keeps the element's own default size.
		if (size.width > 0 && size.height > 0) {
			newElement.setSize(size);
		}
		// Location and size are set only here, so a redo after undo re-adds the element with the
		// same bounds.
		redo();
	}

	/**
	 * Adds the new Element to the Diagram that was set in the constructor.
	 */
	@Override
	public void redo() {
		// Only WebServer and WebClient are handled. Any other TrafficElement subtype is not added.
		if (newElement instanceof WebServer) {
			parent.addServer((WebServer) newElement);			
		} else if (newElement instanceof WebClient) {
			parent.addClient((WebClient) newElement);			
		}
	}

	/**
	 * Removes the new Element from its parent Diagram.
	 */
	@Override
	public void undo() {
		if (newElement instanceof WebServer) {
			parent.removeServer((WebServer) newElement);			
		} else if (newElement instanceof WebClient) {
			parent.removeClient((WebClient) newElement);			
		}
	}
}
