/*
 * Shows an experiment loaded from the editor's input file as a read-only Zest graph. setInput
 * loads the experiment through Persistence. createPartControl turns its computers, clouds and
 * multi-member substrates into nodes and links them, records the starting canvas size and node
 * font height, and installs a context menu. The menu's actions call the zoom methods and
 * setDisplayNodeName. Each zoom method rescales the preferred size from the stored width and
 * height, reruns or installs a layout, and swaps one shared node font. The layout setters choose
 * the algorithm that later zooms rerun.
 */
package lorvivik.topology.viewer;

import lorvivik.topology.model.TopologyConnection;
import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.persistence.Attribute;
import lorvivik.topology.persistence.Capacity;
import lorvivik.topology.persistence.Cloud;
import lorvivik.topology.persistence.Computer;
import lorvivik.topology.persistence.Element;
import lorvivik.topology.persistence.Experiment;
import lorvivik.topology.persistence.Interface;
import lorvivik.topology.persistence.Latency;
import lorvivik.topology.persistence.Persistence;
import lorvivik.topology.persistence.Substrate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.zest.core.viewers.GraphViewer;
import org.eclipse.zest.core.widgets.Graph;
import org.eclipse.zest.core.widgets.GraphConnection;
import org.eclipse.zest.core.widgets.GraphNode;
import org.eclipse.zest.layouts.LayoutStyles;
import org.eclipse.zest.layouts.algorithms.GridLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.HorizontalTreeLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.RadialLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.SpringLayoutAlgorithm;
import org.eclipse.zest.layouts.algorithms.TreeLayoutAlgorithm;

/**
 * Editor part with no save support: doSave and doSaveAs are empty, and isDirty and isSaveAsAllowed
 * always return false.
 */
public class TopologyViewer extends EditorPart {
	
	public TopologyViewer(){}
	
	public static final String ID="lorvivik.topology.viewer.TopologyViewer";

	private GraphViewer viewer;
	private Experiment exp;
	private Graph graph;
	/**
	 * width and height are the zoom base, taken from the control size after building and refreshed
	 * on each paint; fontHeight is the node font height, captured once before any zoom.
	 */
	private int width, height, fontHeight;
	private Display display;
	
	private Action zoom25Action;
	private Action zoom50Action;
	private Action zoom100Action;
	private Action zoom200Action;
	private Action zoom300Action;
	private Action nameOn;
	private Action nameOff;
	
	/**
	 * Lets setDisplayNodeName skip repeated requests; it starts false because nodes are created
	 * without text.
	 */
	private boolean showNodeName = false;
	// The font the last zoom gave the nodes, released when the next zoom replaces it.
	private Font zoomFont;
	
	@Override
	public void doSave(IProgressMonitor monitor) {
	}
	@Override
	public void doSaveAs() {
	}
	
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException{
		setSite(site);
		// setInput loads the experiment, so init must run before createPartControl reads exp.
		setInput(input);		
	}
	
