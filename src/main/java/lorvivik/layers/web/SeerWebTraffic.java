package lorvivik.layers.web;

/**
 * The web traffic that a TrafficPlotViewPart follows.
 */
public class SeerWebTraffic {
}
