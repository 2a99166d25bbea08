package lorvivik.layers.web.model;

import lorvivik.common.model.ModelElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the diagram's servers and clients. serverIds and clientIds mirror their ids to detect
 * clashes and pick free names.
 */
public class TrafficDiagram extends ModelElement {	
	private static final long serialVersionUID = 1L;

	/** Fired whenever a child is added. */
	public static final String CHILD_ADDED_PROP = "TopologyDiagram.ChildAdded";
	/** Fired whenever a child is removed. */
	public static final String CHILD_REMOVED_PROP = "TopologyDiagram.ChildRemoved";
	
	private List<WebServer> servers = new ArrayList<WebServer>();
	private List<WebClient> clients = new ArrayList<WebClient>();
	private ArrayList<String> serverIds = new ArrayList<String>();
	private ArrayList<String> clientIds = new ArrayList<String>();
	private int serverIdCounter = 1;
	private int clientIdCounter = 1;
	
	public boolean addServer(WebServer n) {
		if (n == null)
			return false;
		
		if (!servers.add(n)) 
			return false;
		
		// A missing id, or one already used by any server or client, is replaced before listeners
		// are told. Listeners therefore see the final id.
		if (n.getId() == null || serverIds.contains(n.getId()) ||
				clientIds.contains(n.getId()))
			n.setId(generateNextId(WebServer.class));
		
		firePropertyChange(CHILD_ADDED_PROP, null, n);
		serverIds.add(n.getId());
		return true;
	}

	/**
	 * Allows replacing the list of servers but not setting to null.
	 * @param servers	the list of servers
	 */
	public void setServers(List<WebServer> servers)	{
		// Keeps the caller's list itself, not a copy. Ids are rebuilt from it, duplicates
		// included.
		this.servers = servers;
		serverIds.clear();
		for (WebServer s: servers)
			serverIds.add(s.getId());
	}

	public List<WebServer> getServers()
	{
		return this.servers;
	}
	
	public boolean removeServer(WebServer n) {
		if (n == null)
			return false;
		
		if (!servers.remove(n)) 
			return false;
	
		firePropertyChange(CHILD_REMOVED_PROP, null, n);
		// ArrayList.remove drops only the first matching id.
		serverIds.remove(n.getId());
		return true;

	}

	public boolean addClient(WebClient n) {
		if (n == null)
			return false;
		if (!clients.add(n))
			return false;
	
		// A client id clashing with a server or client id is regenerated.
		if (n.getId() == null || serverIds.contains(n.getId()) ||
				clientIds.contains(n.getId()))
			n.setId(generateNextId(WebClient.class));
		
		firePropertyChange(CHILD_ADDED_PROP, null, n);
		clientIds.add(n.getId());
		return true;
	}

	/**
	 * Allows replacing the list of clients but not setting a null list.
	 * @param clients
	 */
	public void setClients(List<WebClient> clients) {
		this.clients = clients;
		clientIds.clear();
		for (WebClient c: clients)
			clientIds.add(c.getId());
	}

	public List<WebClient> getClients() {
		return this.clients;
	}
	
	public boolean removeClient(WebClient n) {
		if (n == null)
			return false;
		if (!clients.remove(n))
			return false;
		firePropertyChange(CHILD_REMOVED_PROP, null, n);
		
		clientIds.remove(n.getId());
		return true;
	}

	/**
	 * Returns all elements of the diagram without any hierarchy. 
	 * For e.g. it returns TrafficElements and not the containers that
	 * contain them. 
	 */
	public List<TrafficElement> getElements()
	{
		ArrayList<TrafficElement> list = new ArrayList<TrafficElement>();	
		list.addAll(servers);
		list.addAll(clients);
		return list;
	}
	
	/**
	 * Rejects the new id only if another element of the same kind holds it. A server may take a
	 * client's id here. Other types return false.
	 */
	public boolean setElementId(ModelElement e, String newId){
		if(e instanceof WebServer)
		{
			if(this.serverIds.contains(newId))
				return false;
			else
			{	WebServer s = (WebServer)e;
				serverIds.remove(s.getId());
				s.setId(newId);
				serverIds.add(newId);
				return true;}
		}
		else if(e instanceof WebClient)	{
			if(this.clientIds.contains(newId))
				return false;
			else{
				WebClient c = (WebClient)e;
				clientIds.remove(c.getId());
				c.setId(newId);
				clientIds.add(newId);
				return true;}
		}
		else
			return false;
	}
	
	/**
	 * Generates the next free id for the given element class.
	 * @param clas the class of the TrafficElement i.e. WebServer or
	 * WebClient
	 */
	public String generateNextId(Object clas)
	{
		// Counters only grow. Example: with Server1 and Server2 taken and the counter at 1, this
		// returns Server3 and leaves the counter at 3. An unknown class yields null.
		String id = null;
		if(clas == WebServer.class)
		{
			id = "Server"+serverIdCounter;
			// Server names must avoid both server and client ids.
			while(serverIds.contains(id) || clientIds.contains(id)){
				serverIdCounter++;
				id = "Server"+serverIdCounter;
			}
		}
		else if(clas == WebClient.class)
		{
			id = "Client"+clientIdCounter;
			// Client names must avoid both client and server ids.
			while(this.clientIds.contains(id) || serverIds.contains(id)){
				clientIdCounter++;
				id = "Client"+clientIdCounter;
			}
		}
		return id;
	}
}
