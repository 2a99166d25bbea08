/*
 * Builds the GEF palette for the monitor editor. createPalette adds a tools toolbar, an elements
 * drawer and a connection drawer, and that add order is the order in which they appear. The
 * element entries use SimpleFactory, which creates a model instance on each use. The connection
 * entry supplies no object and only reports a type. The selection tool is set as the palette's
 * default entry.
 */
package lorvivik.layers.monitor;

import lorvivik.layers.monitor.model.Collector;
import lorvivik.layers.monitor.model.Monitor;
import lorvivik.layers.monitor.model.MonitorConnection;
import lorvivik.topology.TopologyEditor;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteToolbar;
import org.eclipse.gef.palette.PanningSelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;

public class MonitorEditorPaletteFactory {

	/**
	 * Create element container, which stores monitor and collector as palette entry.
	 * @return Created element container.
	 */
	private static PaletteContainer createElementDrawer() {
		PaletteDrawer componentsDrawer = new PaletteDrawer("Elements");

		// SimpleFactory creates a new Monitor by reflection each time, so Monitor needs an
		// accessible no-argument constructor.
		CreationFactory monitorFactory = new SimpleFactory(Monitor.class);
		// The same file serves as both the small and the large icon. It is resolved relative to
		// the MonitorEditor class.
		CombinedTemplateCreationEntry component = new CombinedTemplateCreationEntry(
				"Monitor", "New Monitor", Monitor.class, monitorFactory,
				ImageDescriptor.createFromFile(MonitorEditor.class,
						"icons/monitor.gif"),
				ImageDescriptor.createFromFile(MonitorEditor.class,
						"icons/monitor.gif"));
		componentsDrawer.add(component);

		CreationFactory collectorFactory = new SimpleFactory(Collector.class);
		// The variable is reused. The monitor entry was already added, so reassigning it leaves
		// that entry in the drawer.
		component = new CombinedTemplateCreationEntry("Collector",
				"New Collector", Collector.class, collectorFactory,
				ImageDescriptor.createFromFile(MonitorEditor.class,
						"icons/collector.gif"),
				ImageDescriptor.createFromFile(MonitorEditor.class,
						"icons/collector.gif"));
		componentsDrawer.add(component);

		return componentsDrawer;
	}

	/**
	 * Create element container, which stores the connection tool as palette
	 * entry.
	 * 
	 * @return Created element connections container.
	 */
	private static PaletteContainer createSubstrateDrawer() {

		PaletteDrawer componentsDrawer = new PaletteDrawer("Connection");
		// Unlike the element icons, these icons are resolved relative to TopologyEditor, with
		// separate 16- and 24-pixel files.
		componentsDrawer.add(new ConnectionCreationToolEntry("Connection",
				"New Connection", new CreationFactory() {
					public Object getNewObject() {
						// A connection request built from this factory carries a null object, so
						// only the type below tells it apart.
						return null;
					}

					public Object getObjectType() {
						return MonitorConnection.SOLID_CONNECTION;
					}
				}, ImageDescriptor.createFromFile(TopologyEditor.class,
						"icons/connection_s16.gif"), ImageDescriptor
						.createFromFile(TopologyEditor.class,
								"icons/connection_s24.gif")));

		return componentsDrawer;
	}

	/**
	 * Create palette container, which stores other container.
	 * 
	 * @return Created palette container.
	 */
	static PaletteRoot createPalette() {
		// The tools group goes in first so that it appears at the top of the palette.
		PaletteRoot palette = new PaletteRoot();
		palette.add(createToolsGroup(palette));
		palette.add(createElementDrawer());
		palette.add(createSubstrateDrawer());
		return palette;
	}

	/**
	 * Create tools container, which stores selection tool as palette entry.
	 * 
	 * @param palette
	 *            palette root
	 * @return Created tools container.
	 */
	private static PaletteContainer createToolsGroup(PaletteRoot palette) {
		PaletteToolbar toolbar = new PaletteToolbar("Tools");

		// Select Tool
		ToolEntry tool = new PanningSelectionToolEntry();
		toolbar.add(tool);
		// This selection tool becomes the palette's default entry, which GEF uses when no other
		// tool is chosen.
		palette.setDefaultEntry(tool);

		return toolbar;
	}
}
