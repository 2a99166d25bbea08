package lorvivik.topology.persistence;

import java.util.ArrayList;

/**
 * A computer's or cloud's attachment to a substrate. The connection id names the link of an
 * interface on a LAN; capacity and latency are null when the file gives none.
 */
public class Interface {
	private String substrate;
	private String connId;
	private Capacity capacity;
	private Latency latency;
	private ArrayList<Attribute> attributes = new ArrayList<Attribute>();

	public Interface(String substrate) {
		this.substrate = substrate;
	}

	public String getSubstrate() {
		return substrate;
	}

	public String getConnId() {
		return connId;
	}

	public void setConnId(String connId) {
		this.connId = connId;
	}

	public Capacity getCapacity() {
		return capacity;
	}

	public void setCapacity(Capacity capacity) {
		this.capacity = capacity;
	}

	public Latency getLatency() {
		return latency;
	}

	public void setLatency(Latency latency) {
		this.latency = latency;
	}

	/**
	 * The live list.
	 */
	public ArrayList<Attribute> getAttributes() {
		return attributes;
	}
}
