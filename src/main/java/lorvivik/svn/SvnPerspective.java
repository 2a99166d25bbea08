/*
 * Defines a fixed perspective that hides the editor area and adds no views.
 */
package lorvivik.svn;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class SvnPerspective implements IPerspectiveFactory {
	public static final String ID = "lorvivik.svn.SvnPerspective";
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
        layout.setFixed(true);
	}



}
