package lorvivik.topology.persistence;

/**
 * An element of an experiment: its computer.
 */
public class Element {
	private Computer computer;

	public Element(Computer computer) {
		this.computer = computer;
	}

	public Computer getComputer() {
		return computer;
	}
}
