/*
 * Stand-in: PaletteToolbar came with GEF 3.4; the only GEF served here is 3.2. It is the
 * palette's group of tools, kept as a group so that GEF 3.2 draws its entries as one.
 */
package org.eclipse.gef.palette;

public class PaletteToolbar extends PaletteGroup {

	public PaletteToolbar(String label) {
		super(label);
	}
}
