package lorvivik.layers.web.commands;

import lorvivik.layers.web.model.TrafficConnection;
import lorvivik.layers.web.model.TrafficElement;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.gef.commands.Command;

/**
 * Creates a connection from a fixed source. setTarget must be called before execute or redo.
 */
public class TrafficConnectionCreateCommand extends Command {
	
	/** The connection instance. */
	private TrafficConnection connection;

	/** Line style for this connection. */
	private final int lineStyle;
	
	/** Start and end Elements for this connection. */
	private final TrafficElement source;
	private TrafficElement target;
	private HashMap<String,Object> connProperties;
	private String id = null;

	/**
	 * Instantiate a command that can create a Connection between two
	 * Elements. The target endpoint of the connection is set using
	 * <code>setTarget()</code> and must be set before
	 * <code>execute()</code> or <code>redo()</code> is called.
	 * 
	 * @param source
	 *            the connection's source Node
	 * @param lineStyle
	 *            the connection's line style
	 * @throws IllegalArgumentException
	 *             if the source is <code>null</code>
	 */
	public TrafficConnectionCreateCommand(TrafficElement source, int lineStyle, HashMap<String,Object> properties) {
		super();
		if (source == null) {
			throw new IllegalArgumentException();
		}
		setLabel("TrafficConnection creation");
		this.source = source;
		this.lineStyle = lineStyle;
		this.connProperties = properties;
		// With no explicit id, the connection keeps whatever id TrafficConnection assigns it.
		id = null;
	}
	
	public TrafficConnectionCreateCommand(TrafficElement source, int lineStyle, HashMap<String,Object> properties, String id) {
		super();
		if (source == null) {
			throw new IllegalArgumentException();
		}
		setLabel("TrafficConnection creation");
		this.source = source;
		this.lineStyle = lineStyle;
		this.connProperties = properties;
		this.id  = id;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation first validates the Connection being created before
	 * returning the appropriate boolean value. The source and the target
	 * Nodes must not be the same, and there must not already be a connection
	 * from the source to the target.
	 */
	public boolean canExecute() {
		// Rejects self-loops and a second connection in the same direction. Only the source's
		// outgoing connections are checked, so a connection from target to source is still
		// allowed.
		if(source.equals(target)) {
			return false;
		}
		for(Iterator<TrafficConnection> iter = source.getSourceConnections().iterator(); iter.hasNext();) {
			TrafficConnection conn = iter.next();
			if(conn.getTarget().equals(target)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() {
		connection = new TrafficConnection(source,target);
		// Properties are applied first, so a name supplied in them survives the default-name check
		// below.
		connection.setConnectionProperties(connProperties);
		connection.setLineStyle(lineStyle);
		// An explicit id is set before naming, so the default name uses the final id.
		if(id != null) {
			connection.setId(id);
		}
		if(connection.getConnectionProperty(TrafficConnection.NAME_PROP) == null) {
			// without a name, the connection is named after its id
			connection.setConnectionProperty(TrafficConnection.NAME_PROP, connection.getId());
		}
	}
	
	/**
	 * Reconnects the Connection to its Source and Target ends.
	 */
	@Override
	public void redo() {
		// Redo reattaches the same connection object instead of building a new one, so its id and
		// properties stay the same across undo and redo.
		connection.reconnect();
	}

	/**
	 * Set the connection's target node.
	 * 
	 * @param target
	 *            the target Node
	 * @throws IllegalArgumentException
	 *             if target is <code>null</code>
	 */
	public void setTarget(TrafficElement target) {
		if (target == null) {
			throw new IllegalArgumentException();
		}
		this.target = target;
	}

	/**
	 * Disconnects the TrafficConnection from its source and target Elements
	 */
	@Override
	public void undo() {
		// Undo only detaches the connection. The object is kept so that redo can reattach it.
		connection.disconnect();
	}
}
