/*
 * Leaf tree node for a machine's interface; it carries an address, which toString shows in
 * parentheses after the label.
 */
package lorvivik.layers.web.explorertree;

public class InterfaceNode extends CheckNode
{
	private String address;
	
	public InterfaceNode(ComputerNode parent, String address, String id, String label) {
		super(parent, id, label);
		this.address = address;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String toString() {
		return label +" (" + address+")";
	}
}
