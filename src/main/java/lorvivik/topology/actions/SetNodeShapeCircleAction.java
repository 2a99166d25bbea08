/*
 * Menu action that switches every selected node to a circle shape, leaving lans and links as they
 * are, then marks the topology editor dirty.
 */
package lorvivik.topology.actions;

import lorvivik.topology.TopologyEditor;
import lorvivik.topology.model.NodeElement;
import lorvivik.topology.parts.TopologyElementEditPart;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to set node shape to circle
 *
 */
public class SetNodeShapeCircleAction extends SelectionAction {
	
	  // Identifier for the Action
	  public static final String ID = "lorvivik.topology.actions.SetNodeShapeCircleAction";

	  public SetNodeShapeCircleAction(IWorkbenchPart wb) {
		// Constructor
	    super(wb);
	    setId(ID);
	    setText("Set Node Shape Circle");
	    setToolTipText("Set Node Shape Circle");
	  }

	  /**
	   * Enabled when any selected element edit part holds a NodeElement. A selection of only lans
	   * or links leaves it disabled.
	   */
	  protected boolean calculateEnabled() {
		// selection contains at least one NodeElement
	    if (getSelectedObjects().size() == 0)
	      return false;
	    for (Object o : getSelectedObjects()) {
	      if (!(o instanceof TopologyElementEditPart))
	        continue;
	      TopologyElementEditPart part = (TopologyElementEditPart) o;
	      Object model = part.getModel();
	      if (model instanceof NodeElement) 
	    	  return true;
	    }
	    return false;
	  }


	  public void run() {
		// set shape to circle and refresh
	    for (Object o : getSelectedObjects()) {
	      if (!(o instanceof TopologyElementEditPart))
	        continue;
	      TopologyElementEditPart part = (TopologyElementEditPart) o;
	      Object model = part.getModel();
	      // Only NodeElement models get the new shape; other models under the same edit part type
	      // are skipped.
	      if (model instanceof NodeElement) {
	    	  NodeElement node = (NodeElement)model;
	    	  node.setShapeCircle();
	      }
	    }
	    // The editor is marked dirty after the loop, whether or not any node changed.
	    TopologyEditor editor = (TopologyEditor) getWorkbenchPart().getSite().getPart();
	    editor.setDirty();
	  }

}
