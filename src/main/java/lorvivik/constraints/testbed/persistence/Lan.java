package lorvivik.constraints.testbed.persistence;

/**
 * A lan named in the testbed constraints.
 */
public class Lan {
}
