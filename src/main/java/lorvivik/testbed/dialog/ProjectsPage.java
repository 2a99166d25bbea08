package lorvivik.testbed.dialog;

import lorvivik.Activator;

import java.util.List;

import net.deterlab.seer.tbcontrol.EmulabTestbedRPC;
import net.deterlab.seer.tbcontrol.ProjectDescriptor;
import net.deterlab.seer.tbcontrol.TestbedException;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Lists each project returned by the testbed as one label, in the order returned.
 */
public class ProjectsPage extends PreferencePage {
	public ProjectsPage() {
		super("Projects");	
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		// The testbed is queried each time the contents are built. On a TestbedException the page
		// has no project labels and shows the error in the dialog's message area.
		EmulabTestbedRPC testbed = Activator.getDefault().getTestbed(); 
		try {
			List<ProjectDescriptor> projects = testbed.getProjects();
			for (ProjectDescriptor proj : projects) {
				Label label = new Label(composite, SWT.LEFT);
				label.setText(proj.getName());		
			}	
		} catch (TestbedException e) {
			e.printStackTrace();
			setErrorMessage("Failed! " + e.getMessage());
		}	
		
		return composite;
	}
}
