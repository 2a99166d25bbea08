package lorvivik.testbed.dialog;

import lorvivik.Activator;

import java.util.List;

import net.deterlab.seer.tbcontrol.EmulabTestbedRPC;
import net.deterlab.seer.tbcontrol.ExperimentDescriptor;
import net.deterlab.seer.tbcontrol.TestbedException;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Lists each experiment returned by the testbed as one label, using the name of its id.
 */
public class ExperimentsPage extends PreferencePage {
	public ExperimentsPage() {
		super("Experiments");	
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		// The testbed is queried each time the contents are built. If the query fails, the page is
		// returned without experiment labels and shows the error in the dialog's message area.
		EmulabTestbedRPC testbed = Activator.getDefault().getTestbed(); 
		try {
			List<ExperimentDescriptor> exps = testbed.getAllExperiments();
			for (ExperimentDescriptor exp : exps) {
				Label id = new Label(composite, SWT.LEFT);
				id.setText(exp.getId().getName());		
			}	
		} catch (TestbedException e) {
			e.printStackTrace();
			setErrorMessage("Failed! " + e.getMessage());
		}	
		
		return composite;
	}
}
