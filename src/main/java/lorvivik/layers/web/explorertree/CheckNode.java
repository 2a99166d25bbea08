package lorvivik.layers.web.explorertree;

import java.util.ArrayList;

/**
 * Tree node for the experiment explorer. The constructor registers the node with its parent
 * through the parent's addChild, so the parent's override decides whether the node is actually
 * kept.
 */
public abstract class CheckNode
{
	protected String id;
	//label to display 
	protected String label;
	//list of children nodes
	protected ArrayList<CheckNode> children;
	//parent node
	protected CheckNode parent;
	
	/**
	 * Constructs a new CheckNode.
	 * 
	 * @param label the label to associate with this node
	 * @param parent the parent node, if any
	 */
	public CheckNode(CheckNode parent, String id, String label)
	{
		this.children = new ArrayList<CheckNode>();
		this.parent = parent;
		this.id = id;
		this.label = label;
		// The node keeps its parent reference even when the parent's addChild rejects its type. In
		// that case getParent works, but the node never appears among the parent's children.
		if (parent != null)
			this.parent.addChild(this);
	}
	
	/**
	 * Returns the name of the corresponding testbed item.
	 * 
	 * @return experimentName for experiments, nodeId for nodes, and 
	 * 		connectionId for interfaces. 
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Returns the name to display in the tree viewer.
	 * 
	 * @return experimentName for experiments, nodeId for nodes, and 
	 * 		connectionId for interfaces. 
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Add a tree node as a child of this node.
	 * 
	 * @param child	the node to add. it should instance of a 
	 * 				concrete class that extends CheckNode
	 */
	public void addChild(CheckNode child) {
		this.children.add(child);
	}
	
	/**
	 * Returns list of children nodes corresponding to their connectivity in
	 * the overall testbed setup.
	 * 
	 * @return the machines configured for an experiment, or the
	 * 			interfaces of a machine in the particular experiment.
	 */
	public ArrayList<CheckNode> getChildren() {
		// Returns the live list, so callers that change it change the tree.
		return children;
	}
	
	/**
	 * Only repoints the reference. The node is neither removed from the old parent's children nor
	 * added to the new parent's.
	 */
	public void setParent(CheckNode parent) {
		this.parent = parent;
	}
	
	public CheckNode getParent(){
		return this.parent;
	}
	
	public String toString() {
		return label;
	}
}
