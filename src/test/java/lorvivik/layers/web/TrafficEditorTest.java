/*
 * Checks the web traffic diagram editor. The first test creates, moves, connects and deletes
 * elements through a CommandStack, undoes the delete, then saves to bytes and reloads. The second
 * builds elements directly to probe how ids are assigned and clashes handled, which connections
 * and reconnections are allowed, and how the line style is validated.
 */
package lorvivik.layers.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import lorvivik.layers.web.commands.TrafficConnectionCreateCommand;
import lorvivik.layers.web.commands.TrafficConnectionReconnectCommand;
import lorvivik.layers.web.commands.TrafficElementCreateCommand;
import lorvivik.layers.web.commands.TrafficElementDeleteCommand;
import lorvivik.layers.web.commands.TrafficElementSetConstraintCommand;
import lorvivik.layers.web.model.TrafficConnection;
import lorvivik.layers.web.model.TrafficDiagram;
import lorvivik.layers.web.model.TrafficElement;
import lorvivik.layers.web.model.WebClient;
import lorvivik.layers.web.model.WebServer;

import java.io.ByteArrayInputStream;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.junit.Test;

public class TrafficEditorTest {

	/**
	 * Unexecuted solid-line connection command; the third constructor argument is passed as null.
	 */
	private static TrafficConnectionCreateCommand connect(TrafficElement source, TrafficElement target) {
		TrafficConnectionCreateCommand cmd = new TrafficConnectionCreateCommand(source, TrafficConnection.SOLID_CONNECTION, null);
		cmd.setTarget(target);
		return cmd;
	}

	@Test
	public void editSaveAndReopenDiagram() throws Exception {
		// Starts from a diagram loaded from a zero-byte stream, which must come back empty.
		TrafficDiagram diagram = TrafficEditor.load(new ByteArrayInputStream(new byte[0]));
		assertTrue(diagram.getElements().isEmpty());
		CommandStack stack = new CommandStack();
		WebServer server = new WebServer();
		WebClient client = new WebClient();
		// The server's size is given as -1 by -1, so after reload only its location 10,10 is
		// compared; the client's full bounds are checked.
		stack.execute(new TrafficElementCreateCommand(server, diagram, new Rectangle(10, 10, -1, -1)));
		stack.execute(new TrafficElementCreateCommand(client, diagram, new Rectangle(200, 10, 80, 60)));
		stack.execute(connect(server, client));
		// A move request with new bounds 150,90 80x60; these are the bounds the reloaded client
		// must have.
		stack.execute(new TrafficElementSetConstraintCommand(client, new ChangeBoundsRequest(RequestConstants.REQ_MOVE),
				new Rectangle(150, 90, 80, 60)));
		stack.execute(new TrafficElementDeleteCommand(diagram, server));
		assertTrue(client.getTargetConnections().isEmpty());
		// After the undo, the very same connection object must be back on both of its ends.
		stack.undo();
		assertEquals(2, diagram.getElements().size());
		TrafficConnection conn = server.getSourceConnections().get(0);
		assertSame(conn, client.getTargetConnections().get(0));

		// save returns a byte array that load reads back; the elements were created without ids,
		// so they are expected to have received the generated ids Server1 and Client1.
		TrafficDiagram reopened = TrafficEditor.load(new ByteArrayInputStream(TrafficEditor.save(diagram)));
		WebServer s = reopened.getServers().get(0);
		WebClient c = reopened.getClients().get(0);
		assertEquals("Server1", s.getId());
		assertEquals("Client1", c.getId());
		assertEquals(new Point(10, 10), s.getLocation());
		assertEquals(new Rectangle(150, 90, 80, 60), new Rectangle(c.getLocation(), c.getSize()));
		assertSame(c, s.getSourceConnections().get(0).getTarget());
		assertSame(s, c.getTargetConnections().get(0).getSource());
	}

	@Test
	public void idsConnectionsAndLineStyleRules() {
		TrafficDiagram d = new TrafficDiagram();
		WebClient c1 = new WebClient("Client1");
		WebServer s1 = new WebServer("Client1");
		WebServer s2 = new WebServer();
		WebClient c2 = new WebClient("Server1");
		d.addClient(c1);
		d.addServer(s1);
		d.addServer(s2);
		d.addClient(c2);
		// Trace of the ids: c1 keeps Client1, while s1's requested Client1 and c2's requested
		// Server1 are not kept; each gets the next number of its own kind, which gives Server1,
		// Server2 and Client2.
		assertEquals("Client1", c1.getId());
		assertEquals("Server1", s1.getId());
		assertEquals("Server2", s2.getId());
		assertEquals("Client2", c2.getId());
		// After Server1 and Server2, the next server id is Server3.
		assertEquals("Server3", d.generateNextId(WebServer.class));
		// A rename to an id another server holds is refused, but s1 may take Client1 even though
		// client c1 holds it.
		assertFalse(d.setElementId(s1, "Server2"));
		assertTrue(d.setElementId(s1, "Client1"));
		assertEquals("Client1", s1.getId());

		// These two connections run without a stack, so nothing here can be undone.
		connect(s1, c1).execute();
		connect(s2, c1).execute();
		// A self-loop and a repeat in the same direction are refused; the reverse direction is
		// allowed.
		assertFalse(connect(s1, s1).canExecute());
		assertFalse(connect(s1, c1).canExecute());
		assertTrue(connect(c1, s1).canExecute());
		TrafficConnection conn = s1.getSourceConnections().get(0);
		// Reconnect states tried in turn: c1 to c1, c1 to s1 and s2 to s1 are refused, while s2 to
		// c2 is allowed.
		TrafficConnectionReconnectCommand reconnect = new TrafficConnectionReconnectCommand(conn);
		reconnect.setNewSource(c1);
		assertFalse(reconnect.canExecute());
		reconnect.setNewTarget(s1);
		assertFalse(reconnect.canExecute());
		reconnect.setNewSource(s2);
		assertFalse(reconnect.canExecute());
		reconnect.setNewTarget(c2);
		assertTrue(reconnect.canExecute());

		try {
			// Style 2 must throw IllegalArgumentException and leave the connection solid.
			conn.setLineStyle(2);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(TrafficConnection.SOLID_CONNECTION.intValue(), conn.getLineStyle());
		}
	}
}
