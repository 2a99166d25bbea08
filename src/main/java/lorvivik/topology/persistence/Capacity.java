package lorvivik.topology.persistence;

/**
 * The bandwidth of an interface.
 */
public class Capacity {
	private double rate;

	public Capacity(double rate) {
		this.rate = rate;
	}

	public double getRate() {
		return rate;
	}
}
