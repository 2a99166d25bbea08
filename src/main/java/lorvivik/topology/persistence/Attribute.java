package lorvivik.topology.persistence;

/**
 * A named value of a computer, cloud, substrate or interface in a .top file.
 */
public class Attribute {
	private String attribute;
	private String value;

	public Attribute(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getValue() {
		return value;
	}
}
