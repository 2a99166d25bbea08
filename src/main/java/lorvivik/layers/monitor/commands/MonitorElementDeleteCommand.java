/*
 * Deletes a monitor element from its diagram along with every connection that starts or ends at
 * it, and restores both on undo. execute snapshots the element's connection lists before redo
 * removes it, so redo and undo work on the same connection objects. Connections are detached only
 * when the diagram really held the element, and canUndo reports that outcome.
 */
package lorvivik.layers.monitor.commands;

import lorvivik.layers.monitor.model.MonitorConnection;
import lorvivik.layers.monitor.model.MonitorDiagram;
import lorvivik.layers.monitor.model.MonitorElement;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class MonitorElementDeleteCommand extends Command {

	private final MonitorElement child;
	private final MonitorDiagram parent;

	/** The connections attached to the element, kept to re-attach them on undo. */
	private List<MonitorConnection> sourceConnections, targetConnections;

	/** Whether the element was removed (and should be undone). */
	private boolean wasRemoved;

	/**
	 * @throws IllegalArgumentException
	 *             if a parameter is <code>null</code>
	 */
	public MonitorElementDeleteCommand(MonitorDiagram parent, MonitorElement child) {
		if (parent == null || child == null) {
			throw new IllegalArgumentException();
		}
		setLabel("monitor element deletion");
		this.parent = parent;
		this.child = child;
	}

	@Override
	public boolean canUndo() {
		return wasRemoved;
	}

	@Override
	public void execute() {
		// These are copies taken before removal; disconnecting empties the element's own lists, so
		// undo reattaches from these.
		sourceConnections = child.getSourceConnections();
		targetConnections = child.getTargetConnections();
		redo();
	}

	@Override
	public void redo() {
		wasRemoved = parent.removeElement(child);
		if (wasRemoved) {
			for (MonitorConnection conn : sourceConnections)
				conn.disconnect();
			for (MonitorConnection conn : targetConnections)
				conn.disconnect();
		}
	}

	@Override
	public void undo() {
		if (parent.addElement(child)) {
			for (MonitorConnection conn : sourceConnections)
				conn.reconnect();
			for (MonitorConnection conn : targetConnections)
				conn.reconnect();
		}
	}
}
