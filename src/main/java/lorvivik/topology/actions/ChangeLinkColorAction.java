/*
 * Menu action that lets the user pick a color and applies it to every selected link in the
 * topology editor, then marks the editor dirty.
 */
package lorvivik.topology.actions;

import lorvivik.topology.TopologyEditor;
import lorvivik.topology.model.TopologyConnection;
import lorvivik.topology.parts.TopologyConnectionEditPart;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to change the color of link
 *
 */
public class ChangeLinkColorAction extends SelectionAction {
	
	  // Identifier for the Action
	  public static final String ID = "lorvivik.topology.actions.ChangeLinkColorAction";

	  public ChangeLinkColorAction(IWorkbenchPart wb) {
		// Constructor
	    super(wb);
	    setId(ID);
	    setText("Change Link Color");
	    setToolTipText("Change Link Color");
	  }

	  /**
	   * Enabled as soon as any selected object is a connection edit part whose model is a
	   * TopologyConnection. Other selected parts are ignored.
	   */
	  protected boolean calculateEnabled() {
		// selection contains at least one TopologyConnection
	    if (getSelectedObjects().size() == 0)
	      return false;
	    for (Object o : getSelectedObjects()) {
	      if (!(o instanceof TopologyConnectionEditPart))
	        continue;
	      TopologyConnectionEditPart part = (TopologyConnectionEditPart) o;
	      if (!(part.getModel() instanceof TopologyConnection))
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
	    // The dialog always opens on white. Cancelling returns null, and nothing changes.
	    dialog.setRGB(new RGB(255,255,255));
	    RGB rgb = dialog.open();
	    if (rgb == null)
	      return;
	    // One Color object is created per run and shared by every selected link.
	    Color newColor = new Color(display, rgb);
	    
	    // set color and refresh
	    TopologyEditor editor = (TopologyEditor) getWorkbenchPart().getSite().getPart();
	    boolean markDirty = false;
	    for (Object o : getSelectedObjects()) {
	      if (!(o instanceof TopologyConnectionEditPart))
	        continue;
	      TopologyConnectionEditPart part = (TopologyConnectionEditPart) o;
	      TopologyConnection e = (TopologyConnection) part.getModel();
	      
	      e.setColor(newColor);
	      markDirty = true;
	    }
	    // The editor is marked dirty only if at least one link was recolored.
	    if (markDirty)
	      editor.setDirty();
	  }
}
