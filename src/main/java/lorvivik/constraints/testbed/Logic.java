/*
 * Two connectives, each with an index and a display label. toArray lists the labels in index
 * order, so a chosen position maps back through getLogicFromIndex.
 */
package lorvivik.constraints.testbed;

public enum Logic {
	AND (0, "AND"), 
	OR (1, "OR");
	
	private int index;
	private String label;
	
	Logic(int index, String label){
		this.label = label;
		this.index = index;
	}
	
	public String getLabel(){
		return label;
	}
	
	public int getIndex(){
		return index;
	}
	
	public static String[] toArray(){
		return new String[] {AND.label, OR.label};
	}
	
	public static Logic getLogicFromIndex(int index){
		for(Logic l : values()){
			if(l.index == index){
				return l;
			}
		}
		
		// Any index other than 0 or 1 yields null.
		return null;
	}
}
