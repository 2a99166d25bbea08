package lorvivik.layers.web.commands;

import lorvivik.layers.web.model.TrafficConnection;
import lorvivik.layers.web.model.TrafficElement;

import java.util.Iterator;

import org.eclipse.gef.commands.Command;

/**
 * Moves one end of an existing connection. Only one of newSource or newTarget is set at a time.
 */
public class TrafficConnectionReconnectCommand extends Command {

	/** The connection instance. */
	private TrafficConnection connection;

	/** New source for this connection. */
	private TrafficElement newSource;

	/** New target for this connection. */
	private TrafficElement newTarget;

	/** Original source and target for this connection. */
	private final TrafficElement oldSource, oldTarget;

	/**
	 * Constructor
	 * 
	 * @param conn
	 *            the connection to reconnect
	 * @throws IllegalArgumentException
	 *             if the conn is <code>null</code>
	 */
	public TrafficConnectionReconnectCommand(TrafficConnection conn) {
		super();
		if (conn == null) {
			throw new IllegalArgumentException();
		}
		connection = conn;
		// The original ends are captured at construction, so undo restores them however many times
		// execute runs.
		oldSource = conn.getSource();
		oldTarget = conn.getTarget();
	}

	/**
	 * Checks if the new source/target node is valid.
	 */
	@Override
	public boolean canExecute() {
		// A new source takes precedence over a new target. With neither set, the command cannot
		// execute.
		if (newSource != null) {
			return checkSourceReconnection();
		} else if (newTarget != null) {
			return checkTargetReconnection();
		}		
		return false;
	}

	/**
	 * Checks if the source of the connection can be reconnected to
	 * the current target node; returns <code>true</code> if the new source is valid.
	 * 
	 * @return returns <code>true</code> if the new source is valid
	 */
	private boolean checkSourceReconnection() {
		// Moving the source onto the current target would make a self-loop.
		if (newSource.equals(oldTarget)) {
			return false;
		}
		
		for(Iterator<TrafficConnection> iter = newSource.getSourceConnections().iterator(); iter.hasNext();) {
			TrafficConnection conn = iter.next();
			// The connection being moved is excluded, so reattaching it to the end it already has
			// is not treated as a duplicate.
			if(conn.getTarget().equals(oldTarget) && !conn.equals(connection)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Checks if the target of the connection can be reconnected to
	 * the current source node; returns <code>true</code> if the new target is
	 * valid.
	 * 
	 * @return returns <code>true</code> if the new target is valid
	 */
	private boolean checkTargetReconnection() {
		if (newTarget.equals(oldSource)) {
			return false;
		}
		
		// Mirrors the source check, using the new target's incoming connections.
		for(Iterator<TrafficConnection> iter = newTarget.getTargetConnections().iterator(); iter.hasNext();) {
			TrafficConnection conn = iter.next();
			if(conn.getSource().equals(oldSource) && !conn.equals(connection)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Reconnects the connection with its new source or target.
	 */
	@Override
	public void execute() {
		if (newSource != null) {
			connection.reconnect(newSource, oldTarget);
		} else if (newTarget != null) {
			connection.reconnect(oldSource, newTarget);
		} else {
			// This is reached only if execute runs without either end having been set.
			throw new IllegalStateException("Should not happen");
		}
	}

	/**
	 * Sets the source node for the connection.
	 * 
	 * @param newSource
	 *            The new source node for the connection
	 * @throws IllegalArgumentException
	 *             if newSource is <code>null</code>
	 */
	public void setNewSource(TrafficElement newSource) {
		if (newSource == null) {
			throw new IllegalArgumentException();
		}
		setLabel("move TrafficConnection startpoint");
		this.newSource = newSource;
		// Clearing the other end keeps exactly one end pending. The last setter called wins.
		newTarget = null;
	}

	/**
	 * Sets the target endpoint of this connection.
	 * 
	 * @param newTarget
	 *            New Target for the connection
	 * @throws IllegalArgumentException
	 *             if newTarget is <code>null</code>
	 */
	public void setNewTarget(TrafficElement newTarget) {
		if (newTarget == null) {
			throw new IllegalArgumentException();
		}
		setLabel("move TrafficConnection endpoint");
		newSource = null;
		this.newTarget = newTarget;
	}

	/**
	 * Reconnects the connection to it's original source and target
	 */
	@Override
	public void undo() {
		connection.reconnect(oldSource, oldTarget);
	}
}
