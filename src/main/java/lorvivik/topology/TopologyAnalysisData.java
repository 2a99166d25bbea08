package lorvivik.topology;

import lorvivik.topology.model.TopologyElement;

import java.util.TreeMap;

/**
 * Data structure for Topology Analysis
 *
 */
public class TopologyAnalysisData {
	
	// node count
	protected int nodeCount;
	// lan count
	protected int lanCount;
	// edge count
	protected int edgeCount;
	// node rank and their corresponding number of degrees 
	protected TreeMap<TopologyElement, Integer> degrees;
	// frequencies of degree intervals broken down by units
	protected int[] frequencies;
	
	// min and max number of degrees
	protected int degreeMin;
	/**
	 * Both are -1 when the diagram has no elements.
	 */
	protected int degreeMax;
	/**
	 * Width of one histogram interval, at least 1; frequencies always has 10 entries.
	 */
	protected double unit;

}
