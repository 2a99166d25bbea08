/*
 * Models a link between two distinct traffic elements and exposes its line style as an editable
 * property. The endpoint constructors call reconnect(source, target), which checks the endpoints,
 * detaches from any previous pair and registers this connection with both elements; disconnect
 * undoes that registration. The isConnected flag keeps add and remove calls paired, so repeated
 * reconnect or disconnect calls do not register or remove twice. Free-form connection properties
 * live in their own map, apart from the line style.
 */
package lorvivik.layers.web.model;

import lorvivik.common.model.ModelElement;

import java.util.HashMap;

import org.eclipse.draw2d.Graphics;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * A connection between a source and a target traffic element.
 */
public class TrafficConnection extends ModelElement {
	private String id = null;
	/**
	 * name of the connection property.
	 */
	public static String NAME_PROP = "Name";
	// line style values
	public static final Integer SOLID_CONNECTION = new Integer(Graphics.LINE_SOLID);
	
	public final static String LINESTYLE_PROP = "LineStyle";
	/**
	 * Shared by every instance; the single combo entry lists only Solid, so combo index 0 stands
	 * for it.
	 */
	private final static IPropertyDescriptor descriptors[] = new IPropertyDescriptor[1];
	private static final String SOLID_STR = "Solid";
	private static final long serialVersionUID = 1L;
	
	static {		
		descriptors[0] = new ComboBoxPropertyDescriptor(LINESTYLE_PROP, LINESTYLE_PROP, new String[] {SOLID_STR});
	}

	private boolean isConnected;
	private TrafficElement source, target;
	private HashMap<String, Object> properties = new HashMap<String, Object>();
	// line style
	private int lineStyle = SOLID_CONNECTION.intValue();

	public TrafficConnection() {
	}

	public TrafficConnection(TrafficElement source, TrafficElement target) {
		reconnect(source, target);
	}
	
	public TrafficConnection(TrafficElement source, TrafficElement target, String id)
	{
		reconnect(source, target);
		this.id = id;
	}

	public void setId(String id){
		this.id = id; 
	}
	
	public String getId(){
		return this.id;
	}
	
	public void disconnect() {
		if (isConnected) {
			source.removeConnection(this);
			target.removeConnection(this);
			isConnected = false;
		}
	}

	public void setConnectionProperty(String name, Object value) {
		this.properties.put(name, value);
	}

	/**
	 * Replaces all connection properties with the supplied ones.
	 * 
	 * @param props the new properties, or null to clear them
	 */
	public void setConnectionProperties(HashMap<String, Object> props) {
		// Entries are copied into the existing map rather than adopting props, so later changes to
		// the caller's map do not show here.
		this.properties.clear();
		if (props != null)	this.properties.putAll(props);
	}

	public Object getConnectionProperty(String name) {
		return this.properties.get(name);
	}
	
	/**
	 * Returns the live map, so a caller's edits change this connection's properties directly.
	 */
	public HashMap<String, Object> getConnectionProperties(){
		return this.properties;
	}
	
	public int getLineStyle() {
		return lineStyle;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}
	
	/**
	 * Translates the line style into a combo index: 1 for dash, 0 for anything else, so the
	 * default solid style reads as 0.
	 */
	public Object getPropertyValue(Object id) {
		if (id.equals(LINESTYLE_PROP)) {
			if (getLineStyle() == Graphics.LINE_DASH)
				return new Integer(1);
			else
				return new Integer(0);
		}
		return super.getPropertyValue(id); // return whatever we have from the superclass
	}

	public TrafficElement getSource() {
		return source;
	}

	public TrafficElement getTarget() {
		return target;
	}

	/**
	 * Uses the stored source and target directly, so both must already be set, as they are after
	 * the two-argument form has run.
	 */
	public void reconnect() {
		if (!isConnected) {
			source.addConnection(this);
			target.addConnection(this);
			isConnected = true;
		}
	}

	public void reconnect(TrafficElement source, TrafficElement target) {
		// Rejects null endpoints and self-loops where source and target are the same element.
		if (source == null || target == null || source == target)
			throw new IllegalArgumentException();
		// Does nothing on a fresh connection because isConnected is still false, so the null
		// fields are never touched.
		disconnect();
		this.source = source;
		this.target = target;
		reconnect();
	}

	public void setLineStyle(int lineStyle) {
		// Only the solid style is accepted; any other value throws before the field changes or an
		// event fires.
		if (lineStyle != SOLID_CONNECTION.intValue())
			throw new IllegalArgumentException();
		this.lineStyle = lineStyle;
		firePropertyChange(LINESTYLE_PROP, null, new Integer(this.lineStyle));
	}
	
	/**
	 * @see IPropertySource#setPropertyValue(Object, Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		// A combo value equal to 1 requests dash and anything else solid, mirroring the mapping in
		// getPropertyValue.
		if (id.equals(LINESTYLE_PROP))
			setLineStyle(new Integer(1).equals(value) ? Graphics.LINE_DASH
					: SOLID_CONNECTION.intValue());
		else
			super.setPropertyValue(id, value); // we let the super class handle the other properties
	}
}
