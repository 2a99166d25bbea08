/*
 * Holds an ordered list of CommonElements groups. setCommonElementsList copies the given contents,
 * while the getter hands out the live list.
 */
package lorvivik.constraints.merge.persistence;

import java.util.ArrayList;

public class Constraints {
	private ArrayList<CommonElements> commonElementsList;
	
	public Constraints() {
		commonElementsList = new ArrayList<CommonElements>();
	}
	
	/**
	 * Clears first, so the result holds only the given groups.
	 */
	public void setCommonElementsList(ArrayList<CommonElements> commonElementsList) {
		this.commonElementsList.clear();
		this.commonElementsList.addAll(commonElementsList);
	}
	
	public ArrayList<CommonElements> getCommonElementsList() {
		return commonElementsList;
	}
	
	public void addCommonElements(CommonElements commonElements)
	{
		this.commonElementsList.add(commonElements);
	}
}
