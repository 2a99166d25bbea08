/*
 * A mutable holder for a type string, an integer max and fan-out and realize strings. The
 * constructor takes them in the order type, max, fanOut, realize, which differs from the field
 * order. Its first parameter, named hardware, is stored in type.
 */
package lorvivik.constraints.testbed.persistence;

public class Computer {
	private String type;
	private String realize;
	/**
	 * Package-private, unlike the other fields, so same-package code can reach it directly.
	 */
	int max;
	private String fanout;
	
	public Computer(String hardware, int max, String fanOut, String realize) {
		this.type = hardware;
		this.max = max;
		this.fanout = fanOut;
		this.realize = realize;
	}
	
	public Computer() {}
	
	public void setType(String hardware) {
		this.type = hardware;
	}
	
	public String getType() {
		return type;
	}
	
	public void setRealize(String realize) {
		this.realize = realize;
	}
	
	public String getRealize() {
		return realize;
	}
	
	public void setMax(int max) {
		this.max = max;
	}
	
	public int getMax() {
		return max;
	}
	
	public void setFanOut(String fanOut) {
		this.fanout = fanOut;
	}
	
	public String getFanOut() {
		return fanout;
	}
}
