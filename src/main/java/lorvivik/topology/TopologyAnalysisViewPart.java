/*
 * Shows an analysis result as text labels, a bar chart of degree frequencies and a ranked table,
 * all inside a vertically scrolling area. createPartControl builds only the ScrolledComposite, so
 * setChartData must be called after it. Each setChartData call throws away the previous content
 * and builds a fresh container from the TopologyAnalysisData it is given.
 */
package lorvivik.topology;

import lorvivik.topology.model.TopologyElement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.ViewPart;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.experimental.chart.swt.ChartComposite;

/**
 * View part for the topology analysis
 *
 */
public class TopologyAnalysisViewPart extends ViewPart {

	public static String ID = "lorvivik.topology.TopologyAnalysisViewPart";
	
	/**
	 * Scrolling host created once per view; its content is replaced on each setChartData call.
	 */
	private ScrolledComposite sc;
	private Composite container;

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new FillLayout());
		sc = new ScrolledComposite(parent, SWT.V_SCROLL);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
	}
	

	@Override
	public void setFocus() {
	}
	
	public void setChartData(TopologyAnalysisData data) {
		
		// clean up the container
		for (Control c: sc.getChildren())
	        c.dispose();
		
		// container and layout
		container = new Composite(sc, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		// report some statistics
		Label nodes = new Label(container, SWT.NONE);
		nodes.setText("Number of nodes: " + data.nodeCount);
		Label lans = new Label(container, SWT.NONE);
		lans.setText("Number of lans: " + data.lanCount);
		Label conns = new Label(container, SWT.NONE);
		conns.setText("Number of links: " + data.edgeCount);
		Label max = new Label(container, SWT.NONE);
		max.setText("Max number of degrees: " + data.degreeMax);
		Label min = new Label(container, SWT.NONE);
		min.setText("Min number of degrees: " + data.degreeMin);
		
		// produce a dataset with intervals and their numbers
	    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	    int low = data.degreeMin;
	    // Each bar is labelled with the upper degree of its interval. With min 2 and unit 3 the
	    // ten labels read 4, 7, 10 and so on.
	    int high = data.degreeMin+(int)data.unit-1;
	    for (int c: data.frequencies) {
	        dataset.setValue(c, "count", Integer.toString(high));
	        high += (int)data.unit;
	    }

	    // create a bar chart and embed it in container 
	    JFreeChart chart = ChartFactory.createBarChart("Degree Frequency Chart", "Degrees", "Frequencies", dataset, PlotOrientation.VERTICAL, false, true, false);
	    ChartComposite comp = new ChartComposite(container, SWT.NONE, chart, true);
	    GridData gd = new GridData(GridData.FILL_BOTH);
	    // Stops the grid from shrinking the chart to nothing.
	    gd.minimumHeight = 200;
	    comp.setLayoutData(gd);
	    comp.setSize(comp.getSize().x, 400);
	    
	    // produce a table with ranking details
	    Composite tableComposite = new Composite(container, SWT.NONE);
	    tableComposite.setLayout(new FillLayout());
        Table table = new Table(tableComposite, SWT.BORDER);
        TableColumn tc1 = new TableColumn(table, SWT.LEFT);
        TableColumn tc2 = new TableColumn(table, SWT.LEFT);
        TableColumn tc3 = new TableColumn(table, SWT.LEFT);
        tc1.setText("Rank");
        tc2.setText("Node Name");
        tc3.setText("Degrees");
        tc1.setWidth(70);
        tc2.setWidth(70);
        tc3.setWidth(70);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        
        // A row's rank is its position in the key order of the degrees map.
        int rank = 1;
        for (TopologyElement e: data.degrees.keySet()) {
        	int degree = data.degrees.get(e).intValue();
        	TableItem item = new TableItem(table, SWT.NONE);
        	item.setText(new String[]{Integer.toString(rank), e.getId(), Integer.toString(degree)});
        	rank++;
        }
		
		// When the container's width changes, this resets the scroll area's minimum height to the
		// height the container needs at that width, so the vertical bar reaches all content. The
		// cached width skips the recompute when only the height changes.
		container.addListener (SWT.Resize, new Listener () {
			
		      int width = -1;
		      
		      public void handleEvent (Event e) {
		        int newWidth = container.getSize ().x;
		        if (newWidth != width) {
		          sc.setMinHeight (container.computeSize (newWidth, SWT.DEFAULT).y);
		          width = newWidth;
		        }
		      }
		});

		// The content is set after all widgets exist, and layout then sizes them inside the scroll
		// area.
		sc.setContent(container);
		sc.layout();
	}
	
	

}
