/*
 * Runs the SVN perspective's layout code against a recording proxy IPageLayout, then checks that
 * the editor area is hidden and the layout is fixed.
 */
package lorvivik.svn;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.IPageLayout;
import org.junit.Test;

public class SvnPerspectiveTest {

	@Test
	public void layoutIsFixedWithNoEditorArea() {
		Map<String, Object> calls = new HashMap<String, Object>();
		IPageLayout layout = (IPageLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IPageLayout.class }, (proxy, method, args) -> {
					// Keeps the first argument per method name; a later call overwrites it, and a
					// call without arguments stores null.
					calls.put(method.getName(), args == null ? null : args[0]);
					return null;
				});
		new SvnPerspective().createInitialLayout(layout);
		assertEquals(Boolean.FALSE, calls.get("setEditorAreaVisible"));
		assertEquals(Boolean.TRUE, calls.get("setFixed"));
	}
}
