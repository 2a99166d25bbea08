/*
 * Fills the topology editor's context menu. Each time the menu is built, the standard GEF groups
 * are added, then the five actions are looked up by id in the editor's action registry and
 * appended to the edit group, in the order the ids are listed.
 */
package lorvivik.topology;

import lorvivik.topology.actions.ChangeLinkColorAction;
import lorvivik.topology.actions.ChangeNodeColorAction;
import lorvivik.topology.actions.SetNodeShapeCircleAction;
import lorvivik.topology.actions.SetNodeShapeSquareAction;
import lorvivik.topology.actions.ToggleShowNodeLabelAction;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;

/**
 * Context menu of the topology editor: the five look actions, found by id in the editor's action
 * registry.
 */
public class TopologyEditorContextMenuProvider extends ContextMenuProvider {

	/**
	 * The editor's registry; the actions must be registered there under these ids before the menu
	 * is first shown.
	 */
	private ActionRegistry actionRegistry;

	public TopologyEditorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer);
		actionRegistry = registry;
	}

	public void buildContextMenu(IMenuManager menu) {
		// The standard groups must exist before appending, because JFace rejects appending to a
		// group the menu does not have.
		GEFActionConstants.addStandardActionGroups(menu);
		String[] ids = { ChangeNodeColorAction.ID, ChangeLinkColorAction.ID, SetNodeShapeCircleAction.ID,
				SetNodeShapeSquareAction.ID, ToggleShowNodeLabelAction.ID };
		// The menu shows the actions in this array's order: node color, link color, circle,
		// square, label toggle.
		for (String id : ids)
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, actionRegistry.getAction(id));
	}
}
