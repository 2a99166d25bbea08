package net.deterlab.fedd;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the fedd (federated experiment) service, answering lorvivik.testbed.fedd.FeddService
 * on this machine from experiment data in a folder: each file there is one of the user's active
 * experiments (the file name is its name), each of its lines "node connection address" is an
 * interface of a node ('#' starts a comment line). Requests and answers are FeddService's.
 * Usage: java -cp target/classes net.deterlab.fedd.FeddServer folder [port]   (port 23235 by default)
 */
public class FeddServer {
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/experiments", exchange -> answer(exchange, folder));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 23235);
		System.out.println("fedd stand-in on port " + server.getAddress().getPort() + ", data in " + args[0]);
	}

	private static void answer(HttpExchange exchange, File folder) throws IOException {
		String path = exchange.getRequestURI().getRawPath().substring("/experiments".length());
		String xml;
		try {
			xml = path.length() <= 1 ? experiments(folder)
					: experiment(new File(folder, URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			xml = "<fault>" + escape(e.getMessage()) + "</fault>";
		}
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String experiments(File folder) throws IOException {
		File[] files = folder.listFiles();
		if (files == null)
			throw new IOException("Cannot read experiment data in " + folder);
		Arrays.sort(files);
		StringBuilder xml = new StringBuilder("<experiments>");
		for (File file : files)
			if (file.isFile())
				xml.append("<experiment name=\"").append(escape(file.getName())).append("\"/>");
		return xml.append("</experiments>").toString();
	}

	private static String experiment(File file) throws IOException {
		if (!file.isFile())
			throw new IOException("No such experiment: " + file.getName());
		// node name -> its interfaces, in the order the file names them
		Map<String, StringBuilder> nodes = new LinkedHashMap<String, StringBuilder>();
		int n = 0;
		for (String line : Files.readAllLines(file.toPath())) {
			n++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\s+");
			if (f.length != 3)
				throw new IOException(file.getName() + ":" + n + ": expected node connection address");
			nodes.computeIfAbsent(f[0], k -> new StringBuilder()).append("<interface connection=\"")
					.append(escape(f[1])).append("\" address=\"").append(escape(f[2])).append("\"/>");
		}
		StringBuilder xml = new StringBuilder("<experiment>");
		for (Map.Entry<String, StringBuilder> node : nodes.entrySet())
			xml.append("<node name=\"").append(escape(node.getKey())).append("\">").append(node.getValue()).append("</node>");
		return xml.append("</experiment>").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
