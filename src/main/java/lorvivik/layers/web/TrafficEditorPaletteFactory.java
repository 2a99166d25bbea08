package lorvivik.layers.web;

import lorvivik.layers.web.model.TrafficConnection;
import lorvivik.layers.web.model.WebClient;
import lorvivik.layers.web.model.WebServer;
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

/**
 * Builds the traffic editor palette: a tools toolbar, then an elements drawer, then a connection
 * drawer, in the order createPalette adds them.
 */
public class TrafficEditorPaletteFactory {

	/**
	 * Creates the Element drawer (a group of related Element templates) of the
	 * palette.
	 * 
	 * @return the created element drawer
	 */
	private static PaletteContainer createElementDrawer() {
		PaletteDrawer componentsDrawer = new PaletteDrawer("Elements");

		// SimpleFactory makes a fresh WebServer from its class for each drop. The same icon is
		// used for the small and large image.
		CombinedTemplateCreationEntry component = new CombinedTemplateCreationEntry(
				"Web Server",
				"New Web Server",
				WebServer.class,
				new SimpleFactory(WebServer.class),
				ImageDescriptor.createFromFile(TrafficEditor.class,
						"icons/webserver.gif"),
				ImageDescriptor.createFromFile(TrafficEditor.class,
						"icons/webserver.gif"));
		componentsDrawer.add(component);

		component = new CombinedTemplateCreationEntry(
				"Web Client",
				"New Web Client",
				WebClient.class,
				new SimpleFactory(WebClient.class),
				ImageDescriptor.createFromFile(TrafficEditor.class,
						"icons/webclient.gif"),
				ImageDescriptor.createFromFile(TrafficEditor.class,
						"icons/webclient.gif"));
		componentsDrawer.add(component);

		return componentsDrawer;
	}

	/**
	 * Creates the Connection drawer of the palette.
	 * 
	 * @return the created Connection drawer
	 */
	private static PaletteContainer createSubstrateDrawer() {
		PaletteDrawer componentsDrawer = new PaletteDrawer("Connection");

		// The factory's object type carries only the line style. The connection itself is built in
		// TrafficConnectionCreateCommand.execute, so getNewObject has nothing to return.
		ConnectionCreationToolEntry connection = new ConnectionCreationToolEntry(
				"Connection",
				"New Connection",
				new CreationFactory() {
					public Object getNewObject() {
						return null;
					}

					public Object getObjectType() {
						return TrafficConnection.SOLID_CONNECTION;
					}
				},
				ImageDescriptor.createFromFile(TopologyEditor.class, "icons/connection_s16.gif"),
				ImageDescriptor.createFromFile(TopologyEditor.class, "icons/connection_s24.gif"));
		componentsDrawer.add(connection);

		return componentsDrawer;
	}

	/**
	 * Creates the PaletteRoot and adds all palette elements. Use this factory
	 * method to create a new palette for your graphical editor.
	 * 
	 * @return a new PaletteRoot
	 */
	static PaletteRoot createPalette() {
		PaletteRoot palette = new PaletteRoot();
		palette.add(createToolsGroup(palette));
		palette.add(createElementDrawer());
		palette.add(createSubstrateDrawer());
		return palette;
	}

	/**
	 * Creates the "Tools" group.
	 * 
	 * @param palette
	 *            the palette
	 * @return the group of tools
	 */
	private static PaletteContainer createToolsGroup(PaletteRoot palette) {
		PaletteToolbar toolbar = new PaletteToolbar("Tools");

		// Arrow Tool / Add selection tool
		ToolEntry tool = new PanningSelectionToolEntry();
		toolbar.add(tool);
		// The selection tool is made the default entry, so it is the active tool when the palette
		// first loads.
		palette.setDefaultEntry(tool);

		return toolbar;
	}

}
