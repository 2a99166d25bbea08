/*
 * Supplies a preference page whose contents are an empty one-column composite.
 */
package lorvivik.testbed.dialog;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DeterPage extends PreferencePage {
	public DeterPage() {
		// The string passed to PreferencePage becomes the page title.
		super("Deter");
		
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		
		return composite;
	}
}
