/*
 * Holds the matrix input path and the topology output path that the wizard page fills in.
 */
package lorvivik.projects.wizards.matrix;

public class GenerateTopologyModel {
	protected String input;
	protected String output;
}
