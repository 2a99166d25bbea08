/*
 * Abstract base for traffic sources that subclasses start with run for a project and experiment
 * name, halt with stop and expose through getTimeSeries.
 */
package lorvivik.layers.web;

import java.util.List;

import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public abstract class TrafficGenerator {
	protected String projName;
	protected String expName;
	protected TrafficPlotViewPart part;
	protected TimeSeriesCollection tsc;

	public void addData(TimeSeries tc, long data) {

	}

	public abstract void run(String projName, String expName);

	public abstract void stop();

	public abstract List<TimeSeries> getTimeSeries ();
}
