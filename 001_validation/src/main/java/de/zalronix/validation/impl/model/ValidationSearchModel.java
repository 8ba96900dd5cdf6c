package de.zalronix.validation.impl.model;

import de.zalronix.contex.dbo.match.Match_data;
import de.zalronix.validation.impl.GroupData;
import de.zalronix.validation.impl.GroupTableData;
import de.zalronix.validation.impl.ResultViewTableData;
import de.zalronix.validation.impl.SearchGroupData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ValidationSearchModel{
	private static final Logger logger = Logger.getLogger(ValidationSearchModel.class);
	
	private final HashMap<String, Properties> properties = new HashMap<String, Properties>();

	Properties PropertiesFromFile = new Properties();

	public ValidationSearchModel(byte[] data) {
		try {
			ByteArrayInputStream inStream = new ByteArrayInputStream(data);

			this.PropertiesFromFile.load(inStream);

			inStream.close();

			if (this.PropertiesFromFile.get("namespace") != null) {
				this.properties.put((String) this.PropertiesFromFile.get("namespace"),
						this.PropertiesFromFile);
			}
		} catch (IOException e) {
			logger.fatal(e);
		}
	}
	
	public String getValue(String key){
		return (String)PropertiesFromFile.get(key);
	}

	public ArrayList<ResultViewTableData> convertPropertiesToResultViewData(
			List<String> columns, Object namespaceData) {
		final String selectedNameSpace = namespaceData != null ? ((Match_data) namespaceData)
				.getNamespace() : null;
		final Properties localProperties = this.properties.get(selectedNameSpace);
		final String namespaceFromPropertie = localProperties != null ? (String) localProperties
				.get("namespace") : null;

		final ArrayList<ResultViewTableData> result = new ArrayList<ResultViewTableData>();

		if (columns != null) {
			for (final String column : columns) {

				final ResultViewTableData trd = new ResultViewTableData();

				trd.setColumnName(column);

				if (localProperties != null
						&& localProperties.get("columnname." + column) != null
						&& selectedNameSpace != null
						&& namespaceFromPropertie != null
						&& selectedNameSpace
								.equals(namespaceFromPropertie)) {
					final String[] columnData = ((String) localProperties
							.get("columnname." + column)).split("\u0000", -1);

					trd.setViewName(columnData[0]);
					trd.setTagName(columnData[1]);
					trd.setHidden(!columnData[2].equals("false"));
					trd.setIndex(new Integer(columnData[3]));

				}
				result.add(trd);
			}
		}
		return result;
	}

	public SearchGroupData convertPropertiesToSearchGroupData(
			List<String> columns, Object namespaceData) {
		final List<String> columnsForTab = new ArrayList<String>(columns);

		final SearchGroupData data = new SearchGroupData();

		final String namespace = namespaceData != null ? ((Match_data) namespaceData)
				.getNamespace() : null;
		final Properties localProperties = this.properties
				.get(namespace);

		if (localProperties != null
				&& localProperties.get("namespace." + namespace) != null) {
			final String[] groupNames = ((String) localProperties.get("namespace."
					+ namespace)).split("\u0000", -1);
			for (String name : groupNames) {
				name = name.replace("group.", "");
				final GroupData groupData = new GroupData(name);

				if (localProperties.get("group." + name) != null) {
					final String[] groupRows = ((String) localProperties.get("group."
							+ name)).split("\u0000", -1);
					for (final String groupTag : groupRows) {
						if (groupTag.isEmpty() != true) {
							final String columnName = getColumnFromTagMatch(
									groupTag, namespace);
							final GroupTableData row = new GroupTableData(
									columnName);

							// A column without its own entry gets the defaults of GroupTableData.
							final String[] columnData = localProperties
									.getProperty("column." + columnName, "0\u00000\u0000false")
									.split("\u0000", -1);

							row.setGroupMode(getModeAsString((columnData[0])));

							try {
								row.setGroupDis(new Integer(
										columnData[1]));
							} catch (final NumberFormatException e) {
							}

							row.setIdentifying(!columnData[2].equals("false"));
							columnsForTab.remove(columnName);

							groupData.getGroupTableData().add(row);
						}
					}
				}
				data.getGroupData().add(groupData);
			}
		}
		data.setColumns(columnsForTab);
		return data;
	}

	private String getColumnFromTagMatch(final String groupTag,
			final String namespace) {
		if (this.properties.get(namespace) != null
				&& groupTag.startsWith("tagname.") == true
				&& this.properties.get(namespace).get(groupTag) != null) {
			return ((String) this.properties.get(namespace).get(groupTag))
					.replace("columnname.", "");
		}
		return groupTag.replace("columnname.", "");
	}

	private String getModeAsString(final String mode) {
		if (mode.equals("0")) {
			return "Fuzzy";
		} else if (mode.equals("1")) {
			return "Regex";
		} else if (mode.equals("2")) {
			return "Prefix";
		} else if (mode.equals("3")) {
			return "Exact";
		}
		return "Fuzzy";
	}

	public HashMap<String, Properties> getProperties() {
		return this.properties;
	}

}
