package net.deterlab.seer.tbcontrol;

/**
 * Stand-in (see EmulabTestbedRPC): a testbed experiment, a file in its project's folder.
 */
public class ExperimentDescriptor {
	private EmulabID id;

	public ExperimentDescriptor(EmulabID id) {
		this.id = id;
	}

	public EmulabID getId() {
		return id;
	}
}
