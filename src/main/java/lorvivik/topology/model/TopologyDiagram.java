/*
 * Holds a diagram's nodes, LANs, clouds and connections, and keeps a list of used ids for each
 * kind beside each element list so that elements added here get an id not yet used within their
 * kind. Adding or removing a node, LAN or cloud fires a child-added or child-removed property
 * change, while connections are tracked without events. Three merge methods pull a second
 * diagram's nodes and LANs into this one and rebuild their connections against elements of this
 * diagram. They differ in how they match elements: plain id with renaming, id match, or an id map
 * from a MergeConstraint. generateNextId supplies fresh ids from per-kind counters, setElementId
 * renames while keeping the id lists in step, and validateAsExperiment checks the finished
 * diagram.
 */
package lorvivik.topology.model;

import lorvivik.common.model.ModelElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopologyDiagram  extends ModelElement {
	
	private String id;
	private List<NodeElement> nodes = new ArrayList<NodeElement>();
	private List<LanElement> lans = new ArrayList<LanElement>();
	private List<CloudElement> clouds = new ArrayList<CloudElement>();
	private List<TopologyConnection> connections = new ArrayList<TopologyConnection>();
	/**
	 * Per-kind counters read by generateNextId; they only grow, so an id below the counter that is
	 * freed by a removal is not handed out again.
	 */
	private int nodeIdCounter = 1;
	private int lanIdCounter = 1;
	private int cloudIdCounter = 1;
	private int connIdCounter = 1;
	/**
	 * Ids in use for each kind, kept in step with the element lists by the add, remove and
	 * setElementId methods and consulted for duplicate checks.
	 */
	private ArrayList<String> nodeIds = new ArrayList<String>();
	private ArrayList<String> lanIds = new ArrayList<String>();
	private ArrayList<String> cloudIds = new ArrayList<String>();
	private ArrayList<String> connIds = new ArrayList<String>();
	
	public static final String CHILD_ADDED_PROP = "TopologyDiagram.ChildAdded";
	public static final String CHILD_REMOVED_PROP = "TopologyDiagram.ChildRemoved";
	
	private static final long serialVersionUID = 1L;
	
	public TopologyDiagram(String id) {
		
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * The node is appended first, then given a generated id if its id is null or already taken,
	 * e.g. a second "Node1" while the counter is 1 becomes "Node2"; the id is recorded before the
	 * child-added event fires with old value null.
	 */
	public boolean addNode(NodeElement n) {
		if(n!=null && nodes.add(n)) {
			if(n.getId()==null || nodeIds.contains(n.getId()))
				n.setId(generateNextId(NodeElement.class));
			nodeIds.add(n.getId());
			firePropertyChange(CHILD_ADDED_PROP, null, n);
			return true;
		}
		return false;
	}
	
	/**
	 * The live list is returned, so adding to it directly skips id bookkeeping and events.
	 */
	public List<NodeElement> getNodes() {
		return nodes;
	}
	
	public boolean removeNode(NodeElement n) {
		
		// Removal matches by equals; the event fires before the id is released.
		if(n!=null && nodes.remove(n)) {
			firePropertyChange(CHILD_REMOVED_PROP, null, n);
			nodeIds.remove(n.getId());
			return true;
		}
		return false;
	}
	
	public boolean removeElement(TopologyElement e) {
		// Only nodes, LANs and clouds are dispatched; connections and any other type return false.
		if(e instanceof NodeElement)
			return removeNode((NodeElement)e);
		else if(e instanceof LanElement)
			return removeLan((LanElement)e);
		else if(e instanceof CloudElement)
			return removeCloud((CloudElement)e);
		else return false;
	}
	
	/**
	 * Same scheme as addNode with the LAN counter and id list, so ids are unique only among LANs.
	 */
	public boolean addLan(LanElement n) {
		if(n!=null && lans.add(n)) {
			if(n.getId()==null || lanIds.contains(n.getId()))
				n.setId(generateNextId(LanElement.class));
			lanIds.add(n.getId());
			firePropertyChange(CHILD_ADDED_PROP, null, n);
			return true;
		}
		return false;
	}
	
	public List<LanElement> getLans() {
		return lans;
	}
	
	public boolean removeLan(LanElement n) {
		
		if(n!=null && lans.remove(n)) {
			firePropertyChange(CHILD_REMOVED_PROP, null, n);
			lanIds.remove(n.getId());
			return true;
		}
		return false;
	}
	
	/**
	 * Same scheme for clouds, with their own counter and id list.
	 */
	public boolean addCloud(CloudElement n) {
		if(n!=null && clouds.add(n)) {
			if(n.getId()==null || cloudIds.contains(n.getId()))
				n.setId(generateNextId(CloudElement.class));
			cloudIds.add(n.getId());
			firePropertyChange(CHILD_ADDED_PROP, null, n);
			return true;
		}
		return false;
	}
	
	public List<CloudElement> getClouds() {
		return clouds;
	}
	
	public boolean removeCloud(CloudElement n) {
		
		if(n!=null && clouds.remove(n)) {
			firePropertyChange(CHILD_REMOVED_PROP, null, n);
			cloudIds.remove(n.getId());
			return true;
		}
		return false;
	}
	
	/**
	 * Connections get ids the same way but no property event is fired.
	 */
	public boolean addConnection(TopologyConnection c) {
		if(c!=null && connections.add(c)) {
			if(c.getId()==null || connIds.contains(c.getId()))
				c.setId(generateNextId(TopologyConnection.class));
			connIds.add(c.getId());
			return true;
		}
		return false;
	}
	
	public boolean removeConnection(TopologyConnection c) {
		
		// Only drops the connection from the list and its id from connIds; disconnect is not
		// called.
		if(c!=null && connections.remove(c)) {
			connIds.remove(c.getId());
			return true;
		}
		return false;
	}
	
	/**
	 * A new list of nodes, then LANs, then clouds; connections are not included, and editing the
	 * result does not change the diagram.
	 */
	public List<TopologyElement> getElements() {
		ArrayList<TopologyElement> list = new ArrayList<TopologyElement>();
		list.addAll(nodes);
		list.addAll(lans);
		list.addAll(clouds);
		return list;
	}
	
	public List<TopologyConnection> getConnections() {
		return connections;
	}
	
	//merge current diagram and diagram 2 by nodes ID
	public void merge(TopologyDiagram diagram2) {
		// A node whose id is already used here is renamed by appending "_" and diagram2's id, e.g.
		// "Node1" from diagram "B" becomes "Node1_B"; addNode still regenerates it if that is
		// taken too. The rename changes the node object itself, which stays in diagram2's list as
		// well.
		for(NodeElement node2: diagram2.getNodes()) {
			if(nodeIds.contains(node2.getId()))
				node2.setId(node2.getId()+"_"+diagram2.getId());
			addNode(node2);
		}
		// LANs are added without renaming, so addLan gives a clashing one a generated id; clouds
		// of diagram2 are not merged.
		for (LanElement lan2 : diagram2.getLans()) {
			addLan(lan2);
		}
		ArrayList<TopologyElement> news = new ArrayList<TopologyElement>();
		news.addAll(diagram2.getNodes());
		news.addAll(diagram2.getLans());
		for(TopologyElement element: news) {
			// The connections are copied first so the loop does not walk a list that disconnect
			// may alter.
			ArrayList<TopologyConnection> connections = new ArrayList<TopologyConnection>();
			connections.addAll(element.getSourceConnections());
			for(TopologyConnection con2: connections) {
				// The far end is looked up by its current id among this diagram's nodes, or
				// otherwise its LANs; the old connection is disconnected and a new one with the
				// same direction is added here.
				TopologyElement target2 = con2.getTarget();
				TopologyElement target1;
				if(target2 instanceof NodeElement)
					target1 = getNodeById(target2.getId());
				else
					target1 = getLanById(target2.getId());
				con2.disconnect();
				addConnection(new TopologyConnection(element, target1));
			}
			connections.clear();
			// Incoming connections are rebuilt the same way, with this element as the target.
			connections.addAll(element.getTargetConnections());
			for(TopologyConnection con2: connections) {
				TopologyElement source2 = con2.getSource();
				TopologyElement source1;
				if(source2 instanceof NodeElement)
					source1 = getNodeById(source2.getId());
				else
					source1 = getLanById(source2.getId());
				con2.disconnect();
				addConnection(new TopologyConnection(source1, element));
			}
		}
	}
	
	public void mergeByNodeName(TopologyDiagram diagram2) {
		ArrayList<TopologyElement> news = new ArrayList<TopologyElement>();
		ArrayList<TopologyElement> exists = new ArrayList<TopologyElement>();
		// Elements whose id is absent here are added and kept in news; those whose id already
		// exists are not added and go to exists, standing for the element here with that id.
		for(NodeElement node2: diagram2.getNodes()) {
			if(getNodeById(node2.getId()) == null) {
				addNode(node2);
				news.add(node2);
			}
			else
				exists.add(node2);
		}
		for (LanElement lan2 : diagram2.getLans()) {
			if(getLanById(lan2.getId()) == null) {
				addLan(lan2);
				news.add(lan2);
			}
			else
				exists.add(lan2);
		}
		// Each new element's connections are recreated here; a far end that matched an existing
		// element resolves to that element through the id lookup.
		for(TopologyElement element: news) {
			ArrayList<TopologyConnection> connections = new ArrayList<TopologyConnection>();
			connections.addAll(element.getSourceConnections());
			for(TopologyConnection con2: connections) {
				TopologyElement target2 = con2.getTarget();
				TopologyElement target1;
				if(target2 instanceof NodeElement)
					target1 = getNodeById(target2.getId());
				else
					target1 = getLanById(target2.getId());
				con2.disconnect();
				addConnection(new TopologyConnection(element, target1));
			}
			connections.clear();
			connections.addAll(element.getTargetConnections());
			for(TopologyConnection con2: connections) {
				TopologyElement source2 = con2.getSource();
				TopologyElement source1;
				if(source2 instanceof NodeElement)
					source1 = getNodeById(source2.getId());
				else
					source1 = getLanById(source2.getId());
				con2.disconnect();
				addConnection(new TopologyConnection(source1, element));
			}
		}
		// Only outgoing connections of each matched element are walked: an incoming one starts at
		// another diagram2 element and is handled as that element's outgoing connection, either
		// here or in the loop above. A connection is added from e1 only if e1 has no link to the
		// target's id in either direction, e.g. diagram2's A->B is skipped when this diagram
		// already has B->A.
		for(TopologyElement e2: exists) {
			TopologyElement e1;
			if(e2 instanceof NodeElement)
				e1 = getNodeById(e2.getId());
			else
				e1 = getLanById(e2.getId());
			for(TopologyConnection con2: e2.getSourceConnections()) {
				TopologyElement target2 = con2.getTarget();
				boolean found = false;
				for(TopologyConnection con1: e1.getSourceConnections()) {
					if(con1.getTarget().getId().equals(target2.getId())) {
						found = true;
						break;
					}
				}
				for(TopologyConnection con1: e1.getTargetConnections()) {
					if(con1.getSource().getId().equals(target2.getId())) {
						found = true;
						break;
					}
				}
				if(!found) {
					TopologyElement target1;
					if(target2 instanceof NodeElement)
						target1 = getNodeById(target2.getId());
					else
						target1 = getLanById(target2.getId());
					addConnection(new TopologyConnection(e1, target1));
				}
			}
		}
	}
	
	public void mergeByConstraints(MergeConstraint constraint, TopologyDiagram diagram2) {
		// commons maps an id here to its partner in diagram2; reversedCommons maps back, e.g.
		// {"Node3"->"Node7"} gives {"Node7"->"Node3"}, and if two keys share a value only the last
		// one iterated is kept.
		HashMap<String, String> commons = constraint.getCommonNodes();
		HashMap<String, String> reversedCommons = new HashMap<String, String>();
		for(String key: commons.keySet())
			reversedCommons.put(commons.get(key), key);
		ArrayList<TopologyElement> news = new ArrayList<TopologyElement>();
		// Elements whose id is a value in commons are treated as already present and skipped; the
		// rest are added, and addNode renames any whose id clashes here.
		for(NodeElement node2: diagram2.getNodes()) {
			if(!commons.containsValue(node2.getId())) {
				addNode(node2);
				news.add(node2);
			}
		}
		for (LanElement lan2 : diagram2.getLans()) {
			if(!commons.containsValue(lan2.getId())) {
				addLan(lan2);
				news.add(lan2);
			}
		}
		for(TopologyElement element: news) {
			ArrayList<TopologyConnection> connections = new ArrayList<TopologyConnection>();
			connections.addAll(element.getSourceConnections());
			for(TopologyConnection con2: connections) {
				TopologyElement target2 = con2.getTarget();
				TopologyElement target1;
				// The direct id lookup is tried first, so a matched end is found through
				// reversedCommons only when no element here carries its id, e.g. target "Node7"
				// resolves to "Node3".
				if(target2 instanceof NodeElement) {
					target1 = getNodeById(target2.getId());
					if(target1 == null)
						target1 = getNodeById(reversedCommons.get(target2.getId()));
				}
				else {
					target1 = getLanById(target2.getId());
					if(target1 == null)
						target1 = getLanById(reversedCommons.get(target2.getId()));
				}
				con2.disconnect();
				addConnection(new TopologyConnection(element, target1));
			}
			connections.clear();
			connections.addAll(element.getTargetConnections());
			for(TopologyConnection con2: connections) {
				TopologyElement source2 = con2.getSource();
				TopologyElement source1;
				if(source2 instanceof NodeElement) {
					source1 = getNodeById(source2.getId());
					if(source1 == null)
						source1 = getNodeById(reversedCommons.get(source2.getId()));
				}
				else {
					source1 = getLanById(source2.getId());
					if(source1 == null)
						source1 = getLanById(reversedCommons.get(source2.getId()));
				}
				con2.disconnect();
				addConnection(new TopologyConnection(source1, element));
			}
		}
		// For each pair, e1 is looked up here and e2 in diagram2, node first and then LAN; each
		// outgoing connection of e2 is recreated from e1 unless e1 already links, in either
		// direction, to the target's id or to its mapped id.
		for(String id1: commons.keySet()) {
			String id2 = commons.get(id1);
			TopologyElement e1 = getNodeById(id1);
			if(e1 == null)
				e1 = getLanById(id1);
			TopologyElement e2 = diagram2.getNodeById(id2);
			if(e2 == null)
				e2 = diagram2.getLanById(id2);
			for(TopologyConnection con2: e2.getSourceConnections()) {
				TopologyElement target2 = con2.getTarget();
				boolean found = false;
				for(TopologyConnection con1: e1.getSourceConnections()) {
					if(con1.getTarget().getId().equals(target2.getId()) ||
							con1.getTarget().getId().equals(reversedCommons.get(target2.getId()))) {
						found = true;
						break;
					}
				}
				for(TopologyConnection con1: e1.getTargetConnections()) {
					if(con1.getSource().getId().equals(target2.getId()) ||
							con1.getSource().getId().equals(reversedCommons.get(target2.getId()))) {
						found = true;
						break;
					}
				}
				if(!found) {
					TopologyElement target1;
					if(target2 instanceof NodeElement) {
						target1 = getNodeById(target2.getId());
						if(target1 == null)
							target1 = getNodeById(reversedCommons.get(target2.getId()));
					}
					else {
						target1 = getLanById(target2.getId());
						if(target1 == null)
							target1 = getLanById(reversedCommons.get(target2.getId()));
					}
					addConnection(new TopologyConnection(e1, target1));
				}
			}
		}
	}
	
	/**
	 * Linear scan comparing ids with equals, so matching is case-sensitive; returns null when no
	 * node has the id.
	 */
	public NodeElement getNodeById(String id) {
		for(NodeElement n: nodes) {
			if(n.getId().equals(id)) {
				return n;
			}
		}
		return null;
	}
	public LanElement getLanById(String id) {
		for(LanElement n: lans) {
			if(n.getId().equals(id)) {
				return n;
			}
		}
		return null;
	}
	public CloudElement getCloudById(String id) {
		for(CloudElement n: clouds) {
			if(n.getId().equals(id)) {
				return n;
			}
		}
		return null;
	}
	
	/**
	 * The class is compared by identity, so any argument other than the three element classes
	 * yields a connection id. The counter is left at the number returned rather than past it, e.g.
	 * counter 1 with "Node1" and "Node2" taken returns "Node3" and leaves the counter at 3, so
	 * calling again before registering that id returns "Node3" again.
	 */
	public String generateNextId(Object clas) {
		String id = null;
		if(clas==NodeElement.class) {
			id = "Node"+nodeIdCounter;
			while(nodeIds.contains(id)) {
				nodeIdCounter = nodeIdCounter + 1;
				id = "Node"+nodeIdCounter;
			}
		}
		else if(clas==LanElement.class) {
			id = "Lan"+lanIdCounter;
			while(lanIds.contains(id)) {
				lanIdCounter = lanIdCounter + 1;
				id = "Lan"+lanIdCounter;
			}
		}
		else if(clas==CloudElement.class) {
			id = "Cloud"+cloudIdCounter;
			while(cloudIds.contains(id)) {
				cloudIdCounter = cloudIdCounter + 1;
				id = "Cloud"+cloudIdCounter;
			}
		}
		else {
			id = "Conn"+connIdCounter;
			while(connIds.contains(id)) {
				connIdCounter = connIdCounter + 1;
				id = "Conn"+connIdCounter;
			}
		}
		return id;
	}
	
	public boolean setElementId(ModelElement e, String newId) {
		if(e instanceof NodeElement) {
			// A newId already used by this kind is refused, including the element's own current
			// id, so renaming to the same id returns false.
			if(nodeIds.contains(newId))
				return false;
			NodeElement node = (NodeElement)e;
			nodeIds.remove(node.getId());
			node.setId(newId);
			nodeIds.add(newId);
			return true;
		}
		else if(e instanceof LanElement) {
			if(lanIds.contains(newId))
				return false;
			LanElement lan = (LanElement)e;
			lanIds.remove(lan.getId());
			lan.setId(newId);
			lanIds.add(newId);
			return true;
		}
		else if(e instanceof TopologyConnection) {
			if(connIds.contains(newId))
				return false;
			TopologyConnection conn = (TopologyConnection)e;
			connIds.remove(conn.getId());
			conn.setId(newId);
			connIds.add(newId);
			return true;
		}
		// Clouds and any other types are not renamed and return false.
		return false;
	}
	
	//这里规定，节点没有Startup属性或者没有Testbed属性，都是不支持的。
	public boolean validateAsExperiment() {
		// Node ids must differ pairwise ignoring case, e.g. "Node1" and "node1" fail, and every
		// node needs both a testbed and a startup property.
		for(int i=0;i<nodes.size();i++) {
			NodeElement n1 = nodes.get(i);
			if(i+1<nodes.size())
				for(int j=i+1;j<nodes.size();j++) {
					NodeElement n2 = nodes.get(j);
					if(n1.getId().equalsIgnoreCase(n2.getId()))
						return false;
				}
			if(n1.getNodeProperty(NodeElement.TESTBED_PROP)==null)
				return false;
			if(n1.getNodeProperty(NodeElement.STARTUP_PROP)==null)
				return false;
		}
		// LAN ids and then connection ids must also differ pairwise ignoring case; clouds are not
		// checked.
		for(int i=0;i<lans.size();i++) {
			LanElement n1 = lans.get(i);
			if(i+1<lans.size())
				for(int j=i+1;j<lans.size();j++) {
					LanElement n2 = lans.get(j);
					if(n1.getId().equalsIgnoreCase(n2.getId()))
						return false;
				}
		}
		for(int i=0;i<connections.size();i++) {
			TopologyConnection n1 = connections.get(i);
			if(i+1<connections.size())
				for(int j=i+1;j<connections.size();j++) {
					TopologyConnection n2 = connections.get(j);
					if(n1.getId().equalsIgnoreCase(n2.getId()))
						return false;
				}
		}
		// Each LAN needs at least three connections counting both directions, so a LAN joining two
		// nodes fails.
		for(LanElement lan: lans) {
			if(lan.getSourceConnections().size()+lan.getTargetConnections().size()<3)
				return false;
		}
		return true;
	}
}
