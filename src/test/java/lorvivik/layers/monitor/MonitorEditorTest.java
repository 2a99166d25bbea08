/*
 * Exercises the monitor diagram's command-based editing and its save/load round trip. Elements and
 * a connection are created through a GEF CommandStack, a delete is undone, and the diagram is
 * written to a byte stream and read back. The second test checks which connections the create
 * command refuses, and that an empty stream loads as an empty diagram.
 */
package lorvivik.layers.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import lorvivik.layers.monitor.commands.MonitorConnectionCreateCommand;
import lorvivik.layers.monitor.commands.MonitorElementCreateCommand;
import lorvivik.layers.monitor.commands.MonitorElementDeleteCommand;
import lorvivik.layers.monitor.model.Collector;
import lorvivik.layers.monitor.model.Monitor;
import lorvivik.layers.monitor.model.MonitorConnection;
import lorvivik.layers.monitor.model.MonitorDiagram;
import lorvivik.layers.monitor.model.MonitorElement;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.CommandStack;
import org.junit.Test;

public class MonitorEditorTest {

	/**
	 * Builds a solid-line connection command without executing it, so a caller can either run it
	 * through a stack or only ask canExecute.
	 */
	private static MonitorConnectionCreateCommand connect(MonitorElement source, MonitorElement target) {
		MonitorConnectionCreateCommand cmd = new MonitorConnectionCreateCommand(source,
				MonitorConnection.SOLID_CONNECTION.intValue());
		cmd.setTarget(target);
		return cmd;
	}

	@Test
	public void createConnectDeleteUndoSaveAndLoad() throws Exception {
		MonitorDiagram diagram = new MonitorDiagram();
		CommandStack stack = new CommandStack();
		Monitor monitor = new Monitor();
		Collector collector = new Collector();
		// Both creations go through the stack, so the delete and undo below act on stack-managed
		// elements.
		stack.execute(new MonitorElementCreateCommand(monitor, diagram, new Point(10, 20)));
		stack.execute(new MonitorElementCreateCommand(collector, diagram, new Point(200, 20)));
		stack.execute(connect(monitor, collector));
		assertEquals(1, collector.getTargetConnections().size());

		// Deleting the monitor is expected to take its connection off the collector as well,
		// leaving one element.
		stack.execute(new MonitorElementDeleteCommand(diagram, monitor));
		assertEquals(1, diagram.getElements().size());
		assertTrue(collector.getTargetConnections().isEmpty());
		// Undo re-adds the monitor and reattaches its connection; the stack stays dirty because no
		// save point was marked.
		stack.undo();
		assertEquals(2, diagram.getElements().size());
		assertEquals(monitor, collector.getTargetConnections().get(0).getSource());
		assertTrue(stack.isDirty());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Save and load work on plain streams, so no file is needed for the round trip.
		MonitorEditor.save(diagram, out);
		MonitorDiagram loaded = MonitorEditor.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(2, loaded.getElements().size());
		// undo put the monitor back at the end
		MonitorElement m = loaded.getElements().get(1);
		assertTrue(m instanceof Monitor);
		// The creation point 10,20 and the solid line style must both survive the round trip.
		assertEquals(new Point(10, 20), m.getLocation());
		MonitorConnection c = m.getSourceConnections().get(0);
		assertTrue(c.getTarget() instanceof Collector);
		assertEquals(MonitorConnection.SOLID_CONNECTION.intValue(), c.getLineStyle());
	}

	@Test
	public void selfAndDuplicateConnectionsRefusedEmptyFileIsEmptyDiagram() throws Exception {
		Monitor monitor = new Monitor();
		Collector collector = new Collector();
		// A self-connection is refused even before any connection exists.
		assertFalse(connect(monitor, monitor).canExecute());
		MonitorConnectionCreateCommand first = connect(monitor, collector);
		assertTrue(first.canExecute());
		first.execute();
		// Once the first connection has executed, a second one with the same source and target is
		// refused.
		assertFalse(connect(monitor, collector).canExecute());
		// the other direction is another connection
		assertTrue(connect(collector, monitor).canExecute());

		// A zero-byte stream is expected to load as an empty diagram rather than fail.
		assertTrue(MonitorEditor.load(new ByteArrayInputStream(new byte[0])).getElements().isEmpty());
	}
}
