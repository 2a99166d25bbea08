/*
 * Opens the testbed dialog when its command runs. Each run builds a new preference tree, with a
 * Deter node whose three children are Projects, Experiments and New Experiment, and shows it in a
 * preference dialog over the active shell.
 */
package lorvivik.testbed.dialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the testbed dialog: Deter, and under it Projects, Experiments and New Experiment.
 */
public class TestbedDialogHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Pages are created fresh on every run, so no page state carries over from an earlier
		// dialog.
		PreferenceNode deter = new PreferenceNode("deter", new DeterPage());
		deter.add(new PreferenceNode("projects", new ProjectsPage()));
		deter.add(new PreferenceNode("experiments", new ExperimentsPage()));
		deter.add(new PreferenceNode("newExperiment", new NewExperimentPage()));
		PreferenceManager manager = new PreferenceManager();
		// Only the Deter node is at the root; the other three pages appear beneath it in the
		// dialog's tree.
		manager.addToRoot(deter);
		PreferenceDialog dialog = new PreferenceDialog(HandlerUtil.getActiveShell(event), manager) {
			@Override
			protected void configureShell(Shell shell) {
				// Calling super first lets this title replace the one the preference dialog sets
				// for itself.
				super.configureShell(shell);
				shell.setText("Testbed");
			}
		};
		dialog.open();
		// A handler's result is unused here, so null is returned.
		return null;
	}
}
