package lorvivik.topology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import lorvivik.topology.model.LanElement;
import lorvivik.topology.model.NodeElement;
import lorvivik.topology.model.TopologyConnection;
import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.persistence.Persistence;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TopologyFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A .top file: a-b link, and a LAN of a, b and c. */
	static String top(String... computers) {
		StringBuilder s = new StringBuilder("<experiment>");
		for (String c : computers) {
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
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	TopologyDiagram open(String path) {
		return Persistence.experimentToTopologyDiagram(Persistence.load(path), Util.parseFileName(new File(path).getName()));
	}

	@Test
	public void j4LookSurvivesSaveAndReopen() throws Exception {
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
		Persistence.export(d, path);

		TopologyDiagram r = open(path);
		NodeElement ra = r.getNodeById("a");
		assertEquals(new RGB(255, 0, 0), ra.getBackgroundcolor().getRGB());
		assertEquals("circle", ra.getShape());
		assertFalse(ra.getShowLabel());
		assertTrue(r.getNodeById("b").getShowLabel());
		assertEquals("run.sh", ra.getNodeProperty(NodeElement.STARTUP_PROP));
		assertEquals("deter", ra.getNodeProperty(NodeElement.TESTBED_PROP));
		assertEquals(new Point(300, 40), r.getNodeById("b").getLocation());
		assertEquals(a.getLocation(), ra.getLocation());
		assertEquals(4, r.getConnections().size());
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
		assertEquals(3, lan.getTargetConnections().size());
	}
}
