package net.deterlab.seer.tbcontrol;

/**
 * Stand-in (see EmulabTestbedRPC): a testbed request that failed.
 */
public class TestbedException extends Exception {
	private static final long serialVersionUID = 1L;

	public TestbedException(String message, Throwable cause) {
		super(message, cause);
	}
}
