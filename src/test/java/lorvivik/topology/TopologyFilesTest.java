/*
 * Round-trips topology diagrams through .top files and checks merging, matrix conversion, id rules
 * and experiment validation. Files are written into a JUnit temporary folder and opened through
 * Persistence.load and experimentToTopologyDiagram, with a second argument derived from the file
 * name. Merged or converted diagrams are exported and reopened, so each check sees what was
 * actually written. The popup merge actions are driven with proxy workspace files and are expected
 * to end with IllegalStateException when they reach the point of opening the result.
 */
package lorvivik.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import lorvivik.constraints.merge.persistence.CommonElements;
import lorvivik.constraints.merge.persistence.Constraints;
import lorvivik.constraints.merge.persistence.MergeConstraintsPersistence;
import lorvivik.popup.actions.MergeByConstraintsAction;
import lorvivik.popup.actions.MergeByEditorAction;
import lorvivik.topology.generator.TopologyConverter;
import lorvivik.topology.model.LanElement;
import lorvivik.topology.model.MergeConstraint;
import lorvivik.topology.model.NodeElement;
import lorvivik.topology.model.TopologyConnection;
import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.persistence.Persistence;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TopologyFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A .top file; "a:x:y" is computer a with interfaces on substrates x and y. */
	static String top(String... computers) {
		StringBuilder s = new StringBuilder("<experiment>");
		for (String c : computers) {
			// Field 0 is the computer id. Every interface gets rate 100 and time 5, and every
			// computer the attribute testbed=deter; the round-trip test reads these back as
			// bandwidth, latency and TESTBED_PROP.
			String[] f = c.split(":");
			s.append("<computer><id>").append(f[0]).append("</id>");
			for (int i = 1; i < f.length; i++)
				s.append("<interface><substrate>").append(f[i]).append("</substrate>"
						+ "<capacity><rate>100</rate></capacity><latency><time>5</time></latency></interface>");
			s.append("<attribute><attribute>testbed</attribute><value>deter</value></attribute></computer>");
		}
		return s.append("</experiment>").toString();
	}

	String write(String name, String text) throws Exception {
		// newFile fails on a name already used in the folder, so each test writes each name once.
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	TopologyDiagram open(String path) {
		// The second argument comes from the bare file name; the merge test below shows a diagram
		// name B surfacing as the _B id suffix.
		return Persistence.experimentToTopologyDiagram(Persistence.load(path), Util.parseFileName(new File(path).getName()));
	}

	@Test
	public void lookSurvivesSaveAndReopen() throws Exception {
		// Trace: ab joins only a and b, so it becomes one direct connection. lan has three members
		// and becomes a LAN element with three connections, which makes 1 + 3 = 4 connections.
		String path = write("a.top", top("a:ab:lan", "b:ab:lan", "c:lan"));
		TopologyDiagram d = open(path);
		assertEquals(3, d.getNodes().size());
		assertEquals(1, d.getLans().size());
		assertEquals(4, d.getConnections().size());
		NodeElement a = d.getNodeById("a");
		a.setBackgroundColor(new Color(new RGB(255, 0, 0)));
		a.setShapeCircle();
		a.setShowLabel(false);
		a.setNodeProperty(NodeElement.STARTUP_PROP, "run.sh");
		d.getNodeById("b").setLocation(new Point(300, 40));
		TopologyConnection ab = a.getSourceConnections().get(0);
		ab.setColor(new Color(new RGB(0, 0, 255)));
		// Export overwrites the file it was opened from, so the reopen reads the edited look.
		Persistence.export(d, path);

		TopologyDiagram r = open(path);
		NodeElement ra = r.getNodeById("a");
		assertEquals(new RGB(255, 0, 0), ra.getBackgroundcolor().getRGB());
		assertEquals("circle", ra.getShape());
		assertFalse(ra.getShowLabel());
		// b was never edited, so its label stays shown.
		assertTrue(r.getNodeById("b").getShowLabel());
		assertEquals("run.sh", ra.getNodeProperty(NodeElement.STARTUP_PROP));
		assertEquals("deter", ra.getNodeProperty(NodeElement.TESTBED_PROP));
		assertEquals(new Point(300, 40), r.getNodeById("b").getLocation());
		assertEquals(a.getLocation(), ra.getLocation());
		assertEquals(4, r.getConnections().size());
		// Connections are matched across the reopen by id, so ids must survive export; each must
		// also keep its ends, its colour and the bandwidth and latency taken from the interface.
		for (TopologyConnection c : d.getConnections()) {
			TopologyConnection rc = null;
			for (TopologyConnection x : r.getConnections())
				if (x.getId().equals(c.getId()))
					rc = x;
			assertNotNull(c.getId(), rc);
			assertEquals(c.getSource().getId(), rc.getSource().getId());
			assertEquals(c.getTarget().getId(), rc.getTarget().getId());
			assertEquals(c.getColor().getRGB(), rc.getColor().getRGB());
			assertEquals(100.0, rc.getProperty(TopologyConnection.BANDWIDTH_PROP));
			assertEquals(5.0, rc.getProperty(TopologyConnection.LATENCY_PROP));
		}
		LanElement lan = r.getLanById("lan");
		// All three connections to lan arrive as incoming connections on the LAN.
		assertEquals(3, lan.getTargetConnections().size());
	}

	/** Ids of the element's neighbours, sorted. */
	static String neighbours(TopologyDiagram d, String id) {
		// A TreeSet gives sorted, duplicate-free ids, printed as "[x, y]".
		java.util.TreeSet<String> ids = new java.util.TreeSet<String>();
		for (TopologyConnection c : d.getConnections()) {
			if (c.getSource().getId().equals(id))
				ids.add(c.getTarget().getId());
			if (c.getTarget().getId().equals(id))
				ids.add(c.getSource().getId());
		}
		return ids.toString();
	}

	@Test
	public void mergeByNodeNameJoinsSharedNode() throws Exception {
		// Trace: a is n1-n2 over x and n2-n3 over y; b is n2-n4 over z and n4-n5 over w. Merging
		// by name folds b's n2 into a's, giving 5 nodes and 4 connections, with n2 next to n1, n3
		// and n4.
		TopologyDiagram a = open(write("a.top", top("n1:x", "n2:x:y", "n3:y")));
		TopologyDiagram b = open(write("b.top", top("n2:z", "n4:z:w", "n5:w")));
		a.mergeByNodeName(b);
		// Same output name as the popup actions are expected to write in the last merge test.
		String out = tmp.getRoot() + "/a_b.top";
		Persistence.export(a, out);

		TopologyDiagram m = open(out);
		assertEquals(5, m.getNodes().size());
		assertEquals("[n1, n3, n4]", neighbours(m, "n2"));
		assertEquals("[n4]", neighbours(m, "n5"));
		assertEquals(4, m.getConnections().size());
	}

	@Test
	public void mergeByConstraintsJoinsNamedNodes() throws Exception {
		TopologyDiagram a = open(write("a.top", top("n1:x", "n2:x:y", "n3:y")));
		TopologyDiagram b = open(write("b.top", top("m1:z", "m2:z")));
		String mcs = write("join.mcs", "<constraints><commonElements><type>node</type>"
				+ "<element><file>a.top</file><name>n2</name></element>"
				+ "<element><file>b.top</file><name>m1</name></element></commonElements></constraints>");
		Constraints constraints = MergeConstraintsPersistence.load(mcs);
		MergeConstraint c = new MergeConstraint();
		// Each commonElements entry must be of node type; its two names are paired by file, here
		// a.top's n2 with b.top's m1.
		for (CommonElements ce : constraints.getCommonElementsList()) {
			assertEquals(CommonElements.NODE_TYPE, ce.getType());
			c.addCommonNodes(ce.getElementNameByFile("a.top"), ce.getElementNameByFile("b.top"));
		}
		a.mergeByConstraints(c, b);
		String out = tmp.getRoot() + "/a_b.top";
		Persistence.export(a, out);

		TopologyDiagram m = open(out);
		// m1 is folded into n2: 3 + 2 - 1 = 4 nodes, no m1 left, and n2 gains m1's neighbour m2.
		assertEquals(4, m.getNodes().size());
		assertEquals(null, m.getNodeById("m1"));
		assertEquals("[m2, n1, n3]", neighbours(m, "n2"));
	}

	/** The file as a workspace file, answering what the merge actions ask of it and its project. */
	static Object resource(final File f, final Class<?> type) {
		// The proxy answers only the listed calls. getProject wraps the parent folder, getFile
		// wraps a child by name, equals is identity with a matching hashCode, and every other call
		// returns null.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
			switch (m.getName()) {
			case "getName": return f.getName();
			case "getFileExtension": return new Path(f.getName()).getFileExtension();
			case "getLocation": return new Path(f.getPath());
			case "getProject": return resource(f.getParentFile(), IProject.class);
			case "getFile": return resource(new File(f, (String) args[0]), IFile.class);
			case "equals": return proxy == args[0];
			case "hashCode": return System.identityHashCode(proxy);
			default: return null;
			}
		});
	}

	/** Runs the popup action on the selected files, up to opening the result (no workbench here). */
	static void runMerge(IObjectActionDelegate action, File... selected) {
		Object[] files = new Object[selected.length];
		for (int i = 0; i < selected.length; i++)
			files[i] = resource(selected[i], IFile.class);
		// The selection is set before run, as a workbench would do; the action and part arguments
		// are null.
		action.selectionChanged(null, new StructuredSelection(files));
		try {
			action.run(null);
			// Reaching fail would mean the action finished without trying to open the result.
			fail("no workbench to open the result in");
		} catch (IllegalStateException noWorkbench) {
		}
	}

	/** Both merges from the popup actions: a selected file of another type is left out of the merge. */
	@Test
	public void mergeActionsLeaveOutOtherFiles() throws Exception {
		// The readme is selected first but is not a .top file, so the merge must use only a and b;
		// the shared n2 gives 3 nodes.
		File readme = new File(write("00readme.txt", "hello"));
		File a = new File(write("a.top", top("n1:x", "n2:x")));
		File b = new File(write("b.top", top("n2:z", "m1:z")));
		runMerge(new MergeByEditorAction(), readme, a, b);
		TopologyDiagram m = open(tmp.getRoot() + "/a_b.top");
		assertEquals(3, m.getNodes().size());
		assertEquals("[m1, n1]", neighbours(m, "n2"));

		File mcs = new File(write("join.mcs", "<constraints><commonElements><type>node</type>"
				+ "<element><file>a.top</file><name>n1</name></element>"
				+ "<element><file>b.top</file><name>m1</name></element></commonElements></constraints>"));
		// Removing the first output makes the next check read the constraints merge's own file.
		new File(tmp.getRoot(), "a_b.top").delete();
		// Here n1 and m1 are joined, so m1 disappears and 3 nodes remain.
		runMerge(new MergeByConstraintsAction(), readme, a, b, mcs);
		m = open(tmp.getRoot() + "/a_b.top");
		assertEquals(3, m.getNodes().size());
		assertEquals(null, m.getNodeById("m1"));
	}

	@Test
	public void matrixBecomesTopology() throws Exception {
		// Rows may be separated by spaces or commas and the blank line is skipped. The symmetric
		// 4x4 matrix has four ones above the diagonal, giving Node1-Node2, Node1-Node3,
		// Node2-Node4 and Node3-Node4 with 1-based names.
		String matrix = write("m.txt", "0 1 1 0\n1,0,0,1\n1 0 0 1\n\n0, 1, 1, 0\n");
		String out = tmp.getRoot() + "/m.top";
		TopologyConverter.convertToTopology(matrix, out);

		TopologyDiagram d = open(out);
		assertEquals(4, d.getNodes().size());
		assertEquals(4, d.getConnections().size());
		assertEquals("[Node2, Node3]", neighbours(d, "Node1"));
		assertEquals("[Node2, Node3]", neighbours(d, "Node4"));
		// Four distinct locations, so no two nodes are placed on the same point.
		java.util.HashSet<Point> places = new java.util.HashSet<Point>();
		for (NodeElement n : d.getNodes())
			places.add(n.getLocation());
		assertEquals(4, places.size());
	}

	@Test
	public void diagramIdsAreGeneratedAndClashesResolved() {
		// n1 gets the generated Node1, so n2's requested Node1 is taken and n2 gets Node2.
		TopologyDiagram d = new TopologyDiagram("A");
		NodeElement n1 = new NodeElement(), n2 = new NodeElement(), n3 = new NodeElement();
		d.addNode(n1);
		n2.setId("Node1");
		d.addNode(n2);
		assertEquals("Node1", n1.getId());
		assertEquals("Node2", n2.getId());
		d.addNode(n3);
		// Renaming onto a taken id is refused, while an unused id is accepted and found by lookup.
		assertFalse(d.setElementId(n3, "Node1"));
		assertTrue(d.setElementId(n3, "Node9"));
		assertEquals(n3, d.getNodeById("Node9"));
		TopologyConnection c = new TopologyConnection(n1, n2);
		d.addConnection(c);
		// The first connection added receives the generated id Conn1.
		assertEquals("Conn1", c.getId());

		TopologyDiagram b = new TopologyDiagram("B");
		NodeElement b1 = new NodeElement();
		b.addNode(b1);
		// b1's Node1 clashes with n1 during the merge, so it takes diagram B's name as a _B
		// suffix.
		d.merge(b);
		assertEquals("Node1_B", b1.getId());
	}

	@Test
	public void experimentRules() throws Exception {
		// Three nodes on one LAN: validation fails until every node has a startup property, and
		// fails again once one connection is disconnected.
		TopologyDiagram d = open(write("a.top", top("a:lan", "b:lan", "c:lan")));
		assertFalse(d.validateAsExperiment());
		for (NodeElement n : d.getNodes())
			n.setNodeProperty(NodeElement.STARTUP_PROP, "run.sh");
		assertTrue(d.validateAsExperiment());
		d.getNodeById("a").getSourceConnections().get(0).disconnect();
		assertFalse(d.validateAsExperiment());

		NodeElement n = new NodeElement();
		try {
			// A self-loop is rejected both when built directly and when a .top file puts one
			// computer twice on the same substrate.
			new TopologyConnection(n, n);
			fail("self-loop accepted");
		} catch (IllegalArgumentException e) {
		}
		try {
			open(write("loop.top", top("a:x:x")));
			fail("self-loop accepted");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void nonSquareMatrixNamesTheLine() throws Exception {
		try {
			TopologyConverter.convertToTopology(write("m.txt", "0 1\n1 0 1\n"), tmp.getRoot() + "/m.top");
			fail("not square");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Line 2 "));
		}
	}
}
