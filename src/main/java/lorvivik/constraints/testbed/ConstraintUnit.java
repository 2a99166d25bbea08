/*
 * Empty common base type, so single constraints and sets share one child list.
 */
package lorvivik.constraints.testbed;

public class ConstraintUnit {
}
