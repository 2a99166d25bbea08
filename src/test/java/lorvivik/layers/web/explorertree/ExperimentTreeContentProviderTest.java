/*
 * Tests the experiment explorer tree against a local fedd server started from a temporary folder.
 * In that folder each file becomes an experiment and each line holds a node, an interface and an
 * address. The server's URL is passed through a system property before FeddService is called. The
 * second test checks the exceptions FeddService raises for an unknown experiment, a stopped server
 * and a URL without a scheme.
 */
package lorvivik.layers.web.explorertree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.rpc.ServiceException;

import lorvivik.testbed.fedd.FeddService;
import net.deterlab.fedd.FeddServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ExperimentTreeContentProviderTest {
	private HttpServer fedd;

	@Before
	public void startFedd() throws Exception {
		// The header line starting with # must not show up in the tree; client has two interfaces
		// in web.
		File folder = Files.createTempDirectory("fedd").toFile();
		Files.writeString(new File(folder, "web").toPath(),
				"# node connection address\nclient link0 10.1.1.2\nserver link0 10.1.1.3\nclient lan0 10.1.2.2\n");
		Files.writeString(new File(folder, "mon").toPath(), "m1 lan1 10.2.0.1\n");
		// Port 0 lets the server choose a free port, which is read back from its address to build
		// the URL.
		fedd = FeddServer.start(folder, 0);
		System.setProperty(FeddService.URL_PROPERTY, "http://localhost:" + fedd.getAddress().getPort() + "/");
	}

	@After
	public void stopFedd() {
		fedd.stop(0);
	}

	/**
	 * Renders the tree depth-first as text: each element's toString, its children in brackets when
	 * it has any, and a space after every element.
	 */
	private static String tree(ExperimentTreeContentProvider provider, Object[] elements) {
		StringBuilder s = new StringBuilder();
		for (Object e : elements) {
			s.append(e).append(provider.hasChildren(e) ? "[" : "");
			if (provider.hasChildren(e))
				s.append(tree(provider, provider.getChildren(e))).append("]");
			s.append(" ");
		}
		return s.toString();
	}

	@Test
	public void experimentsNodesAndInterfacesFromFedd() {
		ExperimentTreeContentProvider provider = new ExperimentTreeContentProvider();
		// Experiments come out as mon before web, and interfaces print as name followed by the
		// address in parentheses.
		assertEquals("mon[m1[lan1 (10.2.0.1) ] ] web[client[link0 (10.1.1.2) lan0 (10.1.2.2) ] server[link0 (10.1.1.3) ] ] ",
				tree(provider, provider.getElements(null)));
	}

	@Test
	public void feddErrors() throws Exception {
		try {
			FeddService.getInterfaces("nosuch");
			fail("unknown experiment");
		} catch (ServiceException e) {
			assertEquals("No such experiment: nosuch", e.getMessage());
		}
		// With the server stopped the call fails with RemoteException; a URL without a scheme then
		// fails earlier, with MalformedURLException.
		fedd.stop(0);
		try {
			FeddService.getMyActiveExperiments();
			fail("no service");
		} catch (RemoteException e) {
		}
		System.setProperty(FeddService.URL_PROPERTY, "localhost/fedd");
		try {
			FeddService.getMyActiveExperiments();
			fail("bad URL");
		} catch (MalformedURLException e) {
		}
		// the experiments gathered so far, none
		assertEquals(Arrays.asList(), Arrays.asList(new ExperimentTreeContentProvider().getElements(null)));
	}
}
