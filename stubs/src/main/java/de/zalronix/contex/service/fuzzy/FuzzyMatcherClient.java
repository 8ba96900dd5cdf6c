/*
 * Stands in for the client of the fuzzy matcher server: searches the match data itself, read from
 * CSV files (one per namespace, first line the column names). The files of master m are
 * <folder>/m/<namespace>.csv, where the folder is the system property "fuzzy.data"; without it
 * the sample data on the classpath (fuzzy/m/) are used.
 */
package de.zalronix.contex.service.fuzzy;

import de.zalronix.contex.data.match.Column;
import de.zalronix.contex.data.match.Request;
import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.data.match.Row;
import de.zalronix.contex.dbo.adminstration.Contex_master;
import de.zalronix.contex.dbo.match.Match_configuration;
import de.zalronix.contex.dbo.match.Match_data;
import de.zalronix.contex.interfaces.match.IFuzzyMatcherEngine;
import de.zalronix.contex.service.management.ManagedServer;
import de.zalronix.utils.gui.progress.Progressor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A row is found when each column of the request matches by its mode (0 fuzzy: edit distance at
 * most the column's distance, ignoring case; 1 regular expression; 2 prefix; 3 exact). An
 * identifying column must always match; a column that is not identifying and has no value is left
 * out. The score is the mean similarity of the compared columns. The files are read on every call,
 * so there is nothing to initialise, reload or close.
 */
public class FuzzyMatcherClient implements IFuzzyMatcherEngine {

	public static final String DATA_PROPERTY = "fuzzy.data";

	@Override
	public Collection<String> getCandidates(long master, String namespace, String column) throws Exception {
		List<String[]> lines = read(master, namespace);
		int index = columnIndex(lines.get(0), column);
		Collection<String> values = new LinkedHashSet<String>();
		for (String[] line : lines.subList(1, lines.size())) {
			values.add(line[index]);
		}
		return values;
	}

	@Override
	public Collection<String> getCandidates(String mastername, String namespace, String columnName) throws Exception {
		return getCandidates(masterId(mastername), namespace, columnName);
	}

	@Override
	public Response search(Request request) throws Exception {
		return search(request.getMaster(), request.getNamespace(), request);
	}

	@Override
	public Response search(String mastername, String namespace, Request request) throws Exception {
		return search(masterId(mastername), namespace, request);
	}

	/** There is only one way of searching; the strategy is not used. */
	@Override
	public Response search(String mastername, String namespace, Request request, int strategy) throws Exception {
		return search(masterId(mastername), namespace, request);
	}

	@Override
	public Response search(long master, String namespace, Request request) throws Exception {
		List<String[]> lines = read(master, namespace);
		String[] columnNames = lines.get(0);
		int[] indices = new int[request.getColumns().size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = columnIndex(columnNames, request.getColumns().get(i).getColumnName());
		}
		List<Row> rows = new ArrayList<Row>();
		for (String[] line : lines.subList(1, lines.size())) {
			double sum = 0;
			int compared = 0;
			boolean found = true;
			for (int i = 0; i < indices.length && found; i++) {
				Column column = request.getColumns().get(i);
				String value = column.getValue() == null ? "" : column.getValue();
				if (value.length() == 0 && !column.isIdentifying()) {
					continue;
				}
				double similarity = similarity(column, value, line[indices[i]]);
				found = similarity >= 0;
				sum += similarity;
				compared++;
			}
			if (found) {
				rows.add(new Row(line, compared == 0 ? 0 : sum / compared));
			}
		}
		return new Response(columnNames, rows);
	}

	/** There is only one way of searching; the strategy is not used. */
	@Override
	public Response search(long master, String namespace, Request request, int strategy) throws Exception {
		return search(master, namespace, request);
	}

	@Override
	public void initialize(long master, String namespace, int distance, boolean reinit) {
	}

	@Override
	public void initialize(String mastername, String namespace, int distance, boolean reinit) {
	}

	@Override
	public void initialize(String master, String namespace) {
	}

	@Override
	public void reload(long master, String namespace, boolean append) {
	}

	@Override
	public void reload(long master, String namespace, boolean append, Progressor progress) {
	}

	@Override
	public void close(long master, String namespace) {
	}

	@Override
	public void closeAll() {
	}

	@Override
	public List<Match_configuration> getNameSpaceList(long master) throws Exception {
		List<Match_configuration> namespaces = new ArrayList<Match_configuration>();
		for (Map.Entry<String, URL> file : files(master).entrySet()) {
			namespaces.add(new Match_data(file.getKey(), new ArrayList<String>(Arrays.asList(read(file.getValue()).get(0)))));
		}
		return namespaces;
	}

	/** 1 for a match (fuzzy: less the share of edits), -1 for none. */
	private double similarity(Column column, String value, String field) {
		switch (column.getMode()) {
		case 1:
			return field.matches(value) ? 1 : -1;
		case 2:
			return field.startsWith(value) ? 1 : -1;
		case 3:
			return field.equals(value) ? 1 : -1;
		default:
			int distance = distance(value.toLowerCase(), field.toLowerCase());
			return distance <= column.getDistance() ? 1 - distance / (double) Math.max(1, Math.max(value.length(), field.length())) : -1;
		}
	}

	/** Levenshtein distance. */
	private int distance(String a, String b) {
		int[] previous = new int[b.length() + 1];
		int[] current = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
				current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
			}
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		return previous[b.length()];
	}

	private int columnIndex(String[] columnNames, String column) {
		int index = Arrays.asList(columnNames).indexOf(column);
		if (index < 0) {
			throw new IllegalArgumentException("Unknown column " + column);
		}
		return index;
	}

	private long masterId(String mastername) throws Exception {
		for (Contex_master master : new ManagedServer().getMasterList()) {
			if (master.getName().equals(mastername)) {
				return master.getId();
			}
		}
		throw new IllegalArgumentException("Unknown master " + mastername);
	}

	private List<String[]> read(long master, String namespace) throws IOException, URISyntaxException {
		URL file = files(master).get(namespace);
		if (file == null) {
			throw new IllegalArgumentException("Unknown namespace " + namespace + " of master " + master);
		}
		return read(file);
	}

	/** The lines of a CSV file (UTF-8, comma separated, no quoting), the column names first. */
	private List<String[]> read(URL file) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(file.openStream(), "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.length() > 0) {
					lines.add(line.split(",", -1));
				}
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	/** The CSV files of a master by namespace, from the data folder or the classpath. */
	private Map<String, URL> files(long master) throws IOException, URISyntaxException {
		Map<String, URL> files = new TreeMap<String, URL>();
		String folder = System.getProperty(DATA_PROPERTY);
		if (folder != null) {
			addFiles(new File(folder, String.valueOf(master)), files);
			return files;
		}
		URL url = FuzzyMatcherClient.class.getResource("/fuzzy/" + master + "/");
		if (url == null) {
			return files;
		}
		if (!"jar".equals(url.getProtocol())) {
			addFiles(new File(url.toURI()), files);
			return files;
		}
		JarURLConnection connection = (JarURLConnection) url.openConnection();
		String prefix = connection.getEntryName();
		JarFile jar = connection.getJarFile();
		for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
			String name = entries.nextElement().getName();
			String rest = name.substring(Math.min(prefix.length(), name.length()));
			if (name.startsWith(prefix) && rest.endsWith(".csv") && rest.indexOf('/') < 0) {
				files.put(rest.substring(0, rest.length() - 4), new URL(url, rest));
			}
		}
		return files;
	}

	private void addFiles(File folder, Map<String, URL> files) throws IOException {
		File[] list = folder.listFiles();
		if (list != null) {
			for (File file : list) {
				if (file.getName().endsWith(".csv")) {
					files.put(file.getName().substring(0, file.getName().length() - 4), file.toURI().toURL());
				}
			}
		}
	}
}
