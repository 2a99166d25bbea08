/*
 * Tree node for a machine in an experiment; it keeps only InterfaceNode children and silently
 * drops any others.
 */
package lorvivik.layers.web.explorertree;

public class ComputerNode extends CheckNode
{
	public ComputerNode(ExperimentNode parent, String id, String label) {
		super(parent, id, label);
	}
	
	@Override
	public void addChild(CheckNode interFace)
	{
		if(interFace instanceof InterfaceNode)
			this.children.add(interFace);
	}
}
