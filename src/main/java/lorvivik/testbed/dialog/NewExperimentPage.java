/*
 * Builds a dialog page for creating a testbed experiment from a topology file in a workspace
 * scenario project. Testbed projects fill the first combo when the page is built, and open
 * workspace projects with the scenario nature fill the second. Picking a scenario lists that
 * project's topology files. Submit checks the fields, reads the chosen file, and sends its text to
 * the testbed under the chosen project and typed name. The testbed handle is fetched on first use
 * and then shared by the project lookup and submit.
 */
package lorvivik.testbed.dialog;

import lorvivik.Activator;
import lorvivik.projects.ScenarioProjectNature;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import net.deterlab.seer.tbcontrol.EmulabID;
import net.deterlab.seer.tbcontrol.EmulabTestbedRPC;
import net.deterlab.seer.tbcontrol.ProjectDescriptor;
import net.deterlab.seer.tbcontrol.TestbedException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewExperimentPage extends PreferencePage {
	/**
	 * Fetched from the activator on first use and reused after that.
	 */
	private EmulabTestbedRPC testbed;
	
	public NewExperimentPage() {
		super("New Experiment");	
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Each label is paired with its control across two columns, and the Submit button takes
		// the first cell of the last row.
		composite.setLayout(new GridLayout(2, false));

		Label projLabel = new Label(composite, SWT.NONE);
		projLabel.setText("Project");
		final Combo projectsList = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
		
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText("Name");
		final Text nameBox = new Text(composite, SWT.BORDER | SWT.SINGLE);
		GridData data = new GridData();
		data.widthHint = 80;
		nameBox.setLayoutData(data);
		
		Label descLabel = new Label(composite, SWT.NONE);
		descLabel.setText("Description");
		final Text descBox = new Text(composite, SWT.BORDER | SWT.SINGLE);
		data = new GridData();
		data.widthHint = 200;
		descBox.setLayoutData(data);
		
		Label scenarioLabel = new Label(composite, SWT.NONE);
		scenarioLabel.setText("Scenario");
		final Combo scenariosList = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
		
		Label fileLabel = new Label(composite, SWT.NONE);
		fileLabel.setText("NS File");
		final Combo filesList = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
		
		Button submit = new Button(composite, SWT.NONE);
		submit.setText("Submit");
		
		
		List<ProjectDescriptor> projects = getProjects();	
		// Null means the testbed query failed; the combo stays empty and the error message has
		// already been set.
		if (projects != null) {
			for (ProjectDescriptor project : projects) {
				projectsList.add(project.getName());
			}
		}
		

		// List projects with scenario nature.
		final IProject[] wsProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (IProject project : wsProjects) {  
			// Only open projects are checked for the nature; a CoreException is printed and that
			// project is left out.
			if ( project.isOpen() ) {  
				try {  
					IProjectNature nature = project.getNature(ScenarioProjectNature.ID);  
					if (nature != null) {  
						scenariosList.add(project.getName());  
					}  
				} catch (CoreException e) {  
					System.out.println(e.getMessage());  
				}  
			}  
		}  
		
		scenariosList.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {	
				String scenario = scenariosList.getItem(scenariosList.getSelectionIndex());
				// Only the selected scenario's files are offered.
				filesList.removeAll();
				// Get project. 
				for (IProject project : wsProjects) {
					// Matches by name against the workspace project array captured when the page
					// was built.
					if (project.getName().equals(scenario)) {
						// List project's .top files.
						IPath path = project.getLocation();
						File folder = new File(path.toString());
						// Lists only the top level of the project folder on disk, not the
						// workspace resource tree.
						for (File file : folder.listFiles()) {
							String name = file.getName();
							// Accepts names ending in ".top" or in upper-case "TOP": "a.top" and
							// "B.TOP" are listed, but "c.Top" is not.
							if (name.endsWith(".top") || name.endsWith("TOP"))
								filesList.add(name);		
						}
					}
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		submit.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {	
				// Get string summary
				int p_index = projectsList.getSelectionIndex();
				String name = nameBox.getText();
				String desc = descBox.getText();
				int s_index = scenariosList.getSelectionIndex();
				int f_index = filesList.getSelectionIndex();
				
				// A combo index is -1 when nothing is selected; any missing field stops submit
				// before the testbed is contacted.
				if (p_index < 0 || s_index < 0 || f_index < 0
						|| name.isEmpty() || desc.isEmpty()) {
					MessageDialog.openConfirm(getShell(), "Error", "Required field(s) empty");
					return;
				}
				// A name such as "my exp" is rejected here, also before any testbed call.
				if (name.indexOf(" ") != -1) {
					MessageDialog.openConfirm(getShell(), "Error", "Name cannot contain space");
					return;
				}
				
				String projName = projectsList.getItem(p_index);
				String scenarioName = scenariosList.getItem(s_index);
				String fileName = filesList.getItem(f_index);
				
				// Send request to the testbed.
				if (testbed == null)
					testbed = Activator.getDefault().getTestbed(); 
				
				// The experiment id is built from the chosen testbed project and the typed name.
				EmulabID id = new EmulabID(projName, name);
				
				IWorkspaceRoot ws = ResourcesPlugin.getWorkspace().getRoot();
				// The file is resolved in the scenario project by the name picked from the files
				// list, then read from its location on disk.
				IProject project = ws.getProject(scenarioName);
				IFile file = project.getFile(fileName);
				String path = file.getLocation().toString();
				
				try {
					String data = readFileAsString(path);
					// The file's whole text is passed to create along with the id.
					testbed.create(id, data);
				} catch (IOException e1) {
					// Each failure is shown in a dialog and printed, and nothing is retried.
					MessageDialog.openError(getShell(), "Error", "Failed! Problem reading file");
					e1.printStackTrace();
				} catch (TestbedException e2) {
					MessageDialog.openError(getShell(), "Error", "Failed! " + e2.getCause());
					e2.printStackTrace();
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		return composite;
	}

	/**
	 * Returns the testbed's projects, or null after a TestbedException, in which case the page's
	 * error message is set.
	 */
	private List<ProjectDescriptor> getProjects() {
		if (testbed == null)
			testbed = Activator.getDefault().getTestbed(); 
		List<ProjectDescriptor> projects = null;
		try {
			projects = testbed.getProjects();
		} catch (TestbedException e) {
			e.printStackTrace();
			setErrorMessage("Failed! " + e.getMessage());
		}
		
		return projects;
	}
	
	private String readFileAsString(String file) throws java.io.IOException{
	    BufferedReader reader = new BufferedReader(new FileReader (file));         
	    // Reads in 1024-char chunks and appends only the count actually read, until read returns
	    // -1; a 2500-char file gives chunks of 1024, 1024 and 452.
	    StringBuffer data = new StringBuffer(1000);
        char[] buffer = new char[1024];
        int numRead=0;
        while((numRead = reader.read(buffer)) != -1){
            data.append(String.valueOf(buffer, 0, numRead));
            buffer = new char[1024];
        }
        reader.close();
        return data.toString();
	}
}
