package lorvivik.topology;

/**
 * Placeholder until the GEF editor of .top files is written: the icons are found relative to
 * this class.
 */
public class TopologyEditor {

	public void setDirty() {
	}

	public void toggleShowLabel() {
	}
}
