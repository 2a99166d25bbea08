package lorvivik.topology.persistence;

import java.util.ArrayList;

/**
 * A computer of an experiment; its attributes are the node's properties.
 */
public class Computer {
	private String id;
	private ArrayList<Interface> interfaces = new ArrayList<Interface>();
	private ArrayList<Attribute> attributes = new ArrayList<Attribute>();

	public Computer(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * The live list.
	 */
	public ArrayList<Interface> getInterfaces() {
		return interfaces;
	}

	/**
	 * The live list.
	 */
	public ArrayList<Attribute> getAttributes() {
		return attributes;
	}
}
