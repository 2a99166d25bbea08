package lorvivik.topology;

import lorvivik.topology.model.TopologyElement;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders topology elements by their values in a degree map, highest degree first. Elements of
 * equal degree are ordered by id (then by identity), so distinct elements never compare equal and
 * a TreeMap keeps and finds every one of them.
 */
public class ValueComparator implements Comparator<TopologyElement> {

	private Map<TopologyElement, Integer> base;

	public ValueComparator(Map<TopologyElement, Integer> base) {
		this.base = base;
	}

	public int compare(TopologyElement a, TopologyElement b) {
		int c = base.get(b).compareTo(base.get(a));
		if (c == 0)
			c = String.valueOf(a.getId()).compareTo(String.valueOf(b.getId()));
		if (c == 0)
			c = Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
		return c;
	}
}
