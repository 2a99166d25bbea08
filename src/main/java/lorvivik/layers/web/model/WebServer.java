package lorvivik.layers.web.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Model element for a Web Server.
 */
public class WebServer extends TrafficElement {
	private static final long serialVersionUID = 1L;
	/**
	 * Loaded once per class and shared by all servers.
	 */
	private static final Image NODE_ICON = createImage("icons/webserver.gif");
	private List<String> mappedNodes = new ArrayList<String>();
	private HashMap<String, Object> properties = new HashMap<String, Object>();

	/**
	 * Creates new WebServer object with no identifier.
	 */
	public WebServer(){
	}
	
	/**
	 * Creates a new WebServer that has the supplied identifier.
	 * @param id The identifier of the WebServer.
	 */
	public WebServer(String id){
		this.id = id;
	}
	
	public void setServerProperty(String name, Object value){
		this.properties.put(name, value);
	}
	
	public Object getServerProperty(String name){
		return this.properties.get(name);
	}
	
	/**
	 * Replaces all properties. Null just clears them.
	 */
	public void setServerProperties(HashMap<String, Object> p){
		this.properties.clear();
		if(p != null)
			this.properties.putAll(p);
	}
	
	public HashMap<String, Object> getServerProperties(){
		return this.properties;
	}

	/**
	 * Returns the live list.
	 */
	public List<String> getMappedNodes(){
		return this.mappedNodes;
	}

	public void addMappedNode(String node){
		this.mappedNodes.add(node);
	}
	
	public void setMappedNodes(List<String> nodes){
		// A non-null list is adopted by reference. Null clears the current list instead.
		if(nodes != null)
			this.mappedNodes = nodes;
		else
			mappedNodes.clear();
	}
	
	/**
	 * Clears the mapped nodes collection.
	 */
	public void clearMappedNodes(){
		this.mappedNodes.clear();
	}
	
	@Override
	public Image getIcon() {
		return NODE_ICON;
	}

	@Override
	public String toString() {
		// The label comes from hashCode, not from the id.
		return "Web Server " + this.hashCode();
	}
}
