package lorvivik.topology.model;

import lorvivik.common.model.ModelElement;
import lorvivik.constraints.testbed.ConstraintSet;
import lorvivik.topology.TopologyEditor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**********************************************************************
 * Instances of this class return the column names and values
 * associated with each topology element. They are the <em>MODEL</em> of this
 * MVC architecture.
 * 
 * Each element contains a number of elements: location, size,
 * sourceConnections and targetConnections.
 **********************************************************************/
public abstract class TopologyElement extends ModelElement {
	// Define some serializable ID for the class.
	private static final long serialVersionUID = 1;
	public static final String SIZE_PROP = "TopologyElement.Size"; //$NON-NLS-1$

	/** Property ID to use when this element's source connections list is updated. */
	public static final String SOURCE_CONNECTIONS_PROP = "TopologyElement.SourceConn"; //$NON-NLS-1$

	/** Property ID to use when this element's target connections list is updated. */
	public static final String TARGET_CONNECTIONS_PROP = "TopologyElement.TargetConn"; //$NON-NLS-1$
	private static final String HEIGHT_PROP = "TopologyElement.Height"; //$NON-NLS-1$
	/** Property ID to use when the location of this element is updated. */
	public static final String LOCATION_PROP = "TopologyElement.Location"; //$NON-NLS-1$
	private static final String WIDTH_PROP = "TopologyElement.Width"; //$NON-NLS-1$
	private static final String XPOS_PROP = "TopologyElement.xPos"; //$NON-NLS-1$
	private static final String YPOS_PROP = "TopologyElement.yPos"; //$NON-NLS-1$
	/**
	 * These descriptors are shared by all instances. Position and size are edited as text in the
	 * Properties view, so each value is a string.
	 */
	private static IPropertyDescriptor[] descriptors = {new TextPropertyDescriptor(XPOS_PROP, "X"), //$NON-NLS-1$
			new TextPropertyDescriptor(YPOS_PROP, "Y"), //$NON-NLS-1$
			new TextPropertyDescriptor(WIDTH_PROP, "Width"), //$NON-NLS-1$
			new TextPropertyDescriptor(HEIGHT_PROP, "Height") }; //$NON-NLS-1$

	public static final String SHAPE_SQUARE = "square";
	public static final String SHAPE_CIRCLE = "circle";

	public static final String BGCOLOR_PROP = "TopologyElement.BGColor";
	public static final String FGCOLOR_PROP = "TopologyElement.FGColor";
	public static final String SHOWLABEL_PROP = "TopologyElement.showLabel";
	public static final String ID_PROP ="TopolgoyElement.ID";	
	public static final String SHAPE_PROP = "TopologyElement.shape";	
	
	/**
	 * id names the element; graphId is kept separately and is set without an event.
	 */
	protected String id =null, graphId = null;

	protected ConstraintSet constraints;
	
	protected boolean showLabel = true;
	protected String shape = SHAPE_SQUARE;

	/**
	 * Location specifies X and Y of this element. This field is not allowed to
	 * be <code>null</code>. Default value is (0,0).
	 */
	private Point location = new Point(0, 0);

	/**
	 * Dimension specifies the width and height of this element. This field is
	 * not allowed to be <code>null</code>. Default value is (50,50)
	 */
	private Dimension size = new Dimension(50, 50);

	/** The list of outgoing Connection objects. Guaranteed not to be null. */
	private List<TopologyConnection> sourceConnections = new ArrayList();

	/** The list of incoming Connection objects. Guaranteed not to be null. */
	private List<TopologyConnection> targetConnections = new ArrayList();

	private Color background = ColorConstants.lightBlue;
    private Color foreground = ColorConstants.black;
	
