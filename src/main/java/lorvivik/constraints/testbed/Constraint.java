package lorvivik.constraints.testbed;

/**
 * A single constraint, held in a ConstraintSet beside nested sets.
 */
public class Constraint extends ConstraintUnit {
}
