package lorvivik.layers.monitor.commands;

import lorvivik.layers.monitor.model.MonitorConnection;
import lorvivik.layers.monitor.model.MonitorElement;

import org.eclipse.gef.commands.Command;

/**
 * Creates a connection from a fixed source. setTarget must be called before execute.
 */
public class MonitorConnectionCreateCommand extends Command {

	/** The connection instance. */
	private MonitorConnection connection;

	/** Line style for this connection. */
	private final int lineStyle;

	/** Start and end Elements for this connection. */
	private final MonitorElement source;
	private MonitorElement target;

	/**
	 * @throws IllegalArgumentException
	 *             if the source is <code>null</code>
	 */
	public MonitorConnectionCreateCommand(MonitorElement source, int lineStyle) {
		if (source == null) {
			throw new IllegalArgumentException();
		}
		setLabel("MonitorConnection creation");
		this.source = source;
		this.lineStyle = lineStyle;
	}

	/**
	 * Rejects self-loops and a second connection from the source to the same target.
	 */
	@Override
	public boolean canExecute() {
		if (source.equals(target)) {
			return false;
		}
		for (MonitorConnection conn : source.getSourceConnections()) {
			if (conn.getTarget().equals(target)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void execute() {
		connection = new MonitorConnection(source, target);
		connection.setLineStyle(lineStyle);
	}

	/**
	 * Reattaches the same connection object.
	 */
	@Override
	public void redo() {
		connection.reconnect();
	}

	public void setTarget(MonitorElement target) {
		if (target == null) {
			throw new IllegalArgumentException();
		}
		this.target = target;
	}

	@Override
	public void undo() {
		connection.disconnect();
	}
}
