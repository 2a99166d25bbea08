package lorvivik.topology.persistence;

import java.util.ArrayList;

/**
 * A network segment; the interfaces naming its id are its members.
 */
public class Substrate {
	private String id;
	private ArrayList<Attribute> attributes = new ArrayList<Attribute>();

	public Substrate(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void addAttribute(Attribute attribute) {
		attributes.add(attribute);
	}

	/**
	 * The live list.
	 */
	public ArrayList<Attribute> getAttributes() {
		return attributes;
	}
}
