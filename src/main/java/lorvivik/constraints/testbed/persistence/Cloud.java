/*
 * A mutable holder for a prefix, a location and an integer factor. The no-argument constructor
 * leaves both strings null and factor at 0.
 */
package lorvivik.constraints.testbed.persistence;

public class Cloud {
	
	private String prefix;
	private String location;
	/**
	 * Package-private, so classes in this package can set it without the setter.
	 */
	int factor;
	
	public Cloud(String prefix, String location, int factor) {
		this.prefix = prefix;
		this.location = location;
		this.factor = factor;
	}
	
	public Cloud() {}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public String getPrefix() {
		return prefix;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setFactor(int factor) {
		this.factor = factor;
	}
	
	public int getFactor() {
		return factor;
	}
}
