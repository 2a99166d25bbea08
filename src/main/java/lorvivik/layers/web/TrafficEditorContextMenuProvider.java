package lorvivik.layers.web;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Context menu for the traffic editor. Its entries are looked up by id in the action registry
 * given here, so undo, redo and delete must be registered under the ActionFactory ids.
 */
public class TrafficEditorContextMenuProvider extends ContextMenuProvider {

	/**
	 * The associated action registry.
	 */
	private ActionRegistry actionRegistry;

	/**
	 * Initializes a context menu provider associated with the given viewer and
	 * action registry.
	 * 
	 * @param viewer
	 *            the associated viewer
	 * @param registry
	 *            the associated action registry
	 */
	public TrafficEditorContextMenuProvider(EditPartViewer viewer,
			ActionRegistry registry) {
		super(viewer);
		// A null registry is rejected now so that getAction never dereferences null when the menu
		// is built.
		if (registry == null)
			throw new IllegalArgumentException();
		actionRegistry = registry;
	}

	/**
	 * Adds actions to the context menu provider
	 * 
	 */
	public void buildContextMenu(IMenuManager menu) {

		// add standard action groups to the menu
		GEFActionConstants.addStandardActionGroups(menu);

		// add actions to the menu
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, getAction(ActionFactory.UNDO.getId()));
		// Undo and redo share the undo group and appear in the order they are appended.
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, getAction(ActionFactory.REDO.getId()));
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT,getAction(ActionFactory.DELETE.getId()));
	}

	/**
	 * Returns the action registered with the given action registry.
	 * 
	 * @param id
	 *            the id of the action to be retrieved
	 * @return the action registered with the given action registry
	 * 
	 */
	private IAction getAction(String id) {
		return actionRegistry.getAction(id);
	}
}
