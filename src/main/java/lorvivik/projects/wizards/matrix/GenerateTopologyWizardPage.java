/*
 * Builds the wizard page that collects a matrix file, a workspace project and an output file name.
 * Changes to all three inputs go through handleEvent, which reruns the completeness check and
 * refreshes the wizard buttons. When that check passes, it writes the input path and the derived
 * output path into the wizard's model, so the model is filled only while all three inputs are set.
 */
package lorvivik.projects.wizards.matrix;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class GenerateTopologyWizardPage extends WizardPage implements Listener {
	/**
	 * Set only by the Browse dialog, and null until a file is chosen.
	 */
	private String input;
	private List projList;
	private Text ofileText;

	public GenerateTopologyWizardPage() {
		super("Page1");
		setTitle("Matrix File");
		setDescription("Select matrix file");
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Each row is a label followed by its controls across three columns, so the project list
		// spans two cells to fill its row.
		composite.setLayout(new GridLayout(3, false));		
		
		// Input file
		Label inputLabel = new Label(composite, SWT.NONE);
		inputLabel.setText("Matrix: ");
		
		// Text box
		final Text mfileText = new Text(composite, SWT.BORDER);
		GridData mfileData = new GridData();
		mfileData.widthHint = 150;
		mfileText.setLayoutData(mfileData);
		// The matrix field is read-only and disabled, so only Browse changes it; its Modify event
		// still reaches handleEvent when Browse sets the text.
		mfileText.setEditable(false);
		mfileText.setEnabled(false);
		mfileText.addListener(SWT.Modify, this);
		
		// Browse button
		Button browse = new Button(composite, SWT.PUSH);
		browse.setText("Browse");

		// Projects list
		Label projLabel = new Label(composite, SWT.NONE);
		projLabel.setText("Save to: ");
		
		// Allows a single selection, matching the completeness rule of exactly one selected
		// project.
		projList = new List(composite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (IProject project : projects) {
			projList.add(project.getName());
		}
		GridData projData = new GridData();
		projData.horizontalSpan = 2;
		projList.setLayoutData(projData);
		projList.addListener(SWT.Selection, this);
		
		// File name
		Label outFileLabel = new Label(composite, SWT.NONE);
		outFileLabel.setText("File name: ");
		
		// Text box
		ofileText = new Text(composite, SWT.BORDER);
		GridData ofileData = new GridData();
		ofileData.widthHint = 150;
		ofileText.setLayoutData(ofileData);
		ofileText.addListener(SWT.Modify, this);
		
		browse.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				String selected = dialog.open();
				// open() returns null when the dialog is cancelled
				if (selected != null) {
					// input is stored before setText, because setText fires Modify and the check
					// that follows must see the new path.
					input = selected;
					mfileText.setText(input);
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	
		setControl(composite);
	}
	
	@Override
	public boolean canFlipToNextPage() {
		// There is only one page, so Next stays disabled.
		return false;
	}
	
	@Override
	public boolean isPageComplete() {
		// The page is complete only with a chosen file, exactly one selected project and a
		// non-empty name; each passing check also writes the model.
		if (input == null || projList.getSelectionCount() != 1 || ofileText.getText().isEmpty())
			return false;
		saveDataToModel();
		return true;
	}
	
	private void saveDataToModel() {
		GenerateTopologyWizard wizard = (GenerateTopologyWizard) getWizard();
		GenerateTopologyModel model = wizard.model;
		
		model.input = input;
		
		String proj = projList.getSelection()[0];
		String file = ofileText.getText();
		// Appends the extension only when it is missing, so "net" and "net.top" both become
		// "net.top".
		if (!file.endsWith(".top"))
			file += ".top";
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(proj);
		String path = project.getLocation().toString();
		// Joins the project's file-system location and the file name; for example, location
		// /ws/demo and name net give /ws/demo/net.top.
		model.output = path + "/" + file;
	}
	
	@Override
	public void handleEvent(Event event) {
		setPageComplete(isPageComplete());
		// updateButtons makes the wizard call canFinish again, which reruns the completeness
		// check.
		getWizard().getContainer().updateButtons();
	}

}
