/*
 * Checks that the testbed dialog pages show what a testbed folder holds. The project page lists
 * its subfolders and the experiments page lists the files of beta. The folder path is set as a
 * system property before the Activator starts with a proxy BundleContext that answers null to
 * every call.
 */
package lorvivik.testbed.dialog;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorvivik.Activator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.osgi.framework.BundleContext;

public class TestbedPagesTest {

	/**
	 * Each child of the returned composite is expected to be a Label; the texts are collected in
	 * child order.
	 */
	private static List<String> labels(Control contents) {
		List<String> texts = new ArrayList<String>();
		for (Control c : ((Composite) contents).getChildren())
			texts.add(((Label) c).getText());
		return texts;
	}

	@Test
	public void pagesListWhatTheTestbedHolds() throws Exception {
		File folder = Files.createTempDirectory("testbed").toFile();
		new File(folder, "alpha").mkdir();
		new File(folder, "beta").mkdir();
		Files.writeString(new File(folder, "beta/exp1").toPath(), "<experiment/>");
		Files.writeString(new File(folder, "beta/exp2").toPath(), "<experiment/>");
		System.setProperty("lorvivik.testbed.folder", folder.getPath());
		new Activator().start((BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> null));

		Shell shell = new Shell();
		assertEquals(Arrays.asList("alpha", "beta"), labels(new ProjectsPage().createContents(shell)));
		// alpha holds no files, so the experiments page shows only beta's exp1 and exp2.
		assertEquals(Arrays.asList("exp1", "exp2"), labels(new ExperimentsPage().createContents(shell)));
		shell.dispose();
	}
}
