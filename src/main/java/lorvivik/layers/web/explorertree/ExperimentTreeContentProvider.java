package lorvivik.layers.web.explorertree;

import lorvivik.testbed.fedd.FeddService;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.rpc.ServiceException;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Rebuilds the whole experiment tree from FeddService on every getElements call. getChildren and
 * getParent only walk the nodes built here.
 */
public class ExperimentTreeContentProvider implements ITreeContentProvider 
{
	private ArrayList<ExperimentNode> experiments = new ArrayList<ExperimentNode>();
	
	@Override
	public void dispose(){}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput){}

	/**
	 * Returns each experiment that the user is part of.
	 */
	public Object[] getElements(Object inputElement)
	{
		// Cleared first so a refresh does not duplicate experiments.
		experiments.clear();
		try 
		{
			//Get all active experiment for the user...
			ArrayList<String> exprs = FeddService.getMyActiveExperiments();
			if(exprs != null)
			{
				for(String exp: exprs)
				{
					//add each experiment to the tree
					ExperimentNode exprNode = new ExperimentNode(exp, exp);
					experiments.add(exprNode);
					//Get all nodes for the experiment
					HashMap<String, HashMap<String, String>> nodes = FeddService.getInterfaces(exp);
					if(nodes != null)
					{
						//for each Node create a computerNode and add to parent
						for(String nodeId: nodes.keySet())
						{
							//Add each node to the tree
							ComputerNode compNode = new ComputerNode(exprNode, nodeId, nodeId);
							//Get interfaces for each node...						
							for(String conn: nodes.get(nodeId).keySet())
							{
								// The InterfaceNode constructor adds itself to compNode, so the
								// new object needs no local reference.
								String address = nodes.get(nodeId).get(conn);
								//Add each interface
								new InterfaceNode(compNode, address, conn, conn);				
							}
						}
					}
				}	
			}
		} catch (MalformedURLException e) {
			// On any of these failures the stack trace is printed and the experiments gathered so
			// far are returned. This may be an empty array.
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return experiments.toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement)
	{
		// Interfaces are leaves and yield null. hasChildren reports false for them.
		if ((parentElement instanceof ExperimentNode) || (parentElement instanceof ComputerNode))
			return ((CheckNode)parentElement).getChildren().toArray();
		
		return null;
	}

	@Override
	public Object getParent(Object element)
	{
		if(element instanceof ComputerNode)
			return ((ComputerNode)element).getParent();
		else if(element instanceof InterfaceNode)
			return ((InterfaceNode)element).getParent();
			
		// Experiments are roots and have no parent.
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		// Reports children for every experiment and computer, even one whose lists are empty.
		if ((element instanceof ExperimentNode) || (element instanceof ComputerNode))
			return true;
		return false;
	}

}