	static {
		// Every descriptor accepts only non-negative whole numbers. "12" passes, because null
		// means valid. "-3" gets "Value must be >= 0" and "abc" gets "Not a number".
		for (int i = 0; i < descriptors.length; i++) {
			((PropertyDescriptor) descriptors[i])
					.setValidator(new ICellEditorValidator() {
						public String isValid(Object value) {
							int intValue = -1;
							try {
								intValue = Integer.parseInt((String) value);
								if (intValue >= 0) {
									return null;
								}
								return "Value must be >=  0";
							} catch (NumberFormatException exc) {
								return "Not a number";
							}
						}
					});
		}
	}

	public String getId(){
		return id;
	}
	
	/**
	 * Connections at both ends recompute their tool tips after the id changes, both outgoing and
	 * incoming ones.
	 */
	public void setId(String id){
		this.id = id;
		firePropertyChange(ID_PROP,null,id);
		for (TopologyConnection c:this.sourceConnections)
			c.updateToolTip();
		for (TopologyConnection c:this.targetConnections)
			c.updateToolTip();
	}
	
	public boolean getShowLabel(){
		return this.showLabel;
	}
	
	/**
	 * The event fires only when the value actually changes.
	 */
	public void setShowLabel(boolean s){
		if (this.showLabel!=s){
			this.showLabel = s;
			firePropertyChange(SHOWLABEL_PROP,null,s);
		}
	}
	
	public String getGraphId(){
		return this.graphId;
	}
	
	/**
	 * Unlike setId, this fires no property change.
	 */
	public void setGraphId(String id){
		this.graphId = id;
	}
	
	public String getShape(){
		return this.shape;
	}

	/**
	 * The name resolves relative to the TopologyEditor class. The stream is closed once the image
	 * is read, and a failure to close is ignored.
	 */
	protected static Image createImage(String name) {
		InputStream stream = TopologyEditor.class.getResourceAsStream(name);
		Image image = new Image(null, stream);
		try {
			stream.close();
		} catch (IOException ioe) {
		}
		return image;
	}

	/**
	 * Default constructor.
	 */
	public TopologyElement() {
		super();
	}

	public void setConstraintSet(ConstraintSet constraints){
		this.constraints = constraints;
	}
	
	public ConstraintSet getConstraints(){
		return this.constraints;
	}
	
