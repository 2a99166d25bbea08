package lorvivik.layers.web.commands;

import lorvivik.layers.web.model.TrafficConnection;
import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.model.TrafficElement;
import lorvivik.layers.web.model.WebClient;
import lorvivik.layers.web.model.WebServer;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Removes an element and detaches its connections. Undo puts both back.
 */
public class TrafficElementDeleteCommand extends Command {

	/** The Element instance. */
	private final TrafficElement child;

	/** The parent Diagram instance. */
	private final TrafficDiagram parent;

	/**
	 * Remembers the connections that are attached to this node so they can be
	 * re-attached if the user hits undo
	 */
	private List<TrafficConnection> sourceConnections, targetConnections;

	/**
	 * Indicates whether delete on the child was successful (and should be
	 * undone)
	 */
	private boolean wasRemoved;

	/**
	 * Create a command that will remove the Element from its parent
	 * Diagram.
	 * 
	 * @param parent
	 *            the parent Diagram
	 * @param child
	 *            the Element to be removed
	 * @throws IllegalArgumentException
	 *             if parameter is <code>null</code>
	 */
	public TrafficElementDeleteCommand(TrafficDiagram parent, TrafficElement child) {
		if (parent == null || child == null) {
			throw new IllegalArgumentException();
		}
		setLabel("traffic element deletion");
		this.parent = parent;
		this.child = child;
	}

	/**
	 * Adds all previously removed connection parts to their respective source
	 * and target Elements
	 */
	private void addConnections(List<TrafficConnection> connections) {
		Iterator<TrafficConnection> iter = connections.iterator();
		while (iter.hasNext()) {
			TrafficConnection conn = iter.next();
			conn.reconnect();
		}
	}

	/**
	 * Can undo should answer true if the delete was successful
	 */
	@Override
	public boolean canUndo() {
		return wasRemoved;
	}

	/**
	 * Removes the Element from its parent Diagram
	 */
	@Override
	public void execute() {
		// The connection lists are taken before removal so that undo can reattach the same
		// connections.
		sourceConnections = child.getSourceConnections();
		targetConnections = child.getTargetConnections();
		redo();
	}

	/**
	 * Re-removes the Element that was previously deleted
	 */
	@Override
	public void redo() {
		if (child instanceof WebServer) {
			// wasRemoved reflects what the diagram reports. Any other subtype leaves it false,
			// which disables undo.
			wasRemoved = parent.removeServer((WebServer) child);	
		} else if (child instanceof WebClient) {
			wasRemoved = parent.removeClient((WebClient) child);			
		}
		// Connections are detached only when the element actually left the diagram.
		if (wasRemoved) {
			removeConnections(sourceConnections);
			removeConnections(targetConnections);
		}
	}

	/**
	 * Disconnects the given connections from their source and target Elements.
	 */
	private void removeConnections(List<TrafficConnection> connectionElements) {
		// Iterates a snapshot array, so the loop does not depend on whether disconnect changes the
		// list.
		for (Object c : connectionElements.toArray()) {
			TrafficConnection conn =  (TrafficConnection) c;
			conn.disconnect();
		}
	}

	/**
	 * Undoes delete command by adding the Element back to its parent Diagram,
	 * and also adding the connections back to the Elements that were at
	 * either end of this Element
	 */
	@Override
	public void undo() {
		boolean added = false;
		if (child instanceof WebServer) {
			added = parent.addServer((WebServer) child);	
		} else if (child instanceof WebClient) {
			added = parent.addClient((WebClient) child);			
		}
		// Connections are reattached only if the diagram accepted the element back.
		if (added) {
			addConnections(sourceConnections);
			addConnections(targetConnections);
		}
	}
}
