/*
 * Holds three integer settings in c-prefixed fields that the accessors expose as type, max and
 * fanOut. The no-argument constructor leaves all three at 0.
 */
package lorvivik.constraints.testbed.persistence;

public class Connection {
	int ctype;
	int cmax;
	int cfanout;
	
	public Connection(int hardware, int max, int fanOut) {
		this.ctype = hardware;
		this.cmax = max;
		this.cfanout = fanOut;
	}
	
	public Connection() {}
	
	public void setType(int hardware) {
		this.ctype = hardware;
	}
	
	public int getType() {
		return ctype;
	}
	
	public void setMax(int max) {
		this.cmax = max;
	}
	
	public int getMax() {
		return cmax;
	}
	
	public void setFanOut(int fanOut) {
		this.cfanout = fanOut;
	}
	
	public int getFanOut() {
		return cfanout;
	}
}
