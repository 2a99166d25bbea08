/*
 * Menu action that sets the background of selected nodes and lans to a color picked from a dialog,
 * then marks the topology editor dirty.
 */
package lorvivik.topology.actions;

import lorvivik.topology.TopologyEditor;
import lorvivik.topology.model.LanElement;
import lorvivik.topology.model.NodeElement;
import lorvivik.topology.model.TopologyElement;
import lorvivik.topology.parts.TopologyElementEditPart;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to change the color of Node/Lan
 *
 */
public class ChangeNodeColorAction extends SelectionAction {
	
	// Identifier for the Action
	public static final String ID = "lorvivik.topology.actions.ChangeNodeColorAction";

    public ChangeNodeColorAction(IWorkbenchPart wb) {
      // Constructor
      super(wb);
      setId(ID);
      setText("Change Node Color");
      setToolTipText("Change Node Color");
    }

    /**
     * Returns true at the first selected element edit part whose model is a node or a lan. Links
     * and other parts are skipped.
     */
    protected boolean calculateEnabled() {
      // selection contains at least one NodeElement/LanElement
      if (getSelectedObjects().size() == 0)
        return false;
      for (Object o : getSelectedObjects()) {
        if (!(o instanceof TopologyElementEditPart))
          continue;
        TopologyElementEditPart part = (TopologyElementEditPart) o;
        if (!(part.getModel() instanceof NodeElement) &&
        		!(part.getModel() instanceof LanElement))
        	  continue;
        return true;
      }
      return false;
    }

    public void run() {
      
      // choose a color
      Shell shell = getWorkbenchPart().getSite().getShell();
      Display display = shell.getDisplay();
      ColorDialog dialog = new ColorDialog(shell);
      dialog.setText("Select Color");
      // The picker starts at white. Cancelling returns null and leaves every element untouched.
      dialog.setRGB(new RGB(255,255,255));
      RGB rgb = dialog.open();
      if (rgb == null)
        return;
      // A single new Color is shared by all elements changed in this run.
      Color newColor = new Color(display, rgb);
      
   // set color and refresh
      TopologyEditor editor = (TopologyEditor) getWorkbenchPart().getSite().getPart();
      boolean markDirty = false;
      // This loop sets the background on the model of any element edit part, without the
      // node-or-lan check that calculateEnabled makes.
      for (Object o : getSelectedObjects()) {
        if (!(o instanceof TopologyElementEditPart))
          continue;
        TopologyElementEditPart part = (TopologyElementEditPart) o;
        TopologyElement e = (TopologyElement) part.getModel();
        
        e.setBackgroundColor(newColor);
        markDirty = true;
      }
      // The editor is marked dirty only when some element was recolored.
      if (markDirty)
        editor.setDirty();
    }

}