	/**
	 * Establishes a connection from this element.
	 * 
	 * @param conn
	 *            the connection to add. A non-null value is required.
	 */
	public void addConnection(TopologyConnection conn) {
		// Null connections and connections whose source is also their target are rejected. If this
		// element is neither end, nothing is added and no event fires.
		if (conn != null && (conn.getSource() != conn.getTarget())) {
			if (conn.getSource() == this) {
				sourceConnections.add(conn);
				firePropertyChange(SOURCE_CONNECTIONS_PROP, null, conn);
			} else if (conn.getTarget() == this) {
				targetConnections.add(conn);
				firePropertyChange(TARGET_CONNECTIONS_PROP, null, conn);
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	public abstract Image getIcon();

	/**
	 * Returns the location of this element.
	 * 
	 * @return a copy of this element's location
	 */
	public Point getLocation() {
		// This returns a copy, so callers cannot move the element except through setLocation and
		// its event.
		return location.getCopy();
	}

	/**
	 * Returns an array of IPropertyDescriptors for this element. This is used
	 * to fill the Properties view when topology element is selected.
	 * 
	 * @return an array of IPropertyDescriptors
	 * @see IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	/**
	 * Returns the value of the property with the given ID.
	 * 
	 * @see IPropertySource#getPropertyValue(Object)
	 * @param id
	 *            the ID of the property
	 */
	public Object getPropertyValue(Object id) {
		// Values are decimal strings to suit the text cell editors and their validator.
		if (XPOS_PROP.equals(id)) {
			return Integer.toString(location.x);
		}
		if (YPOS_PROP.equals(id)) {
			return Integer.toString(location.y);
		}
		if (HEIGHT_PROP.equals(id)) {
			return Integer.toString(size.height);
		}
		if (WIDTH_PROP.equals(id)) {
			return Integer.toString(size.width);
		}
		return super.getPropertyValue(id);
	}

	/**
	 * Returns the size of this element.
	 * 
	 * @return a copy of this element's size
	 */
	public Dimension getSize() {
		return size.getCopy();
	}

	/**
	 * Returns the list of outgoing connections.
	 * 
	 * @return the list of outgoing connections
	 */
	public List<TopologyConnection> getSourceConnections() {
		// This is the live list, not a copy; changes made through it fire no event.
		return sourceConnections;
	}

	/**
	 * Returns the list of incoming connections.
	 * 
	 * @return the list of incoming connections
	 */
	public List<TopologyConnection> getTargetConnections() {
		// This is the live list as well, with the same rule as the outgoing list.
		return targetConnections;
	}

	/**
	 * Removes the connection from this element.
	 * 
	 * @param conn
	 *            the connection to remove. A non-null value is required.
	 */
	void removeConnection(TopologyConnection conn) {
		// This method is package-private. The event fires whenever this element is the matching
		// end, even if the list did not hold the connection.
		if (conn != null) {
			if (conn.getSource() == this) {
				sourceConnections.remove(conn);
				firePropertyChange(SOURCE_CONNECTIONS_PROP, null, conn);
			} else if (conn.getTarget() == this) {
				targetConnections.remove(conn);
				firePropertyChange(TARGET_CONNECTIONS_PROP, null, conn);
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Sets the location of this element.
	 * 
	 * @param newLocation
	 *            the location. This value cannot be null
	 * @throws IllegalArgumentException
	 *             if the specified location is null
	 */
	public void setLocation(Point newLocation) {
		if (newLocation == null) {
			throw new IllegalArgumentException();
		}
		// The field is updated in place, so listeners receive the element's own Point object as
		// the new value.
		location.setLocation(newLocation);
		firePropertyChange(LOCATION_PROP, null, location);
	}

	/**
	 * Method requried by implementation of the IPropertySource interface. This
	 * is called by the Properties View when a change has been made to one of
	 * the input fields.
	 * 
	 * @see IPropertySource#setPropertyValue(Object, Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		// Input arrives as text already checked by the validator. Each edit keeps the other
		// coordinate or dimension. It goes through the setters, so the usual events fire.
		if (XPOS_PROP.equals(id)) {
			int x = Integer.parseInt((String) value);
			setLocation(new Point(x, location.y));
		} else if (YPOS_PROP.equals(id)) {
			int y = Integer.parseInt((String) value);
			setLocation(new Point(location.x, y));
		} else if (HEIGHT_PROP.equals(id)) {
			int height = Integer.parseInt((String) value);
			setSize(new Dimension(size.width, height));
		} else if (WIDTH_PROP.equals(id)) {
			int width = Integer.parseInt((String) value);
			setSize(new Dimension(width, size.height));
		} else {
			super.setPropertyValue(id, value);
		}
	}

	/**
	 * Sets this element's size.
	 * 
	 * @param newSize
	 *            the new size. A null value is ignored.
	 */
	public void setSize(Dimension newSize) {
		// A null size is ignored silently, whereas setLocation throws on null.
		if (newSize != null) {
			size.setSize(newSize);
			firePropertyChange(SIZE_PROP, null, size);
		}
	}

	/**
	 * Null colours are ignored and fire nothing.
	 */
	public void setBackgroundColor(Color c) {
		if (c != null) {
			background = c;
			firePropertyChange(BGCOLOR_PROP, null, background);
		}
	}

	public Color getBackgroundcolor() {
		return background;
	}
	
	/**
	 * This follows the same null rule as the background colour.
	 */
	public void setForegroundColor(Color c){
		if (c!=null){
			foreground = c;
			firePropertyChange(FGCOLOR_PROP, null, foreground);
		}
	}
	
	public Color getforegroundcolor() {
		return foreground;
	}
}
