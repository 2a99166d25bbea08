/*
 * A single-method contract that takes an AALFile. What is done with it is left to implementations.
 */
package lorvivik.layers;

import lorvivik.projects.launch.AALFile;

public interface EventsCreator {
	public void create(AALFile aalFile);
}
