package lorvivik.topology.persistence;

import lorvivik.topology.model.CloudElement;
import lorvivik.topology.model.LanElement;
import lorvivik.topology.model.NodeElement;
import lorvivik.topology.model.TopologyConnection;
import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.model.TopologyElement;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads and writes .top files (plain XML through the JDK's DOM) and turns an experiment into a
 * topology diagram and back. A substrate with two members is a link, one with three or more a LAN.
 * The look of the diagram is kept in attributes named "diagram.*", which are no properties.
 */
public class Persistence {
	private static final String LOOK = "diagram.";
	private static final String X = LOOK + "x", Y = LOOK + "y", WIDTH = LOOK + "width", HEIGHT = LOOK + "height";
	private static final String BACKGROUND = LOOK + "background", SHAPE = LOOK + "shape", SHOW_LABEL = LOOK + "showLabel";
	private static final String COLOR = LOOK + "color", SOURCE = LOOK + "source";

	/**
	 * Elements placed by the layout, with the place it gave them. Export leaves out a place nobody
	 * changed, so a file written from it (a merge, say) is laid out afresh when converted.
	 */
	private static Map<TopologyElement, Point> laidOut = new WeakHashMap<TopologyElement, Point>();

	/**
	 * Reads the file; a file that cannot be read or parsed throws an IllegalArgumentException.
	 */
	public static Experiment load(String path) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
			Node root = doc.getDocumentElement();
			Experiment exp = new Experiment();
			for (Node n : children(root, "computer")) {
				Computer c = new Computer(text(n, "id"));
				readInterfaces(n, c.getInterfaces());
				readAttributes(n, c.getAttributes());
				exp.getElements().add(new Element(c));
			}
			for (Node n : children(root, "cloud")) {
				Cloud c = new Cloud(text(n, "id"));
				readInterfaces(n, c.getInterfaces());
				readAttributes(n, c.getAttributes());
				exp.getClouds().add(c);
			}
			for (Node n : children(root, "substrate")) {
				Substrate s = new Substrate(text(n, "id"));
				readAttributes(n, s.getAttributes());
				exp.getSubstrates().add(s);
			}
			return exp;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read " + path + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Writes the experiment; failure throws an IllegalArgumentException.
	 */
	public static void save(Experiment exp, String path) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Node root = doc.appendChild(doc.createElement("experiment"));
			for (Element e : exp.getElements()) {
				Node n = add(root, "computer", null);
				add(n, "id", e.getComputer().getId());
				writeInterfaces(n, e.getComputer().getInterfaces());
				writeAttributes(n, e.getComputer().getAttributes());
			}
			for (Cloud c : exp.getClouds()) {
				Node n = add(root, "cloud", null);
				add(n, "id", c.getId());
				writeInterfaces(n, c.getInterfaces());
				writeAttributes(n, c.getAttributes());
			}
			for (Substrate s : exp.getSubstrates()) {
				Node n = add(root, "substrate", null);
				add(n, "id", s.getId());
				writeAttributes(n, s.getAttributes());
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(doc), new StreamResult(new File(path)));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot write " + path + ": " + e.getMessage(), e);
		}
	}

	public static void export(TopologyDiagram diagram, String path) {
		save(diagramToExperiment(diagram), path);
	}

	/**
	 * Node properties become computer attributes; each link becomes a substrate with one interface
	 * at each end, each LAN a substrate with one interface per link, named by the link's id.
	 */
	private static Experiment diagramToExperiment(TopologyDiagram diagram) {
		Experiment exp = new Experiment();
		Map<TopologyElement, ArrayList<Interface>> interfaces = new LinkedHashMap<TopologyElement, ArrayList<Interface>>();
		for (NodeElement node : diagram.getNodes()) {
			Computer c = new Computer(node.getId());
			for (Map.Entry<String, String> p : new TreeMap<String, String>(node.getNodeProperties()).entrySet())
				c.getAttributes().add(new Attribute(p.getKey(), p.getValue()));
			writeLook(node, c.getAttributes());
			if (!TopologyElement.SHAPE_SQUARE.equals(node.getShape()))
				c.getAttributes().add(new Attribute(SHAPE, node.getShape()));
			exp.getElements().add(new Element(c));
			interfaces.put(node, c.getInterfaces());
		}
		for (CloudElement cloud : diagram.getClouds()) {
			Cloud c = new Cloud(cloud.getId());
			writeLook(cloud, c.getAttributes());
			exp.getClouds().add(c);
			interfaces.put(cloud, c.getInterfaces());
		}
		for (LanElement lan : diagram.getLans()) {
			Substrate s = new Substrate(lan.getId());
			writeLook(lan, s.getAttributes());
			exp.getSubstrates().add(s);
		}
		List<TopologyElement> order = new ArrayList<TopologyElement>(interfaces.keySet());
		for (TopologyConnection conn : diagram.getConnections()) {
			TopologyElement source = conn.getSource(), target = conn.getTarget();
			if (source instanceof LanElement && interfaces.containsKey(target)) {
				Interface itf = linkInterface(conn, source.getId(), source.getId());
				itf.setConnId(conn.getId());
				interfaces.get(target).add(itf);
			} else if (target instanceof LanElement && interfaces.containsKey(source)) {
				Interface itf = linkInterface(conn, target.getId(), null);
				itf.setConnId(conn.getId());
				interfaces.get(source).add(itf);
			} else if (interfaces.containsKey(source) && interfaces.containsKey(target)) {
				// The loader takes the member written first as the source unless told otherwise.
				String first = order.indexOf(source) > order.indexOf(target) ? source.getId() : null;
				exp.getSubstrates().add(new Substrate(conn.getId()));
				interfaces.get(source).add(linkInterface(conn, conn.getId(), first));
				interfaces.get(target).add(linkInterface(conn, conn.getId(), first));
			}
		}
		return exp;
	}

	private static Interface linkInterface(TopologyConnection conn, String substrate, String source) {
		Interface itf = new Interface(substrate);
		for (Map.Entry<String, Object> p : new TreeMap<String, Object>(conn.getProperties()).entrySet()) {
			if (p.getValue() == null)
				continue;
			String value = p.getValue().toString();
			if (TopologyConnection.BANDWIDTH_PROP.equals(p.getKey()))
				itf.setCapacity(new Capacity(Double.parseDouble(value)));
			else if (TopologyConnection.LATENCY_PROP.equals(p.getKey()))
				itf.setLatency(new Latency(Double.parseDouble(value)));
			else
				itf.getAttributes().add(new Attribute(p.getKey(), value));
		}
		if (!conn.getColor().getRGB().equals(ColorConstants.black.getRGB()))
			itf.getAttributes().add(new Attribute(COLOR, toHex(conn.getColor())));
		if (source != null)
			itf.getAttributes().add(new Attribute(SOURCE, source));
		return itf;
	}

	private static void writeLook(TopologyElement e, List<Attribute> attributes) {
		Point p = e.getLocation();
		if (!p.equals(laidOut.get(e))) {
			attributes.add(new Attribute(X, Integer.toString(p.x)));
			attributes.add(new Attribute(Y, Integer.toString(p.y)));
		}
		Dimension d = e.getSize();
		if (d.width != 50 || d.height != 50) {
			attributes.add(new Attribute(WIDTH, Integer.toString(d.width)));
			attributes.add(new Attribute(HEIGHT, Integer.toString(d.height)));
		}
		if (!e.getBackgroundcolor().getRGB().equals(ColorConstants.lightBlue.getRGB()))
			attributes.add(new Attribute(BACKGROUND, toHex(e.getBackgroundcolor())));
		if (!e.getShowLabel())
			attributes.add(new Attribute(SHOW_LABEL, "false"));
	}

	/**
	 * Computers become nodes, clouds clouds, two-member substrates links and larger ones LANs
	 * linked to each member. Elements the file does not place are laid out on a circle.
	 */
	public static TopologyDiagram experimentToTopologyDiagram(Experiment exp, String name) {
		TopologyDiagram diagram = new TopologyDiagram(name);
		// substrate id -> its members and their interfaces on it, in file order
		Map<String, ArrayList<TopologyElement>> members = new LinkedHashMap<String, ArrayList<TopologyElement>>();
		Map<String, ArrayList<Interface>> memberItfs = new LinkedHashMap<String, ArrayList<Interface>>();
		ArrayList<TopologyElement> unplaced = new ArrayList<TopologyElement>();
		for (Element e : exp.getElements()) {
			Computer c = e.getComputer();
			NodeElement node = new NodeElement();
			node.setId(c.getId());
			for (Attribute a : c.getAttributes())
				if (!a.getAttribute().startsWith(LOOK))
					node.setNodeProperty(a.getAttribute(), a.getValue());
			if (value(c.getAttributes(), SHAPE) != null)
				node.setShape(value(c.getAttributes(), SHAPE));
			readLook(node, c.getAttributes(), unplaced);
			diagram.addNode(node);
			addMembers(node, c.getInterfaces(), members, memberItfs);
		}
		for (Cloud c : exp.getClouds()) {
			CloudElement cloud = new CloudElement();
			cloud.setId(c.getId());
			readLook(cloud, c.getAttributes(), unplaced);
			diagram.addCloud(cloud);
			addMembers(cloud, c.getInterfaces(), members, memberItfs);
		}
		for (String id : members.keySet()) {
			ArrayList<TopologyElement> ends = members.get(id);
			ArrayList<Interface> itfs = memberItfs.get(id);
			if (ends.size() == 2) {
				TopologyConnection conn = link(ends.get(0), ends.get(1), itfs.get(0));
				conn.setId(id);
				diagram.addConnection(conn);
			} else if (ends.size() > 2) {
				LanElement lan = new LanElement();
				lan.setId(id);
				Substrate s = exp.getSubstrate(id);
				readLook(lan, s == null ? new ArrayList<Attribute>() : s.getAttributes(), unplaced);
				diagram.addLan(lan);
				for (int i = 0; i < ends.size(); i++) {
					TopologyConnection conn = link(ends.get(i), lan, itfs.get(i));
					conn.setId(itfs.get(i).getConnId());
					diagram.addConnection(conn);
				}
			}
		}
		// a circle wide enough for all, about 125 points apart
		int r = Math.max(100, unplaced.size() * 20);
		for (int i = 0; i < unplaced.size(); i++) {
			double a = 2 * Math.PI * i / unplaced.size();
			Point p = new Point(r + 30 + (int) Math.round(r * Math.cos(a)), r + 30 + (int) Math.round(r * Math.sin(a)));
			unplaced.get(i).setLocation(p);
			laidOut.put(unplaced.get(i), p);
		}
		return diagram;
	}

	private static void addMembers(TopologyElement e, List<Interface> itfs, Map<String, ArrayList<TopologyElement>> members,
			Map<String, ArrayList<Interface>> memberItfs) {
		for (Interface itf : itfs) {
			if (!members.containsKey(itf.getSubstrate())) {
				members.put(itf.getSubstrate(), new ArrayList<TopologyElement>());
				memberItfs.put(itf.getSubstrate(), new ArrayList<Interface>());
			}
			members.get(itf.getSubstrate()).add(e);
			memberItfs.get(itf.getSubstrate()).add(itf);
		}
	}

	/**
	 * Links a to b, or b to a when the interface names b as the source, with the interface's
	 * capacity, latency, attributes and colour.
	 */
	private static TopologyConnection link(TopologyElement a, TopologyElement b, Interface itf) {
		TopologyConnection conn = b.getId().equals(value(itf.getAttributes(), SOURCE)) ? new TopologyConnection(b, a)
				: new TopologyConnection(a, b);
		if (itf.getCapacity() != null)
			conn.setProperty(TopologyConnection.BANDWIDTH_PROP, itf.getCapacity().getRate());
		if (itf.getLatency() != null)
			conn.setProperty(TopologyConnection.LATENCY_PROP, itf.getLatency().getTime());
		for (Attribute attr : itf.getAttributes())
			if (!attr.getAttribute().startsWith(LOOK))
				conn.setProperty(attr.getAttribute(), attr.getValue());
		if (value(itf.getAttributes(), COLOR) != null)
			conn.setColor(toColor(value(itf.getAttributes(), COLOR)));
		return conn;
	}

	private static void readLook(TopologyElement e, List<Attribute> attributes, List<TopologyElement> unplaced) {
		if (value(attributes, X) != null && value(attributes, Y) != null)
			e.setLocation(new Point(Integer.parseInt(value(attributes, X)), Integer.parseInt(value(attributes, Y))));
		else
			unplaced.add(e);
		if (value(attributes, WIDTH) != null && value(attributes, HEIGHT) != null)
			e.setSize(new Dimension(Integer.parseInt(value(attributes, WIDTH)), Integer.parseInt(value(attributes, HEIGHT))));
		if (value(attributes, BACKGROUND) != null)
			e.setBackgroundColor(toColor(value(attributes, BACKGROUND)));
		if (value(attributes, SHOW_LABEL) != null)
			e.setShowLabel(Boolean.parseBoolean(value(attributes, SHOW_LABEL)));
	}

	private static String value(List<Attribute> attributes, String name) {
		for (Attribute a : attributes)
			if (a.getAttribute().equals(name))
				return a.getValue();
		return null;
	}

	private static String toHex(Color c) {
		RGB rgb = c.getRGB();
		return String.format("#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
	}

	private static Color toColor(String hex) {
		int v = Integer.parseInt(hex.substring(1), 16);
		return new Color(new RGB(v >> 16 & 255, v >> 8 & 255, v & 255));
	}

	private static void readInterfaces(Node parent, List<Interface> itfs) {
		for (Node n : children(parent, "interface")) {
			Interface itf = new Interface(text(n, "substrate"));
			itf.setConnId(text(n, "connId"));
			for (Node c : children(n, "capacity"))
				itf.setCapacity(new Capacity(Double.parseDouble(text(c, "rate"))));
			for (Node l : children(n, "latency"))
				itf.setLatency(new Latency(Double.parseDouble(text(l, "time"))));
			readAttributes(n, itf.getAttributes());
			itfs.add(itf);
		}
	}

	private static void readAttributes(Node parent, List<Attribute> attributes) {
		for (Node n : children(parent, "attribute"))
			attributes.add(new Attribute(text(n, "attribute"), text(n, "value")));
	}

	private static void writeInterfaces(Node parent, List<Interface> itfs) {
		for (Interface itf : itfs) {
			Node n = add(parent, "interface", null);
			add(n, "substrate", itf.getSubstrate());
			if (itf.getConnId() != null)
				add(n, "connId", itf.getConnId());
			if (itf.getCapacity() != null)
				add(add(n, "capacity", null), "rate", Double.toString(itf.getCapacity().getRate()));
			if (itf.getLatency() != null)
				add(add(n, "latency", null), "time", Double.toString(itf.getLatency().getTime()));
			writeAttributes(n, itf.getAttributes());
		}
	}

	private static void writeAttributes(Node parent, List<Attribute> attributes) {
		for (Attribute a : attributes) {
			Node n = add(parent, "attribute", null);
			add(n, "attribute", a.getAttribute());
			add(n, "value", a.getValue());
		}
	}

	/**
	 * The child elements of this name (not deeper ones).
	 */
	private static List<Node> children(Node parent, String name) {
		List<Node> list = new ArrayList<Node>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
				list.add(n);
		return list;
	}

	/**
	 * The trimmed text of the first child of this name, or null.
	 */
	private static String text(Node parent, String name) {
		List<Node> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0).getTextContent().trim();
	}

	private static Node add(Node parent, String name, String text) {
		Node n = parent.appendChild(parent.getOwnerDocument().createElement(name));
		if (text != null)
			n.setTextContent(text);
		return n;
	}
}
