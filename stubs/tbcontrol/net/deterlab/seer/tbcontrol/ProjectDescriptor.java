package net.deterlab.seer.tbcontrol;

/**
 * Stand-in (see EmulabTestbedRPC): a testbed project, a sub-folder of the testbed folder.
 */
public class ProjectDescriptor {
	private String name;

	public ProjectDescriptor(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
