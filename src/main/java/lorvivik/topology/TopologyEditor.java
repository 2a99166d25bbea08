/*
 * Edits a .top topology file as a GEF diagram. When the input is set, the file is loaded by its
 * filesystem path and converted to a diagram named after the file without its extension. The
 * graphical viewer shows that diagram through the topology edit part factory and offers five
 * look-changing actions in its context menu. Dirtiness comes from an explicit flag that setDirty
 * raises and doSave clears. Saving exports the diagram to the same path and then refreshes the
 * workspace resource.
 */
package lorvivik.topology;

import lorvivik.topology.actions.ChangeLinkColorAction;
import lorvivik.topology.actions.ChangeNodeColorAction;
import lorvivik.topology.actions.SetNodeShapeCircleAction;
import lorvivik.topology.actions.SetNodeShapeSquareAction;
import lorvivik.topology.actions.ToggleShowNodeLabelAction;
import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.model.TopologyElement;
import lorvivik.topology.parts.TopologyEditPartFactory;
import lorvivik.topology.persistence.Persistence;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * GEF editor of a .top file: draws its nodes, lans, clouds and links and lets the context menu
 * change their look. Save writes the diagram back to the same file.
 */
public class TopologyEditor extends GraphicalEditor {

	public static final String ID = "lorvivik.topology.TopologyEditor";

	private TopologyDiagram diagram;
	/**
	 * isDirty reads only this flag, so a change reaches the save state only through setDirty.
	 */
	private boolean dirty = false;

	public TopologyEditor() {
		// The edit domain supplies the command stack that doSave marks, so it is set before
		// anything else uses the editor.
		setEditDomain(new DefaultEditDomain(this));
	}

	protected void setInput(IEditorInput input) {
		super.setInput(input);
		// The cast requires a workspace file input; other editor inputs fail here.
		IFile file = ((IFileEditorInput) input).getFile();
		// The diagram is built here, before the viewer exists, so initializeGraphicalViewer can
		// show it; "net.top" gives the name "net".
		diagram = Persistence.experimentToTopologyDiagram(Persistence.load(file.getLocation().toString()),
				Util.parseFileName(file.getName()));
		setPartName(file.getName());
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setEditPartFactory(new TopologyEditPartFactory());
		// A scalable freeform root lets the diagram extend in every direction and supports
		// zooming.
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		ContextMenuProvider provider = new TopologyEditorContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(provider);
		// Registering with the site lets other plug-ins add entries to this menu.
		getSite().registerContextMenu(provider, viewer);
	}

	protected void initializeGraphicalViewer() {
		// The edit part factory turns this diagram into the root content part and its children.
		getGraphicalViewer().setContents(diagram);
	}

	protected void createActions() {
		// Super registers the editor's standard actions before the five topology actions are
		// added.
		super.createActions();
		ActionRegistry registry = getActionRegistry();
		IAction[] actions = { new ChangeNodeColorAction(this), new ChangeLinkColorAction(this),
				new SetNodeShapeCircleAction(this), new SetNodeShapeSquareAction(this),
				new ToggleShowNodeLabelAction(this) };
		for (IAction action : actions) {
			registry.registerAction(action);
			// Selection actions listed here are updated by the editor whenever the selection
			// changes, so they can enable or disable themselves.
			if (action instanceof SelectionAction)
				getSelectionActions().add(action.getId());
		}
	}

	public void doSave(IProgressMonitor monitor) {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		// Export writes to the filesystem path, outside the workspace's resource tracking.
		Persistence.export(diagram, file.getLocation().toString());
		try {
			// export writes by filesystem path
			file.refreshLocal(IResource.DEPTH_ZERO, monitor);
		} catch (CoreException e) {
			// A failed refresh is printed and the save still completes, leaving the workspace
			// possibly unaware of the new file contents.
			e.printStackTrace();
		}
		dirty = false;
		// Marking the save location keeps the command stack's own notion of unsaved changes in
		// step with the cleared flag.
		getCommandStack().markSaveLocation();
		firePropertyChange(PROP_DIRTY);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty() {
		dirty = true;
		// Firing PROP_DIRTY makes the workbench show the editor as modified and enable Save.
		firePropertyChange(PROP_DIRTY);
	}

	/**
	 * Flips the label of every node, lan and cloud.
	 */
	public void toggleShowLabel() {
		// Each element is flipped on its own, so a diagram with some labels shown and others
		// hidden swaps them rather than making them all alike.
		for (TopologyElement e : diagram.getElements())
			e.setShowLabel(!e.getShowLabel());
		setDirty();
	}
}
