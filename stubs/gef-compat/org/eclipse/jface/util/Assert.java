/*
 * Stand-in: org.eclipse.jface.util.Assert was removed from JFace after GEF 3.2 was built.
 * GEF 3.2 still calls it; this copy sits in a fragment of org.eclipse.gef and hands every
 * check on to org.eclipse.core.runtime.Assert, which has the same static methods.
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
