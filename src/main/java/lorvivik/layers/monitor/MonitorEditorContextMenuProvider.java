package lorvivik.layers.monitor;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This class provide the context menu for MonitorEditor.
 */
public class MonitorEditorContextMenuProvider extends ContextMenuProvider {

	/** The action registry, used for retrieving actions. */
	private ActionRegistry actionRegistry;

	/**
	 * Creates an instance of MonitorEditorContextMenuProvider and sets up the
	 * viewer and action registry.
	 * 
	 * @param viewer
	 *            the associated EditPartViewer
	 * @param registry
	 *            the action registry. Cannot be <code>null</code>.
	 * @throws IllegalArgumentException
	 *             if registry is <code>null</code>
	 */
	public MonitorEditorContextMenuProvider(EditPartViewer viewer,
			ActionRegistry registry) {
		super(viewer);
		// Checked after super(viewer) because that call must come first. Rejecting null here means
		// getAction never dereferences a null registry.
		if (registry == null) {
			throw new IllegalArgumentException();
		}
		actionRegistry = registry;
	}

	/**
	 * Builds the context menu.
	 * 
	 * @see org.eclipse.gef.ContextMenuProvider#buildContextMenu(org.eclipse.jface.action.IMenuManager)
	 */
	@Override
	public void buildContextMenu(IMenuManager menu) {
		// Must run before the appends, because JFace rejects appending to a group the menu does
		// not yet contain.
		GEFActionConstants.addStandardActionGroups(menu);

		// Undo is appended before redo, which fixes their order within the group.
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO,
				getAction(ActionFactory.UNDO.getId()));
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO,
				getAction(ActionFactory.REDO.getId()));

		menu.appendToGroup(GEFActionConstants.GROUP_EDIT,
				getAction(ActionFactory.DELETE.getId()));
	}

	/**
	 * Returns the action registered under the given id.
	 * 
	 * @param actionId
	 *            the action id
	 * @return the IAction
	 */
	private IAction getAction(String actionId) {
		// Looked up each time the menu is built, so the registry has to hold the UNDO, REDO and
		// DELETE actions by then.
		return actionRegistry.getAction(actionId);
	}

}
