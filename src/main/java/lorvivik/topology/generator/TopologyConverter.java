package lorvivik.topology.generator;

import lorvivik.topology.persistence.Computer;
import lorvivik.topology.persistence.Element;
import lorvivik.topology.persistence.Experiment;
import lorvivik.topology.persistence.Interface;
import lorvivik.topology.persistence.Persistence;
import lorvivik.topology.persistence.Substrate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Turns an adjacency matrix into a .top file.
 */
public class TopologyConverter {
	/**
	 * Each non-blank line of the input is a row of the matrix, its entries separated by white
	 * space or commas. Nodes are Node1..NodeN; a non-zero entry (i,j) or (j,i) links Node i and Node
	 * j once. The diagonal is ignored. A row of another length than the number of rows fails with
	 * an IOException naming the line.
	 */
	public static void convertToTopology(String input, String output) throws IOException {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		ArrayList<Integer> lines = new ArrayList<Integer>();
		BufferedReader in = new BufferedReader(new FileReader(input));
		try {
			int lineNo = 0;
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				lineNo++;
				if (line.trim().isEmpty())
					continue;
				rows.add(line.trim().split("[\\s,]+"));
				lines.add(lineNo);
			}
		} finally {
			in.close();
		}
		int n = rows.size();
		for (int i = 0; i < n; i++)
			if (rows.get(i).length != n)
				throw new IOException("Line " + lines.get(i) + " of " + input + " has " + rows.get(i).length
						+ " entries, the matrix has " + n + " rows");

		Experiment exp = new Experiment();
		for (int i = 0; i < n; i++)
			exp.getElements().add(new Element(new Computer("Node" + (i + 1))));
		for (int i = 0; i < n; i++)
			for (int j = i + 1; j < n; j++)
				if (isLink(rows.get(i)[j], lines.get(i), input) || isLink(rows.get(j)[i], lines.get(j), input)) {
					String id = "Conn" + (exp.getSubstrates().size() + 1);
					exp.getSubstrates().add(new Substrate(id));
					exp.getElements().get(i).getComputer().getInterfaces().add(new Interface(id));
					exp.getElements().get(j).getComputer().getInterfaces().add(new Interface(id));
				}
		try {
			Persistence.save(exp, output);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private static boolean isLink(String entry, int line, String input) throws IOException {
		try {
			return Double.parseDouble(entry) != 0;
		} catch (NumberFormatException e) {
			throw new IOException("Line " + line + " of " + input + ": not a number: " + entry);
		}
	}
}
