package lorvivik.topology.persistence;

/**
 * The delay of an interface.
 */
public class Latency {
	private double time;

	public Latency(double time) {
		this.time = time;
	}

	public double getTime() {
		return time;
	}
}
