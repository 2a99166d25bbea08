/*
 * Talks to the fedd service by plain HTTP GETs whose answers are XML documents. Both public calls
 * go through ask, which resolves the request path against the configured base URL, checks the HTTP
 * status, parses the body, and turns a fault answer into a ServiceException before returning the
 * root element. The public calls then read names and attributes from that element. Failures to
 * connect or parse become RemoteExceptions that carry the URL.
 */
package lorvivik.testbed.fedd;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.ServiceException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Client of the fedd service at the URL the system property lorvivik.fedd.url names (default
 * http://localhost:23235/). It asks by HTTP GET and reads XML answers: GET experiments gives
 * &lt;experiments&gt;&lt;experiment name=".."/&gt;...&lt;/experiments&gt;, GET experiments/name gives
 * &lt;experiment&gt;&lt;node name=".."&gt;&lt;interface connection=".." address=".."/&gt;...&lt;/node&gt;...&lt;/experiment&gt;,
 * and a request the service cannot fulfil is answered &lt;fault&gt;message&lt;/fault&gt;.
 */
public class FeddService {
	/**
	 * The system property is read on every request, so changing it takes effect on the next call.
	 */
	public static final String URL_PROPERTY = "lorvivik.fedd.url";

	/**
	 * Returns the names of the user's active experiments.
	 */
	public static ArrayList<String> getMyActiveExperiments()
			throws MalformedURLException, RemoteException, ServiceException {
		// Experiments come back in document order; an experiment without a name attribute gives an
		// empty string.
		ArrayList<String> exps = new ArrayList<String>();
		NodeList list = ask("experiments").getElementsByTagName("experiment");
		for (int i = 0; i < list.getLength(); i++)
			exps.add(((Element) list.item(i)).getAttribute("name"));
		return exps;
	}

	/**
	 * Returns the experiment's nodes, each with its interfaces: connection to address.
	 */
	public static HashMap<String, HashMap<String, String>> getInterfaces(String exp)
			throws MalformedURLException, RemoteException, ServiceException {
		// LinkedHashMap keeps nodes and interfaces in document order; a repeated node name or
		// connection replaces the earlier entry.
		HashMap<String, HashMap<String, String>> nodes = new LinkedHashMap<String, HashMap<String, String>>();
		// Encoding keeps a name containing "/" within one path segment, as "%2F".
		NodeList list = ask("experiments/" + URLEncoder.encode(exp, StandardCharsets.UTF_8))
				.getElementsByTagName("node");
		for (int i = 0; i < list.getLength(); i++) {
			Element node = (Element) list.item(i);
			HashMap<String, String> interfaces = new LinkedHashMap<String, String>();
			// getElementsByTagName searches every descendant of the node, not only its direct
			// children.
			NodeList ifs = node.getElementsByTagName("interface");
			for (int j = 0; j < ifs.getLength(); j++) {
				Element inf = (Element) ifs.item(j);
				interfaces.put(inf.getAttribute("connection"), inf.getAttribute("address"));
			}
			nodes.put(node.getAttribute("name"), interfaces);
		}
		return nodes;
	}

	private static Element ask(String request) throws MalformedURLException, RemoteException, ServiceException {
		URL url = new URL(new URL(System.getProperty(URL_PROPERTY, "http://localhost:23235/")), request);
		Document answer;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			int code = connection.getResponseCode();
			// Any status other than 200, such as 404, fails before the body is read.
			if (code != HttpURLConnection.HTTP_OK)
				throw new RemoteException("fedd at " + url + " answered HTTP " + code);
			InputStream in = connection.getInputStream();
			try {
				answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				// The stream is closed even when parsing fails.
				in.close();
			}
		} catch (RemoteException e) {
			// RemoteException is an IOException, so it is rethrown here first to keep the HTTP
			// status message from being rewrapped as "No answer" below.
			throw e;
		} catch (IOException | ParserConfigurationException | SAXException e) {
			throw new RemoteException("No answer from fedd at " + url, e);
		}
		Element root = answer.getDocumentElement();
		// A fault root means the service received the request but refused it, so its text becomes
		// a ServiceException rather than a RemoteException.
		if (root.getTagName().equals("fault"))
			throw new ServiceException(root.getTextContent());
		return root;
	}
}
