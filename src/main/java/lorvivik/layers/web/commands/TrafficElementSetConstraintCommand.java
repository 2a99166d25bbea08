package lorvivik.layers.web.commands;

import lorvivik.layers.web.model.TrafficElement;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Moves and/or resizes an element, with undo.
 */
public class TrafficElementSetConstraintCommand extends Command {

	/** The new bounds for the Element. */
	private final Rectangle newBounds;

	/** The Element whose position and size is to be modified. */
	private final TrafficElement element;

	/** The original bounds of the Element. */
	private Rectangle oldBounds;

	/** The request to move and/or resize an Element. */
	private final ChangeBoundsRequest request;

	/**
	 * Create a command that can resize and/or move a Element.
	 * 
	 * @param wrapper
	 *            the Element to manipulate
	 * @param req
	 *            the move and resize request
	 * @param newBounds
	 *            the new bounds of the Element
	 * @throws IllegalArgumentException
	 *             if any of the parameters are <code>null</code>
	 */
	public TrafficElementSetConstraintCommand(TrafficElement wrapper, ChangeBoundsRequest req, Rectangle newBounds) {
		if (wrapper == null || req == null || newBounds == null) {
			throw new IllegalArgumentException();
		}
		this.element = wrapper;
		this.request = req;
		// A copy is kept so that later changes to the caller's rectangle cannot alter what redo
		// applies.
		this.newBounds = newBounds.getCopy();
		setLabel("move / resize");
	}

	/**
	 * Returns <code>true</code> if the request is to move or resize a Element,
	 * <code>false</code> otherwise.
	 * 
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		Object type = request.getType();
		// Both direct and child move/resize request types are accepted. Any other request type is
		// refused.
		return (RequestConstants.REQ_MOVE.equals(type)
				|| RequestConstants.REQ_MOVE_CHILDREN.equals(type)
				|| RequestConstants.REQ_RESIZE.equals(type) || RequestConstants.REQ_RESIZE_CHILDREN
				.equals(type));
	}

	/**
	 * Stores the Element's location and size for undo's and redo's and then
	 * calls {@link #redo()} to perform the actual move/resize.
	 */
	@Override
	public void execute() {
		// Store the Element original bounds for undo operation
		oldBounds = new Rectangle(element.getLocation(), element.getSize());

		// oldBounds is taken at execute time rather than in the constructor, so undo returns to
		// the bounds the element had just before this command ran.
		redo();
	}

	/**
	 * Moves and resizes the Element to its new bounds.
	 */
	@Override
	public void redo() {
		// Size is applied before location, and undo uses the same order.
		element.setSize(newBounds.getSize());
		element.setLocation(newBounds.getLocation());
	}

	/**
	 * Moves and resizes the Element to its original bounds.
	 */
	@Override
	public void undo() {
		element.setSize(oldBounds.getSize());
		element.setLocation(oldBounds.getLocation());
	}
}
