/*
 * Root tree node for an experiment: it is built with no parent and keeps only ComputerNode
 * children, silently ignoring any other child type passed to addChild.
 */
package lorvivik.layers.web.explorertree;

import java.util.ArrayList;

public class ExperimentNode extends CheckNode
{
	public ExperimentNode(String id, String label) {
		super(null, id, label);
	}
	
	@Override
	public String getLabel() {
		return label;
	}
	
	@Override
	public void addChild(CheckNode computer)
	{
		if(computer instanceof ComputerNode)
			this.children.add(computer);
	}
	
	@Override
	public ArrayList<CheckNode> getChildren() {
		return children;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
