/*
 * Command handler that analyses the diagram in the active topology viewer and shows the result in
 * the analysis view. Enablement follows whether the active editor is a TopologyViewer, and execute
 * checks the editor id again before casting.
 */
package lorvivik.menu.topology;

import lorvivik.topology.TopologyAnalysis;
import lorvivik.topology.TopologyAnalysisData;
import lorvivik.topology.TopologyAnalysisViewPart;
import lorvivik.topology.model.TopologyDiagram;
import lorvivik.topology.viewer.TopologyViewer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class AnalyzeHandler extends AbstractHandler {
    public Object execute(ExecutionEvent event) throws ExecutionException {
    	String editorId = HandlerUtil.getActiveEditorId(event);
    	// The id check guards the cast below; with any other editor the command does nothing and
    	// returns null.
    	if (editorId.equals("lorvivik.topology.viewer.TopologyViewer")) {
    		TopologyViewer editor = (TopologyViewer)HandlerUtil.getActiveEditor(event);
    		TopologyDiagram diagram = editor.getTopology();
    		TopologyAnalysisData data = TopologyAnalysis.analyze(diagram);
    		try {
    			// showView opens the analysis view or brings it forward, and the data is pushed
    			// into the part it returns.
    			TopologyAnalysisViewPart part = (TopologyAnalysisViewPart) PlatformUI
						.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView(TopologyAnalysisViewPart.ID);
    			part.setChartData(data);
    		} catch (PartInitException e) {
    			// If the view cannot be opened, the stack trace is printed and the analysis result
    			// is dropped.
    			e.printStackTrace();
    		}
    	}
    	return null;
    }
    
    /**
     * Reads the active editor from the workbench rather than from the evaluation context.
     */
    public void setEnabled(Object evaluationContext) { 
        IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();        
        if(editor != null) {
        	// Writes the active editor's class name to standard output on every enablement check.
        	System.out.println(editor.getClass().toString());
        }
        if(editor instanceof TopologyViewer) {
                setBaseEnabled(true);
        } else {
                setBaseEnabled(false);
        }
    }
}
