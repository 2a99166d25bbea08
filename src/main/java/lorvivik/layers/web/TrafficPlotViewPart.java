/*
 * A workbench view that plots traffic as time-series charts. createPartControl builds a one-column
 * container holding a single empty chart and puts an Open action in the view menu. open lets the
 * user pick workspace files, keeps the tdata ones and, if any remain, disposes the current charts
 * and adds one chart per file, built from a header line of series labels and data lines of
 * timestamp, label and value. The composites map pairs each chart widget with the collection it
 * plots.
 */
package lorvivik.layers.web;

import lorvivik.layers.web.persistence.Traffic;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.part.ViewPart;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.experimental.chart.swt.ChartComposite;

public class TrafficPlotViewPart extends ViewPart {
	public static String ID = "lorvivik.traffic.TrafficPlotViewPart";
	/**
	 * Pairs each chart widget with the series collection it draws; open disposes every key here
	 * before it adds charts for newly chosen files.
	 */
	private HashMap<ChartComposite,TimeSeriesCollection> composites = new HashMap<ChartComposite,TimeSeriesCollection> ();
	private Job job;
	private SeerWebTraffic traffic;
	private Action open;
	private Composite container;

	@Override
	public void createPartControl(Composite parent) {
		container = new Composite (parent,SWT.NONE);
		container.setLayout(new GridLayout (1,false));
		// createActions must run before createMenu, because createMenu adds the open field to the
		// menu and that field stays null until createActions assigns it.
		createActions();
		createMenu ();
		// The first chart is bound to an empty collection, so the view shows bare axes until files
		// are opened.
		TimeSeriesCollection tsc = new TimeSeriesCollection ();
		JFreeChart chart = ChartFactory.createTimeSeriesChart("Traffic", "Time", "Value", tsc, true, true, false);
		ChartComposite comp = new ChartComposite (container, SWT.NONE, chart, true);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		composites.put(comp, tsc);
	}

	public void createActions() {
		this.open = new Action ("Open") {
			@Override
			public void run() {
				TrafficPlotViewPart.this.open();
			}
		};
	}

	public void createMenu() {
		IMenuManager mng = this.getViewSite().getActionBars().getMenuManager();
		mng.add(open);
	}

	@Override
	public void setFocus() {
	}

	public void start (String projName, String expName, Traffic traffic, HashMap<String,StringPair> interfaces) {
		stop ();
	}

	public void stop () {

	}

	public void open () {
		this.stop ();
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
				shell, new WorkbenchLabelProvider(),new BaseWorkbenchContentProvider ());
		dialog.setTitle("Select Traffic Data File");
		dialog.setMessage("Select the data file:");
		dialog.setInput (ResourcesPlugin.getWorkspace().getRoot());
		dialog.open();

		Object[] results = dialog.getResult ();
		// no result when the dialog was cancelled
		if (results == null) {
			return;
		}
		ArrayList<String> files = new ArrayList<String> ();
		// Only IFile results whose extension is tdata in any case are kept, so run.TDATA passes
		// while run.csv and folders are dropped; the file-system location is stored because
		// FileReader opens plain paths.
		for (Object o : results) {
			if (o instanceof IFile) {
				IFile file = (IFile)o;
				if ("tdata".equalsIgnoreCase(file.getFileExtension())) {
					files.add(file.getLocation().toString());
				}
			}
		}
		
		// Existing charts are disposed only when at least one file qualifies, so a selection
		// without tdata files leaves the current charts on screen.
		if (!files.isEmpty()) {
			for (Composite comp : this.composites.keySet()) {
				comp.dispose ();
			}
		}
		
		// Each file gets its own chart, added in selection order below the others in the
		// single-column grid.
		for (String file : files) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader (new FileReader (file));
				// first line holds the comma separated series labels
				String line = reader.readLine ();
				// an empty file has no labels and gives an empty chart
				if (line == null)
					line = "";
				TimeSeriesCollection tsc = new TimeSeriesCollection ();
				HashMap<String,TimeSeries> timeSeries = new HashMap<String,TimeSeries> ();
				// A header of "in, out," yields the series in and out; the empty piece after the
				// trailing comma is trimmed and skipped.
				for (String tsLabel : line.split(",")) {
					tsLabel = tsLabel.trim();
					if (!tsLabel.isEmpty()) {
						TimeSeries ts = new TimeSeries (tsLabel,null,null);
						tsc.addSeries(ts);
						timeSeries.put(tsLabel, ts);
					}
				}
				
				JFreeChart chart = ChartFactory.createTimeSeriesChart("Traffic", "Time", "Value", tsc, true, true, false);
				ChartComposite comp = new ChartComposite (container,SWT.NONE,chart,true);
				comp.setLayoutData(new GridData(GridData.FILL_BOTH));
				composites.put(comp, tsc);
				
				
				// data lines: timestamp, series label, value
				while ( (line = reader.readLine ()) != null) {
					// A line without three comma-separated fields, or whose label is not in the
					// header (a blank line, say), is skipped. The timestamp is read as milliseconds
					// since the epoch.
					// Values are bucketed per Second, so samples at 1000 ms and 1500 ms share one
					// point and the later value replaces the earlier one.
					String[] data = line.split(",");
					if (data.length < 3 || !timeSeries.containsKey(data[1].trim()))
						continue;
					long timestamp = Long.parseLong(data[0].trim());
					String tsLabel = data[1].trim();
					long value = Long.parseLong(data[2].trim());
					Date date = new Date (timestamp);
					TimeSeries ts = timeSeries.get(tsLabel);
					ts.addOrUpdate(new Second (date), value);
				}
				
				
			} catch (FileNotFoundException e) {
				// A read failure is printed and the loop moves on to the next file; the chart
				// already built for that file stays, holding the lines read before the failure.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the file whether reading ended normally or by an
				// exception.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Relayout is needed so the newly created chart composites are sized and shown inside the
		// container.
		container.layout();
	}
}
