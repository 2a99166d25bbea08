/*
 * Runs a one-page wizard that converts a chosen matrix file into a topology file and then opens
 * the result. The page writes the input and output paths into the shared model each time its
 * completeness check passes. On finish, the wizard runs the converter, refreshes the output file
 * in the workspace, and opens it in an editor.
 */
package lorvivik.projects.wizards.matrix;

import lorvivik.topology.generator.TopologyConverter;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class GenerateTopologyWizard extends Wizard implements INewWizard {
	private GenerateTopologyWizardPage page;
	/**
	 * Shared with the page, which reaches it through getWizard() and sets its fields directly.
	 */
	GenerateTopologyModel model = new GenerateTopologyModel();

	public void addPages() {
		page = new GenerateTopologyWizardPage();
		addPage(page);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
	
	/**
	 * Finish is enabled only while the page is complete, which writes both paths into the model.
	 */
	@Override
	public boolean canFinish() {
		// isPageComplete() runs first because a passing check copies the paths into the model; the
		// null checks cover a model that was never filled.
		if (!page.isPageComplete() || model.input == null || model.output == null)
			return false;
		return true;
	}
	
	@Override
	public boolean performFinish() {
		try {
			TopologyConverter.convertToTopology(model.input, model.output);
			
			// The output is an absolute file-system path, so it is mapped back to a workspace file
			// and refreshed so the workspace sees what the converter wrote.
			IPath path = new Path(model.output);
			IFile out = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
			out.refreshLocal(IResource.DEPTH_INFINITE, null);

			IEditorInput editorInput = new FileEditorInput(out);
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// With no active page, the file is still written and finish still succeeds, but no
			// editor opens.
			if (page != null)
				page.openEditor(editorInput, "lorvivik.topology.TopologyEditor");
			
		} catch (IOException e) {
			// Each failure is shown in a dialog and returns false, so the wizard does not finish.
			e.printStackTrace();
			MessageDialog.openError(getShell(), "Error", e.getMessage());
			return false;
		} catch (CoreException e) {
			e.printStackTrace();
			MessageDialog.openError(getShell(), "Error", e.getMessage());
			return false;
		}
		
		return true;
	}

}
