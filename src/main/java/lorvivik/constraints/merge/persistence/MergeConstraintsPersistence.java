package lorvivik.constraints.merge.persistence;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads .mcs files: plain XML, a constraints element holding commonElements groups, each with a
 * type (node or lan) and element entries of file and name.
 */
public class MergeConstraintsPersistence {
	/**
	 * A file that cannot be read or parsed throws an IllegalArgumentException.
	 */
	public static Constraints load(String path) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
			Constraints constraints = new Constraints();
			NodeList groups = doc.getElementsByTagName("commonElements");
			for (int i = 0; i < groups.getLength(); i++) {
				org.w3c.dom.Element group = (org.w3c.dom.Element) groups.item(i);
				CommonElements ce = new CommonElements();
				ce.setType(text(group, "type"));
				NodeList elements = group.getElementsByTagName("element");
				for (int j = 0; j < elements.getLength(); j++) {
					org.w3c.dom.Element e = (org.w3c.dom.Element) elements.item(j);
					ce.addElement(new Element(text(e, "file"), text(e, "name")));
				}
				constraints.addCommonElements(ce);
			}
			return constraints;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read " + path + ": " + e.getMessage(), e);
		}
	}

	private static String text(org.w3c.dom.Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}
}
