package lorvivik.topology;

public class Util {
	/**
	 * The file name without its extension: "a.b.top" gives "a.b", "net" stays "net".
	 */
	public static String parseFileName(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
