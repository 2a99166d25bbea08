package lorvivik.menu.topology.display;

import lorvivik.topology.viewer.TopologyViewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Our sample handler extends AbstractHandler, an IHandler base class.
 * @see org.eclipse.core.commands.IHandler
 * @see org.eclipse.core.commands.AbstractHandler
 */
public class HorizontalTreeLayoutHandler extends AbstractHandler {

    /**
     * the command has been executed, so extract extract the needed information
     * from the application context.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
    	String editorId = HandlerUtil.getActiveEditorId(event);
    	// Acts only when the active editor has the topology viewer id, so the cast below holds.
    	// Otherwise no horizontal tree layout is applied and null is returned.
    	if (editorId.equals("lorvivik.topology.viewer.TopologyViewer")) {
    		TopologyViewer editor = (TopologyViewer)HandlerUtil.getActiveEditor(event);
    		editor.setHorizontalTreeLayout();
    	}
    	return null;
    }
    
    /**
     * Enabled only while the active editor is a TopologyViewer. Having no editor open disables the
     * command.
     */
    public void setEnabled(Object evaluationContext) { 
        IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();        
        if(editor instanceof TopologyViewer) {
                setBaseEnabled(true);
        } else {
                setBaseEnabled(false);
        }
    }
}
