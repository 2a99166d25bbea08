/*
 * Declares a public class in the model package with no members.
 */
package lorvivik.topology.model;

public class TopologyUtil {
}
