package lorvivik.topology.actions;

import lorvivik.topology.TopologyEditor;

import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to toggle the show label setting
 *
 */
public class ToggleShowNodeLabelAction extends WorkbenchPartAction {
	// Identifier for the Action
	public static final String ID = "lorvivik.topology.actions.ToggleShowNodeLabelAction";

	  public ToggleShowNodeLabelAction(IWorkbenchPart wb) {
		// Constructor
	    super(wb);
	    setId(ID);
	    setText("Toggle Show Label");
	    setToolTipText("Toggle Show Label");
	  }

	  /**
	   * The check is on the active part's type only, not on the selection.
	   */
	  protected boolean calculateEnabled() {
		// enabled when active part is topology editor
		IWorkbenchPart part = getWorkbenchPart().getSite().getPart();
	    if (part instanceof TopologyEditor)
	    	return true;
	    return false;
	  }


	  public void run() {
		  // toggle
		  TopologyEditor editor = (TopologyEditor) getWorkbenchPart().getSite().getPart();
		  editor.toggleShowLabel();
	  }
}