	@Override
	protected void setInput(IEditorInput input){
		super.setInput(input);
		// The input must be an IFileEditorInput; any other input fails this cast with a
		// ClassCastException.
		IFile file = ((IFileEditorInput)input).getFile();
	    exp = Persistence.load(file.getLocation().toString());
	    setPartName(file.getName());
	}
	@Override
	public boolean isDirty() {
		return false;
	}
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
	@Override
	public void createPartControl(Composite parent) {
		viewer = new GraphViewer(parent,SWT.NONE);
		graph = viewer.getGraphControl();
		display = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay();
		
		// The three lists keep nodes in creation order. node2interfaces maps each computer or
		// cloud node to its interfaces, and substrate2Nodes maps each substrate id to every node
		// that has an interface on it.
		List<GraphNode> nodes = new ArrayList();
		List<GraphNode> clouds = new ArrayList();
		List<GraphNode> lans = new ArrayList();
		
		HashMap<GraphNode, ArrayList<Interface>> node2interfaces = new HashMap();
		HashMap<String, ArrayList<GraphNode>> substrate2Nodes = new HashMap(); 
		
		// add all the computer nodes
		for (Element e:exp.getElements()){
			Computer c = e.getComputer();
			// A computer whose id is "control", in any letter case, gets no node, and its
			// interfaces count toward no substrate.
			if (c.getId().equalsIgnoreCase("control")){
				continue;
			}
			GraphNode node = new GraphNode(graph, SWT.NONE);
			node.setData("id", c.getId());
			node2interfaces.put(node, c.getInterfaces());
			for (Interface itf : c.getInterfaces()){
				String substrateId = itf.getSubstrate();
				if (substrate2Nodes.get(substrateId)==null){
					substrate2Nodes.put(substrateId, new ArrayList<GraphNode>());
				}
				// A node with two interfaces on one substrate is added twice, so it counts twice
				// in the member-size checks below.
				substrate2Nodes.get(substrateId).add(node);
			}
			nodes.add(node);
		}
		
		// add all the cloud nodes
		for(Cloud c : exp.getClouds()){
			GraphNode cloud = new GraphNode(graph, SWT.NONE);
			cloud.setData("id", c.getId());
			node2interfaces.put(cloud, c.getInterfaces());
			for (Interface itf : c.getInterfaces()){
				String substrateId = itf.getSubstrate();
				if (substrate2Nodes.get(substrateId)==null){
					substrate2Nodes.put(substrateId, new ArrayList<GraphNode>());
				}
				substrate2Nodes.get(substrateId).add(cloud);
			}
			clouds.add(cloud);
		}
		
		
		// Classify substrates as LANs (more than two members) or point-to-point connections
		ArrayList<Substrate> lan_subs= new ArrayList();
		ArrayList<Substrate> conn_subs= new ArrayList();
		for (Substrate sub:exp.getSubstrates()){
			String subId = sub.getId();
			// Example: a substrate reached by three interfaces becomes a LAN node, one reached by
			// two becomes a direct edge, and one reached by a single interface or by none is only
			// reported on standard output.
			if (substrate2Nodes.get(subId) != null && substrate2Nodes.get(subId).size()>2) {
				// lan_subs
				sub.addAttribute(new Attribute("substrate.type", "substrate.lan"));
				lan_subs.add(exp.getSubstrate(subId));
			}else if (substrate2Nodes.get(subId) != null && substrate2Nodes.get(subId).size()==2){
				// connection subs
				sub.addAttribute(new Attribute("substrate.type", "substrate.connection"));
				conn_subs.add(exp.getSubstrate(subId));
			}else{
				System.out.println(sub.getId() + " error");
			}
		}
		
		for (Substrate sub:lan_subs){
			GraphNode lan = new GraphNode(graph, SWT.NONE);
			lan.setData("id", sub.getId());
			lans.add(lan);
		}
		
		// getElement searches this list in order, so computers come before clouds and LANs and the
		// first node with a matching id wins.
		ArrayList<GraphNode> elements = new ArrayList<GraphNode>();
		elements.addAll(nodes);
		elements.addAll(clouds);
		elements.addAll(lans);
		
		for (Substrate sub:conn_subs){
			ArrayList<GraphNode> sourceAndTargetNodes = substrate2Nodes.get(sub.getId());
			// The two members of a two-member substrate are joined directly, the first added as
			// source and the second as target; no node stands for the substrate itself.
			new GraphConnection(graph,SWT.NONE,sourceAndTargetNodes.get(0),sourceAndTargetNodes.get(1));
		}
		
		for (GraphNode node : node2interfaces.keySet()){
			ArrayList<Interface> itfs = node2interfaces.get(node);
			for (Interface itf : itfs){
				Substrate sub = exp.getSubstrate(itf.getSubstrate());
				String connId = itf.getConnId();
				// Interfaces on a hub substrate, or carrying a connection id, get an edge from
				// their node to the element whose id equals the substrate id, where there is one.
				if (lan_subs.contains(sub)||(connId!=null)){
					HashMap<String, Object> properties = new HashMap<String, Object>();
					Capacity cap = itf.getCapacity();
					if (cap != null){
						properties.put(TopologyConnection.BANDWIDTH_PROP, cap.getRate());
					}
					Latency lat = itf.getLatency();
					if (lat != null){
						properties.put(TopologyConnection.LATENCY_PROP, lat.getTime());
					}
					for (Attribute attr:itf.getAttributes()){
						properties.put(attr.getAttribute(), attr.getValue());
					}
					String lanId = itf.getSubstrate();
					// Example: three computers on LAN substrate s1 each get an edge to the node
					// with id s1, which forms a star around it.
					GraphNode target = getElement(elements,lanId);
					if (target != null)
						new GraphConnection(graph,SWT.NONE,node, target);
				}
			}
		}
		
		// Get the width and height before zoom. This is used when zoom in or out
		width = graph.getSize().x;
		height = graph.getSize().y;
		
		// Get the default font size of the node before zoom. This is used when zoom in or out
		GraphNode node = (GraphNode)graph.getNodes().get(0);
		// Reads the first node's font, so the experiment must yield at least one node or get(0)
		// throws IndexOutOfBoundsException.
		fontHeight = node.getFont().getFontData()[0].getHeight();

		// Each paint resets the zoom base to the control's current size, so a later zoom scales
		// from the size at the last repaint rather than the size at build time.
		graph.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				width = graph.getSize().x;
				height = graph.getSize().y;
			}
			
		});
		
		// The actions must exist before hookContextMenu, because the menu is filled with them at
		// once.
		createActions();
		hookContextMenu();
	}
	
	@Override
	public void setFocus() {
	}
	
	public TopologyDiagram getTopology(){
		return Persistence.experimentToTopologyDiagram(exp, null);
	}
	
	/**
	 * Linear search on the value stored under "id" in each node's data; returns null when nothing
	 * matches, and a node whose stored id is null makes the equals call throw
	 * NullPointerException.
	 */
	private GraphNode getElement(List<GraphNode> elements, String id) {
		for (GraphNode e:elements){
			if (e.getData("id").equals(id)) return e;
		}
		
		return null;
	}

	public void createActions(){
        zoom25Action = new Action("25%"){
        	@Override
			public void run(){
        		zoom25();
        	}
        };

        zoom50Action = new Action("50%"){
        	@Override
			public void run(){
        		zoom50();
        	}
        };
        
        zoom100Action = new Action("100%"){
        	@Override
			public void run(){
        		zoom100();
        	}
        };
        
        zoom200Action = new Action("200%"){
        	@Override
			public void run(){
        		zoom200();
        	}
        };
        
        zoom300Action = new Action("300%"){
        	@Override
			public void run(){
        		zoom300();
        	}
        };
        
        nameOn = new Action("Node Name On"){
        	@Override
        	public void run(){
        		setDisplayNodeName(true);
        	}
        };
        
        nameOff = new Action("Node Name Off"){
        	@Override
        	public void run(){
        		setDisplayNodeName(false);
        	}
        };
        
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// With remove-all-when-shown set, the manager empties itself before every showing, so the
		// listener below refills it each time.
		menuMgr.setRemoveAllWhenShown(true);
		fillContextMenu(menuMgr);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);
	}
	
	private void fillContextMenu(IMenuManager manager) {
		manager.add(zoom25Action);
		manager.add(zoom50Action);
		manager.add(zoom100Action);
		manager.add(zoom200Action);
		manager.add(zoom300Action);
		manager.add(nameOn);
		manager.add(nameOff);
    }
	
	/**
	 * Halves the stored size: the cast applies before the division, so width 801 gives
	 * (int)801.0/2 = 400. The font height becomes half of fontHeight, for example 10 to 5.
	 */
	public void zoom25(){
		double w = width;
	    double h = height;
	    graph.setPreferredSize((int)w/2, (int)h/2);
	    // With no layout algorithm set yet, the spring layout is installed and run; otherwise the
	    // current algorithm runs again at the new size.
	    if(graph.getLayoutAlgorithm() == null){
	    	setSpringLayout();
	    }else{
	    	viewer.applyLayout();
	    }
	    
	    // The first node's font data serves as a template, so only the height changes; this also
	    // needs at least one node.
	    GraphNode tempNode = (GraphNode)graph.getNodes().get(0);
	    FontData fd = tempNode.getFont().getFontData()[0];
	    fd.setHeight((int)(fontHeight*0.5));
	    // One font is shared by every node, and each node's dispose listener releases it. Each
	    // zoom creates a new font and releases the one the previous zoom made.
	    final Font font = new Font(display,fd);
	    
	    
	    for(Object n : graph.getNodes()){
    		GraphNode node = (GraphNode)n;
    		node.setFont(font);

    		node.addDisposeListener(new DisposeListener(){

    			@Override
    			public void widgetDisposed(DisposeEvent e) {
    				font.dispose();
    			}
    		});
    	}
	    if (zoomFont != null)
	    	zoomFont.dispose();
	    zoomFont = font;
	}
	
	/**
	 * Scales both the size and the font height by 0.75: width 800 gives 600, and font height 10
	 * gives 7 after truncation.
	 */
	public void zoom50(){
		double w = width;
	    double h = height;
	    graph.setPreferredSize((int)(w*0.75), (int)(h*0.75));
	    if(graph.getLayoutAlgorithm() == null){
	    	setSpringLayout();
	    }else{
	    	viewer.applyLayout();
	    }
	    
	    GraphNode tempNode = (GraphNode)graph.getNodes().get(0);
	    FontData fd = tempNode.getFont().getFontData()[0];
	    fd.setHeight((int)(fontHeight*0.75));
	    final Font font = new Font(display,fd);
	    
	    for(Object n : graph.getNodes()){
    		GraphNode node = (GraphNode)n;
    		node.setFont(font);

    		node.addDisposeListener(new DisposeListener(){

    			@Override
    			public void widgetDisposed(DisposeEvent e) {
    				font.dispose();
    			}
    		});
    	}
	    if (zoomFont != null)
	    	zoomFont.dispose();
	    zoomFont = font;
	}
	
	
	/**
	 * Restores the base size and font height; like the other zooms, it still creates a new shared
	 * font and releases the previous one.
	 */
	public void zoom100(){
	    double w = width;
	    double h = height;
	    graph.setPreferredSize((int)w, (int)h);
	    if(graph.getLayoutAlgorithm() == null){
	    	setSpringLayout();
	    }else{
	    	viewer.applyLayout();
	    }
	    
	    GraphNode tempNode = (GraphNode)graph.getNodes().get(0);
	    FontData fd = tempNode.getFont().getFontData()[0];
	    fd.setHeight(fontHeight);
	    final Font font = new Font(display,fd);
	    
	    
	    for(Object n : graph.getNodes()){
    		GraphNode node = (GraphNode)n;
    		node.setFont(font);

    		node.addDisposeListener(new DisposeListener(){

    			@Override
    			public void widgetDisposed(DisposeEvent e) {
    				font.dispose();
    			}
    		});
    	}
	    if (zoomFont != null)
	    	zoomFont.dispose();
	    zoomFont = font;
	}
	
	/**
	 * Doubles the size, for example 400 by 300 to 800 by 600, while the font stays at fontHeight,
	 * so labels keep their base size.
	 */
	public void zoom200(){
	    double w = (double)width*2;
	    double h = (double)height*2;
	    graph.setPreferredSize((int)w, (int)h);
	    if(graph.getLayoutAlgorithm() == null){
	    	setSpringLayout();
	    }else{
	    	viewer.applyLayout();
	    }
	    
	    GraphNode tempNode = (GraphNode)graph.getNodes().get(0);
	    FontData fd = tempNode.getFont().getFontData()[0];
	    fd.setHeight(fontHeight);
	    final Font font = new Font(display,fd);
	    
	    
	    for(Object n : graph.getNodes()){
    		GraphNode node = (GraphNode)n;
    		node.setFont(font);

    		node.addDisposeListener(new DisposeListener(){

    			@Override
    			public void widgetDisposed(DisposeEvent e) {
    				font.dispose();
    			}
    		});
    	}
	    if (zoomFont != null)
	    	zoomFont.dispose();
	    zoomFont = font;
	}
	
	/**
	 * Triples the size, 400 by 300 to 1200 by 900, again with the font at fontHeight.
	 */
	public void zoom300(){
	    double w = (double)width*3;
	    double h = (double)height*3;
	    graph.setPreferredSize((int)w, (int)h);
	    if(graph.getLayoutAlgorithm() == null){
	    	setSpringLayout();
	    }else{
	    	viewer.applyLayout();
	    }
	    
	    GraphNode tempNode = (GraphNode)graph.getNodes().get(0);
	    FontData fd = tempNode.getFont().getFontData()[0];
	    fd.setHeight(fontHeight);
	    final Font font = new Font(display,fd);
	    
	    
	    for(Object n : graph.getNodes()){
    		GraphNode node = (GraphNode)n;
    		node.setFont(font);

    		node.addDisposeListener(new DisposeListener(){

    			@Override
    			public void widgetDisposed(DisposeEvent e) {
    				font.dispose();
    			}
    		});
    	}
	    if (zoomFont != null)
	    	zoomFont.dispose();
	    zoomFont = font;
	}
	
	/**
	 * Each layout setter installs its algorithm with NO_LAYOUT_NODE_RESIZING, so nodes keep their
	 * sizes, and then runs it; later zooms rerun whichever algorithm was set last.
	 */
	public void setSpringLayout(){
		viewer.setLayoutAlgorithm(new SpringLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
	    viewer.applyLayout();
	}
	
	public void setTreeLayout(){
		viewer.setLayoutAlgorithm(new TreeLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
		viewer.applyLayout();
	}
	
	public void setGridLayout(){
		viewer.setLayoutAlgorithm(new GridLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
		viewer.applyLayout();
	}
	
	public void setHorizontalTreeLayout(){
		viewer.setLayoutAlgorithm(new HorizontalTreeLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
		viewer.applyLayout();
	}
	
	public void setRadialLayout(){
		viewer.setLayoutAlgorithm(new RadialLayoutAlgorithm(LayoutStyles.NO_LAYOUT_NODE_RESIZING), true);
		viewer.applyLayout();
	}
	
	/**
	 * Labels each node with its stored id when d is true and clears the text when d is false;
	 * asking for the current state returns at once.
	 */
	public void setDisplayNodeName(boolean d){
		if (showNodeName==d){
			return;
		}
		
		showNodeName=d;
		for(Object n : graph.getNodes()){
    		GraphNode node = (GraphNode)n;
    		if (d){
    			node.setText((String)node.getData("id"));
    		}else{
    			node.setText(null);
    		}
		}
	}

}
