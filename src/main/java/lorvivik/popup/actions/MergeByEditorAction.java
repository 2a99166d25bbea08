/*
 * Popup action that merges two or more selected topology files into a new one, matching nodes by
 * name instead of by a constraint file. selectionChanged keeps the selected files; run checks how
 * many topologies there are, loads each one, folds the rest into the first, exports the result
 * into the first file's project and opens it in the topology editor. run removes entries from the
 * shared files list, so that list reflects the selection only until the next selectionChanged.
 */
package lorvivik.popup.actions;

import lorvivik.topology.Util;
import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.persistence.Experiment;
import lorvivik.topology.persistence.Persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Merge Topology based on their editors(the nodes with the same name are in the
 * same node) without user's selection of constraints.
 * 
 */
public class MergeByEditorAction implements IObjectActionDelegate {
	/**
	 * Shell of the invoking part, used as the parent of the error dialog.
	 */
	private Shell shell;
	private ArrayList<IFile> files = new ArrayList<IFile>();
	
	public MergeByEditorAction() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell = targetPart.getSite().getShell();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		//check selection files
		int top_count = 0;
		// Only .top files, compared ignoring case, count toward the minimum of two; other selected
		// files do not block the merge.
		for(IFile file : files) {
			String ext = file.getFileExtension();
			if("top".equalsIgnoreCase(ext))
				top_count++;
		}
		if(top_count < 2) {
			MessageDialog.openConfirm(shell, "Error", "Select at least two topology files");
			return;
		}
		
		// Files of another type are left out of the merge.
		files.removeIf(f -> !"top".equalsIgnoreCase(f.getFileExtension()));
		String name1 = Util.parseFileName(files.get(0).getName());
		String name2 = Util.parseFileName(files.get(1).getName());
		// The output name joins the parsed names of the first two topology files with an
		// underscore and adds .top; with three inputs only the first two appear in it.
		IFile file = files.get(0).getProject().getFile(name1 + "_" + name2 + ".top");
		//the key is file name(with extension), the value is the topology diagram
		HashMap<String, TopologyDiagram> fileToDiagram = new HashMap<String, TopologyDiagram>();
		// All topologies are loaded before merging, keyed by full file name.
		for(IFile f : files) {
			Experiment exp = Persistence.load(f.getLocation().toString());
			TopologyDiagram diagram = Persistence.experimentToTopologyDiagram(exp, Util.parseFileName(f.getName()));
			fileToDiagram.put(f.getName(), diagram);
		}
		
		//merged diagram
		IFile file1 = files.get(0);
		// Once the base is removed, the loop visits only the other files, in selection order.
		files.remove(0);
		TopologyDiagram diagram1 = fileToDiagram.get(file1.getName());
		for(IFile f : files) {
			TopologyDiagram diagram2 = fileToDiagram.get(f.getName());
			// diagram1 is what gets exported and the return value is unused, so each call folds
			// diagram2 into the accumulated diagram1.
			diagram1.mergeByNodeName(diagram2);
		}
		//generate new file
		Persistence.export(diagram1, file.getLocation().toString());
		try {
			// The workspace is refreshed so it sees the newly exported file before the editor
			// input is created.
			file.refreshLocal(IResource.DEPTH_INFINITE, null);
			IEditorInput editorInput = new FileEditorInput(file);
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// With no active page the merged file is still written, but no editor is opened.
			if(page != null) {
				page.openEditor(editorInput, "lorvivik.topology.TopologyEditor");
			}
		} catch (CoreException e) {
			// Refresh or editor failures are only printed; the exported file stays on disk.
			e.printStackTrace();
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Clearing first keeps earlier selections out; objects that are not files are skipped.
		files.clear();
		Iterator<?> theSet = ((IStructuredSelection) selection).iterator();
		while(theSet.hasNext()) {
			Object obj = theSet.next();
			if(obj instanceof IFile) {
				files.add((IFile) obj);
			}
		}
	}

}
