package lorvivik;

import java.io.File;

import net.deterlab.seer.tbcontrol.EmulabTestbedRPC;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: it keeps the one shared instance.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "lorvivik";

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * The testbed the dialog pages use: the folder the system property
	 * lorvivik.testbed.folder names (default: testbed in the user's home).
	 */
	public EmulabTestbedRPC getTestbed() {
		return new EmulabTestbedRPC(new File(System.getProperty("lorvivik.testbed.folder",
				System.getProperty("user.home") + File.separator + "testbed")));
	}
}
