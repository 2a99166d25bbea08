/*
 * Popup action that merges several selected topology files into one new topology file, guided by a
 * merge-constraint file in the same selection. selectionChanged records the selected files; run
 * checks the mix, loads the constraints and every topology, folds each later topology into the
 * first, writes the result into the constraint file's project and opens it in the topology editor.
 * The files list is shared state: run removes entries from it, so it matches the selection only
 * until the next selectionChanged.
 */
package lorvivik.popup.actions;

import lorvivik.constraints.merge.persistence.CommonElements;
import lorvivik.constraints.merge.persistence.Constraints;
import lorvivik.constraints.merge.persistence.Element;
import lorvivik.constraints.merge.persistence.MergeConstraintsPersistence;
import lorvivik.topology.Util;
import lorvivik.topology.model.MergeConstraint;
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
 * Merge Topology based on User's constraints
 * 
 */
public class MergeByConstraintsAction implements IObjectActionDelegate {
	/**
	 * Shell of the part the action was invoked from, used as the parent of the error dialog.
	 */
	private Shell shell;
	/**
	 * Files from the current selection; refilled by selectionChanged and trimmed by run.
	 */
	private ArrayList<IFile> files = new ArrayList<IFile>();
	
	public MergeByConstraintsAction() {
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
		// check selection files
		int top_count = 0, cstr_count = 0;
		IFile constraint_file = null;
		// Extensions are compared ignoring case; with several .mcs files the last one is kept, but
		// the count check below rejects that case.
		for(IFile file : files) {
			String ext = file.getFileExtension();
			if("top".equalsIgnoreCase(ext)) {
				top_count++;
			}
			else if("mcs".equalsIgnoreCase(ext)) {
				cstr_count++;
				constraint_file = file;
			}				
		}
		// Example: two .top files and one .mcs pass; one .top, or two .mcs files, show the error
		// and stop before anything is loaded.
		if(top_count < 2 || cstr_count != 1) {
			MessageDialog.openConfirm(shell, "Error", "Select at least two topology files and one constraint file");
			return;
		}
		
		// load constraint information
		Constraints constraints = null;
		if(constraint_file != null)
			constraints = MergeConstraintsPersistence.load(constraint_file.getLocation().toString());
		// With the constraint file and any file of another type gone, the first topology file
		// becomes the merge base and the first two name the output.
		files.remove(constraint_file);
		files.removeIf(f -> !"top".equalsIgnoreCase(f.getFileExtension()));
		
		String name1 = Util.parseFileName(files.get(0).getName());
		String name2 = Util.parseFileName(files.get(1).getName());
		// The output name joins the parsed names of the first two topology files with an
		// underscore; with three or more inputs only the first two appear in it.
		IFile file = constraint_file.getProject().getFile(name1 + "_" + name2 + ".top");
		//the key is file name(with extension), the value is the topology diagram
		HashMap<String, TopologyDiagram> fileToDiagram = new HashMap<String, TopologyDiagram>();
		// Every topology is loaded up front, keyed by full file name because constraint entries
		// name files that way.
		for(IFile f : files) {
			Experiment exp = Persistence.load(f.getLocation().toString());
			TopologyDiagram diagram = Persistence.experimentToTopologyDiagram(exp, Util.parseFileName(f.getName()));
			fileToDiagram.put(f.getName(), diagram);
		}
		
		IFile file1 = files.get(0);
		// Removing the base leaves only the topologies still to be merged into it, in selection
		// order.
		files.remove(0);
		String fileName1 = file1.getName();
		//merged diagram
		TopologyDiagram diagram1 = fileToDiagram.get(fileName1);
		for(IFile f : files) {
			String fileName2 = f.getName();
			//Merge constraint can be generated from merge file
			MergeConstraint c = new MergeConstraint();
			// For each group of common elements: if both the base file and the current file name a
			// node, the two are paired and the current file's entry is dropped. If only the
			// current file names one, that entry is moved under the base file's name so later
			// files can be matched against it. Groups naming neither file are left unchanged.
			for(CommonElements ce : constraints.getCommonElementsList()) {
				String node1 = ce.getElementNameByFile(fileName1);
				String node2 = ce.getElementNameByFile(fileName2);
				if(node1 != null && node2 != null) {
					c.addCommonNodes(node1, node2);
					ce.removeElementByFile(fileName2);
				}
				else if(node1 == null && node2 != null) {
					ce.removeElementByFile(fileName2);
					ce.addElement(new Element(fileName1, node2));
				}
			}
			TopologyDiagram diagram2 = fileToDiagram.get(fileName2);
			// Each pass folds one more topology into diagram1 using only the pairs built for that
			// file.
			diagram1.mergeByConstraints(c, diagram2);
		}
		//generate new file
		Persistence.export(diagram1, file.getLocation().toString());
		try {
			// The workspace is refreshed so it sees the newly exported file before an editor input
			// is made from it.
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
