/*
 * Web client model element holding the names of nodes it is mapped to, a size range (defaults 1000
 * to 10000), an interval range (defaults 0.5 to 2.0) and a free-form property map. Getters return
 * the live collections, so callers' changes alter this client's state directly.
 */
package lorvivik.layers.web.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.graphics.Image;

/**
 * Model element for a Web Client.
 */
public class WebClient extends TrafficElement {
	private static final Image NODE_ICON = createImage("icons/webclient.gif");
	private static final long serialVersionUID = 1L;
	private ArrayList<String> mappedNodes = new ArrayList<String>();
	private int min = 1000, max = 10000;
	private double low = 0.5, high = 2.0;
	private HashMap<String, Object> properties = new HashMap<String, Object>();
	
	/**
	 * Default constructor.
	 *
	 */
	public WebClient(){
	}
	
	/**
	 * Set id with supplied value.
	 * @param id id value to set.
	 */
	public WebClient(String id){
		// Nothing here checks that the id is unique; TrafficDiagram.addClient replaces a null or
		// clashing id with a generated one.
		this.id = id;
	}
	
	public void setClientProperty(String name, Object value){
		this.properties.put(name, value);
	}
	
	public Object getClientProperty(String name){
		return this.properties.get(name);
	}
	
	/**
	 * Copies entries into the existing map rather than adopting p, unlike setMappedNodes; null
	 * leaves the map empty.
	 */
	public void setClientProperties(HashMap<String, Object> p){
		this.properties.clear();
		if(p != null)
			this.properties.putAll(p);
	}
	
	public HashMap<String, Object> getClientProperties(){
		return this.properties;
	}

	public ArrayList<String> getMappedNodes(){
		return this.mappedNodes;
	}

	public void addMappedNode(String node){
		this.mappedNodes.add(node);
	}

	/**
	 * A non-null list is adopted as is, not copied, so edits made later through the caller's
	 * reference show here; null just empties the current list.
	 */
	public void setMappedNodes(ArrayList<String> nodes){
		if(nodes != null)
			this.mappedNodes = nodes;
		else
			mappedNodes.clear();
	}

	public void setSize(int min, int max){
		this.min = min;
		this.max = max;
	}

	public int getSizeMin(){
		return this.min;
	}

	public int getSizeMax(){
		return this.max;
	}

	public void setInterval(double low, double high){
		this.low = low;
		this.high = high;
	}

	public double getIntervalLow(){
		return this.low;
	}

	public double getIntervalHigh(){
		return this.high;
	}

	public void clearMappedNodes(){
		this.mappedNodes.clear();
	}
	
	@Override
	public Image getIcon() {
		return NODE_ICON;
	}

	@Override
	public String toString() {
		return "Web Client " + this.hashCode();
	}
}
