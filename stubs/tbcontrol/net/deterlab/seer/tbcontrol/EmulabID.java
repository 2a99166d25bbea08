package net.deterlab.seer.tbcontrol;

/**
 * Stand-in (see EmulabTestbedRPC): an experiment's id, its project and its name.
 */
public class EmulabID {
	String project;
	private String name;

	public EmulabID(String project, String name) {
		this.project = project;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
