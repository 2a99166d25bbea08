/*
 * Stand-in: the workbench's internal DragCursors class is gone from the 4.x platform.
 * GEF 3.2's FlyoutPaletteComposite asks it for a cursor while the palette is dragged to a
 * dock side (1 = left, 2 = right); this copy answers with SWT's system cursors.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public final class DragCursors {

	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	private DragCursors() {
	}

	public static Cursor getCursor(int which) {
		int style = which == LEFT ? SWT.CURSOR_SIZEW : which == RIGHT ? SWT.CURSOR_SIZEE : SWT.CURSOR_SIZEALL;
		return Display.getDefault().getSystemCursor(style);
	}
}
