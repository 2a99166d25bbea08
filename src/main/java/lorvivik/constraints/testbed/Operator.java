/*
 * Four comparison operators, each with an index and a symbol label. toArray gives the labels in
 * index order, so a chosen position maps back to its operator.
 */
package lorvivik.constraints.testbed;

public enum Operator {
	EQUAL (0, "="), 
	LESS_THAN (1, "<"), 
	GREATER_THAN (2, ">"),
	NOT_EQUAL (3, "!=");
	
	private String label;
	private int index;
	
	Operator(int index, String label){
		this.index = index;
		this.label = label;
	}
	
	public String getLabel(){
		return label;
	}
	
	public int getIndex(){
		return index;
	}
	
	public static String[] toArray(){
		return new String[] {EQUAL.label, LESS_THAN.label, GREATER_THAN.label, NOT_EQUAL.label};
	}
	
	public static Operator getOperatorFromIndex(int index){
		for(Operator op : values()){
			if(op.index == index){
				return op;
			}
		}
		
		// For example, index 2 yields GREATER_THAN, while index 4 or -1 yields null.
		return null;
	}
}
