/*
 * Stand-in for Zest 1.x's GraphNode (Zest core is served nowhere): an item of a Graph drawn as a
 * box with its text (none by default) in its font. Data, text and dispose listeners are the SWT
 * item's. Only what lorvivik.topology.viewer.TopologyViewer calls.
 */
package org.eclipse.zest.core.widgets;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Item;

public class GraphNode extends Item {

	private final Label figure = new Label();

	public GraphNode(Graph graph, int style) {
		super(graph, style);
		figure.setBorder(new CompoundBorder(new LineBorder(ColorConstants.darkGray, 1), new MarginBorder(3, 10, 3, 10)));
		figure.setOpaque(true);
		figure.setBackgroundColor(ColorConstants.lightBlue);
		figure.setForegroundColor(ColorConstants.black);
		figure.setFont(graph.getFont());
		graph.addNode(this);
	}

	IFigure getFigure() {
		return figure;
	}

	/** null clears the text. */
	public void setText(String text) {
		super.setText(text == null ? "" : text);
		figure.setText(getText());
	}

	public Font getFont() {
		return figure.getFont();
	}

	public void setFont(Font font) {
		figure.setFont(font);
	}
}
