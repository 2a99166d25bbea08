/*
 * A composite constraint node that holds child units, either nested sets or single constraints,
 * next to a list of Logic connectives. Nothing here ties the number of connectives to the number
 * of children.
 */
package lorvivik.constraints.testbed;

import java.util.ArrayList;

public class ConstraintSet extends ConstraintUnit{
	private ArrayList<Logic> logics;
	private ArrayList<ConstraintUnit> constraints;
	
	public ConstraintSet(){
		logics = new ArrayList<Logic>();
		constraints = new ArrayList<ConstraintUnit>();
	}
	
	/**
	 * Both lists are copied into fresh ones, so later edits to the caller's lists do not reach
	 * this set.
	 */
	public ConstraintSet(ArrayList<Logic> logics, ArrayList<ConstraintUnit> constraints){
		this.logics = new ArrayList<Logic>();
		this.constraints = new ArrayList<ConstraintUnit>();
		this.logics.addAll(logics);
		this.constraints.addAll(constraints);
	}
	
	public void addLogic(Logic logic){
		this.logics.add(logic);
	}
	
	public ArrayList<Logic> getLogics(){
		return this.logics;
	}
	
	public void addConstraint(ConstraintSet cs){
		this.constraints.add(cs);
	}
	
	public void addConstraint(Constraint c){
		this.constraints.add(c);
	}

	public ArrayList<ConstraintUnit> getConstraints(){
		return this.constraints;
	}
}
