/*
 * Holds pairs of element ids, each key mapped to the id it is matched with; re-adding a key
 * replaces its partner.
 */
package lorvivik.topology.model;

import java.util.HashMap;

public class MergeConstraint {
	private HashMap<String, String> mergeNodes = new HashMap<String, String>();

	public void addCommonNodes(String node1, String node2) {
		mergeNodes.put(node1, node2);
	}

	public HashMap<String, String> getCommonNodes() {
		// Returns the live map, so changes made through it alter this constraint.
		return mergeNodes;
	}
}
