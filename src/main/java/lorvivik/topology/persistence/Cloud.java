package lorvivik.topology.persistence;

import java.util.ArrayList;

/**
 * A cloud of an experiment.
 */
public class Cloud {
	private String id;
	private ArrayList<Interface> interfaces = new ArrayList<Interface>();
	private ArrayList<Attribute> attributes = new ArrayList<Attribute>();

	public Cloud(String id) {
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
