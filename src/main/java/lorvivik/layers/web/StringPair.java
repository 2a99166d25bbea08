package lorvivik.layers.web;

/**
 * Two strings kept together, such as an interface's node and address.
 */
public class StringPair {
}
