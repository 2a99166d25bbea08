/*
 * Groups Element records under one type string and finds them by file value. Every lookup scans
 * the list in order and acts on the first element whose getFile() equals the argument. An element
 * whose file is null makes the scan throw.
 */
package lorvivik.constraints.merge.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonElements {
	public static final String NODE_TYPE = "node";
	public static final String LAN_TYPE = "lan";
	
	private String type;
	private ArrayList<Element> elements;
	
	public CommonElements() {
		elements = new ArrayList<Element>();
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	public String getType(){
		return type;
	}
	
	/**
	 * Copies the contents into the owned list, so later changes to the caller's list do not show
	 * here.
	 */
	public void setElements(List<Element> elements){
		this.elements.clear();
		this.elements.addAll(elements);
	}
	
	/**
	 * Returns the live list, so edits by the caller change this object.
	 */
	public ArrayList<Element> getElements(){
		return elements;
	}
	
	public void addElement(Element element){
		elements.add(element);
	}
	
	public String getElementNameByFile(String file) {
		for (Element e : elements) {
			if (e.getFile().equals(file))
				return e.getName();
		}
		return null;
	}
	
	public Element getElementByFile(String file) {
		for (Element e : elements)
			if (e.getFile().equals(file))
				return e;
		return null;
	}

	public void removeElementByFile(String file) {
		for (Element e : elements)
			if (e.getFile().equals(file)) {
				// The loop stops right after the first removal, so at most one match goes and
				// iteration never continues over the changed list.
				elements.remove(e);
				break;
			}
	}
}
