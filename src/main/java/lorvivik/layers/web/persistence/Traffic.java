package lorvivik.layers.web.persistence;

/**
 * The traffic description handed to TrafficPlotViewPart.start.
 */
public class Traffic {
}
