/*
 * Collects four independent lists of computers, connections, LANs and clouds. Each list has add,
 * replace-all and get methods. A setter copies the contents into the list it already owns, while a
 * getter returns that same list, so caller edits through it change this object.
 */
package lorvivik.constraints.testbed.persistence;

import java.util.ArrayList;

public class Constraints {
	private ArrayList<Computer> computers;
	private ArrayList<Connection> connections;
	private ArrayList<Lan> lans;
	private ArrayList<Cloud> clouds;
	
	/**
	 * Each list is created once here and never replaced, so a getter never returns null.
	 */
	public Constraints() {
		computers = new ArrayList<Computer>();
		connections = new ArrayList<Connection>();
		lans = new ArrayList<Lan>();
		clouds = new ArrayList<Cloud>();
	}
	
	public void addComputer(Computer computer){
		this.computers.add(computer);
	}
	
	/**
	 * The list is cleared before addAll, so a null argument throws and leaves the computers empty.
	 */
	public void setComputers(ArrayList<Computer> computers) {
		this.computers.clear();
		this.computers.addAll(computers);
	}
	
	public ArrayList<Computer> getComputers() {
		return computers;
	}
	
	public void addConnection(Connection connection){
		this.connections.add(connection);
	}
	
	/**
	 * It works like setComputers: it clears the list and then copies, so the given entries replace
	 * all earlier ones.
	 */
	public void setConnections(ArrayList<Connection> connections) {
		this.connections.clear();
		this.connections.addAll(connections);
	}
	public ArrayList<Connection> getConnections() {
		return connections;
	}
	
	public void addLan(Lan lan){
		this.lans.add(lan);
	}
	
	public void setLans(ArrayList<Lan> lans) {
		this.lans.clear();
		this.lans.addAll(lans);
	}
	
	public ArrayList<Lan> getLans() {
		return lans;
	}
	
	public void addCloud(Cloud cloud){
		this.clouds.add(cloud);
	}
	
	public void setClouds(ArrayList<Cloud> clouds) {
		this.clouds.clear();
		this.clouds.addAll(clouds);
	}
	
	public ArrayList<Cloud> getClouds() {
		return clouds;
	}
}
