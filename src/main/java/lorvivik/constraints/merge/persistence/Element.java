package lorvivik.constraints.merge.persistence;

/**
 * One member of a group of common elements: the element's name in a .top file, the file named
 * with its extension.
 */
public class Element {
	private String file;
	private String name;

	public Element(String file, String name) {
		this.file = file;
		this.name = name;
	}

	public String getFile() {
		return file;
	}

	public String getName() {
		return name;
	}
}
