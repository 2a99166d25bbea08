/*
 * Computes statistics for a topology diagram. It counts nodes, lans and links, records each node's
 * and lan's degree along with the minimum and maximum, and sorts the degrees into ten equal
 * intervals. The results go into a new TopologyAnalysisData, whose fields TopologyAnalysisViewPart
 * reads directly.
 */
package lorvivik.topology;

import lorvivik.topology.model.LanElement;
import lorvivik.topology.model.NodeElement;
import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.model.TopologyElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Topology Analysis Helper
 *
 */
public class TopologyAnalysis {
	
	public static TopologyAnalysisData analyze(TopologyDiagram topology) {
		TopologyAnalysisData data = new TopologyAnalysisData();
		List<NodeElement> nodes = topology.getNodes();
  	    List<LanElement> lans = topology.getLans();
  	    
  	    // Count nodes, lans and edges
  	    data.nodeCount = nodes.size();
  	    data.lanCount = lans.size();
  	    data.edgeCount = 0;
  	    
  	    // Calculate degrees of each node
  	    HashMap<TopologyElement,Integer> unsortedDegrees = new HashMap<TopologyElement,Integer>();
  	    // -1 means "not set yet". The first element always replaces the minimum, and if there are
  	    // no elements both values stay at -1.
  	    data.degreeMin = -1;
  	    data.degreeMax = -1;
  	    ArrayList<TopologyElement> elements = new ArrayList<TopologyElement>();
  	    elements.addAll(nodes);
  	    elements.addAll(lans);
  	    for (TopologyElement e: elements) {
  	    	int degree = e.getSourceConnections().size() + e.getTargetConnections().size();
  	    	unsortedDegrees.put(e, degree);
  	    	
  	    	// Only source connections are added, so each link is counted once and not again at its
  	    	// other end.
  	    	data.edgeCount += e.getSourceConnections().size();
  	    	
  	    	if (degree>data.degreeMax)
  	    		data.degreeMax = degree;
  	    	if (data.degreeMin==-1 || degree<data.degreeMin)
  	    		data.degreeMin = degree;
  	    }
  	    
  	    // Sort the elements by their degrees
  	    data.degrees = new TreeMap(new ValueComparator(unsortedDegrees));
  	    data.degrees.putAll(unsortedDegrees);
  	    
  	    // Choose a suitable unit for a 10-interval distribution
  	    data.unit = Math.ceil(((double)data.degreeMax-data.degreeMin+1)/10);
  	    if (data.unit==0)
  	    	data.unit=1;
  	    
  	    // Count the frequency in each interval
  	    data.frequencies = new int[10];
  	    for (TopologyElement e: elements) {
  	    	int degree = data.degrees.get(e).intValue();
  	    	int index = (int)Math.floor((degree-data.degreeMin)/data.unit);
  	    	data.frequencies[index]++;
  	    }
  	    
  	    return data;
	}

}
