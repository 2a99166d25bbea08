package lorvivik.topology.persistence;

import java.util.ArrayList;

/**
 * The content of a .top file: computers (as elements), clouds and substrates.
 */
public class Experiment {
	private ArrayList<Element> elements = new ArrayList<Element>();
	private ArrayList<Cloud> clouds = new ArrayList<Cloud>();
	private ArrayList<Substrate> substrates = new ArrayList<Substrate>();

	/**
	 * The live list, as are the other two.
	 */
	public ArrayList<Element> getElements() {
		return elements;
	}

	public ArrayList<Cloud> getClouds() {
		return clouds;
	}

	public ArrayList<Substrate> getSubstrates() {
		return substrates;
	}

	/**
	 * The first substrate with this id, or null.
	 */
	public Substrate getSubstrate(String id) {
		for (Substrate s : substrates)
			if (s.getId().equals(id))
				return s;
		return null;
	}
}
