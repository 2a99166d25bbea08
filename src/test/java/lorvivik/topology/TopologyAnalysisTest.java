/*
 * Checks TopologyAnalysis.analyze on diagrams loaded from .top text. The checks cover node, LAN
 * and edge counts, the degree range, a ten-bucket degree histogram with its bucket width, and the
 * ranking of elements by degree. assertRanking ties each ranked degree to the element's connection
 * count and requires the ranking to iterate in non-increasing order.
 */
package lorvivik.topology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.model.TopologyElement;
import lorvivik.topology.persistence.Persistence;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TopologyAnalysisTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Loads the text as a .top file the way the Topology Viewer hands it to the analysis. */
	TopologyDiagram load(String top) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), top.getBytes("UTF-8"));
		return Persistence.experimentToTopologyDiagram(Persistence.load(f.getPath()), null);
	}

	/**
	 * One interface per substrate name passed; with no names the computer has no interfaces.
	 */
	static String computer(String id, String... substrates) {
		String s = "<computer><id>" + id + "</id>";
		for (String sub : substrates)
			s += "<interface><substrate>" + sub + "</substrate></interface>";
		return s + "</computer>";
	}

	static void assertRanking(TopologyAnalysisData data, List<TopologyElement> elements) {
		// Every element must be ranked exactly once, with its degree equal to its outgoing plus
		// incoming connections.
		assertEquals(elements.size(), data.degrees.size());
		for (TopologyElement e : elements)
			assertEquals(e.getSourceConnections().size() + e.getTargetConnections().size(), data.degrees.get(e).intValue());
		// Walking the keys, no degree may exceed the one before it.
		int last = Integer.MAX_VALUE;
		for (TopologyElement e : data.degrees.keySet()) {
			assertTrue(data.degrees.get(e) <= last);
			last = data.degrees.get(e);
		}
	}

	/** Hub LAN of n1..n11, link n1-n2, lone e: degrees 11, 2, 2, 1 (x9), 0; unit 2. */
	@Test
	public void analyzesLoadedTopology() throws Exception {
		// Trace: hub connects n1 to n11, 11 edges, while the two-member l12 becomes one direct
		// n1-n2 edge rather than a LAN, giving 1 LAN and 12 edges. Degrees are hub 11, n1 and n2
		// 2, n3 to n11 1 and e 0. With unit 2 this is consistent with bucket = degree / unit: ten
		// elements of degree 0 or 1 fall in bucket 0, two in bucket 1 and hub in bucket 5.
		String top = "<experiment>" + computer("n1", "hub", "l12") + computer("n2", "hub", "l12");
		for (int i = 3; i <= 11; i++)
			top += computer("n" + i, "hub");
		top += computer("e") + "<substrate><id>hub</id></substrate><substrate><id>l12</id></substrate></experiment>";
		TopologyDiagram d = load(top);
		TopologyAnalysisData data = TopologyAnalysis.analyze(d);

		assertEquals(12, data.nodeCount);
		assertEquals(1, data.lanCount);
		assertEquals(12, data.edgeCount);
		assertEquals(0, data.degreeMin);
		assertEquals(11, data.degreeMax);
		assertEquals(2.0, data.unit, 0);
		assertArrayEquals(new int[] { 10, 2, 0, 0, 0, 1, 0, 0, 0, 0 }, data.frequencies);
		List<TopologyElement> elements = new ArrayList<TopologyElement>(d.getNodes());
		elements.addAll(d.getLans());
		assertRanking(data, elements);
		List<String> ranking = new ArrayList<String>();
		for (TopologyElement e : data.degrees.keySet())
			ranking.add(e.getId());
		// Hub ranks first and e last at index 12; n1 and n2 take places 1 and 2 in either order.
		assertEquals("hub", ranking.get(0));
		assertEquals("e", ranking.get(12));
		assertTrue(ranking.subList(1, 3).containsAll(List.of("n1", "n2")));
	}

	/** An empty diagram; elements all of one degree (one bucket, none lost from the ranking). */
	@Test
	public void analysisRules() throws Exception {
		// An empty diagram gives zero counts, -1 for both degree bounds, an all-zero histogram and
		// an empty ranking.
		TopologyAnalysisData empty = TopologyAnalysis.analyze(load("<experiment/>"));
		assertEquals(0, empty.nodeCount + empty.lanCount + empty.edgeCount);
		assertEquals(-1, empty.degreeMin);
		assertEquals(-1, empty.degreeMax);
		assertArrayEquals(new int[10], empty.frequencies);
		assertTrue(empty.degrees.isEmpty());

		// Two pairs, each on its own two-member substrate, give two direct edges and no LANs, so
		// all four nodes have degree 1. With unit 1.0 they all land in bucket 0, and the ranking
		// must still hold all four despite the tie.
		TopologyDiagram d = load("<experiment>" + computer("a", "ab") + computer("b", "ab") + computer("c", "cd")
				+ computer("d", "cd") + "<substrate><id>ab</id></substrate><substrate><id>cd</id></substrate></experiment>");
		TopologyAnalysisData equal = TopologyAnalysis.analyze(d);
		assertEquals(2, equal.edgeCount);
		assertEquals(1, equal.degreeMin);
		assertEquals(1, equal.degreeMax);
		assertEquals(1.0, equal.unit, 0);
		assertArrayEquals(new int[] { 4, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, equal.frequencies);
		assertRanking(equal, new ArrayList<TopologyElement>(d.getNodes()));
	}
}
