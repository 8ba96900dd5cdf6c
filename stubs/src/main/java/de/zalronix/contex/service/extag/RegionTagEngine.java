/*
 * Stands in for the tag extraction server: reads each tag of the document's doc type from the OCR
 * characters inside the tag's region on the first page, and each table from its column regions.
 */
package de.zalronix.contex.service.extag;

import de.zalronix.contex.dbo.adminstration.Contex_master;
import de.zalronix.contex.dbo.extag.table.Extag_columndefinition;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.GroupTag;
import de.zalronix.contex.dbo.identification.Identification_tag;
import de.zalronix.contex.dbo.identification.TableTag;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.impl.identification.CategoryPath;
import de.zalronix.contex.impl.identification.service.IdentificationServiceBean;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.EngineInterface;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.contex.interfaces.identification.NamedRegion;
import de.zalronix.contex.service.management.ManagedServer;
import de.zalronix.ocr.document.CharParam;
import de.zalronix.validation.util.ShowSetBuilder;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegionTagEngine implements EngineInterface {

	/**
	 * One match per tag region of the document's doc type (formtype path plus doc type, looked up
	 * in the named master), nested as the tag configuration groups them; matches whose tag the
	 * configuration does not name come last. A table gets its rows from the doc type's column
	 * regions (see readTable). A document without a known doc type or without OCR gives an empty
	 * list. config and n are not used.
	 */
	@Override
	public ArrayList<TagMatch> analyzeDocument(String master, String config, CDocument doc, int n) throws Exception {
		ArrayList<TagMatch> result = new ArrayList<TagMatch>();
		DocumentDescriptor docType = findDocType(master, doc);
		if (docType == null || doc.getCharacterStream().isEmpty()) {
			return result;
		}
		List<CharParam> chars = doc.getCharacterStream().get(0);
		Dimension size = doc.getPages()[0].getSize();
		Map<String, TagMatch> regionMatches = new LinkedHashMap<String, TagMatch>();
		for (Identification_tag tag : docType.getTags()) {
			regionMatches.put(tag.getName(), readRegion(tag, size, chars, 0, chars.size()));
		}
		Map<String, List<TagMatch>> columnLines = new LinkedHashMap<String, List<TagMatch>>();
		for (Extag_columndefinition column : docType.getColumnDefinitions()) {
			columnLines.put(column.getName(), readLines(column, size, chars));
		}
		for (TagConfiguration tagConfiguration : ShowSetBuilder.getShowSet(docType)) {
			for (TagDefinition definition : tagConfiguration.getTags()) {
				TagMatch match = place(definition, regionMatches, columnLines);
				if (match != null) {
					result.add(match);
				}
			}
		}
		result.addAll(regionMatches.values());
		return result;
	}

	private DocumentDescriptor findDocType(String master, CDocument doc) throws Exception {
		String formtype = doc.getFormtype();
		if (formtype == null || formtype.length() == 0) {
			return null;
		}
		for (Contex_master m : new ManagedServer().getMasterList()) {
			if (m.getName().equals(master)) {
				CategoryElement element = new IdentificationServiceBean().getCategoryElementByMasterAndPath(m.getId(),
						new CategoryPath(formtype).pathByAddingChild(doc.getDocumentType()).toString());
				return element instanceof DocumentDescriptor ? (DocumentDescriptor) element : null;
			}
		}
		return null;
	}

	/**
	 * The match for a definition, taken out of the region matches: a group gets the matches of its
	 * children, a table its rows, a leaf its region's match; null if there is none.
	 */
	private TagMatch place(TagDefinition definition, Map<String, TagMatch> regionMatches, Map<String, List<TagMatch>> columnLines) {
		if (definition instanceof TableTag) {
			return readTable((TableTag) definition, columnLines);
		}
		if (definition instanceof GroupTag) {
			TagMatch group = new TagMatch(definition.getName());
			for (TagDefinition child : ((GroupTag) definition).getChildren()) {
				TagMatch match = place(child, regionMatches, columnLines);
				if (match != null) {
					group.add(match);
				}
			}
			if (!group.isGrouping()) {
				return null;
			}
			group.compileGrouping();
			return group;
		}
		return regionMatches.remove(definition.getName());
	}

	/**
	 * The table's match in the shape of the table model: the table, its row template match, one
	 * row per line named by its index, and in row i line i of every column. Null if the doc type
	 * has no region for any of the table's columns.
	 */
	private TagMatch readTable(TableTag table, Map<String, List<TagMatch>> columnLines) {
		int count = -1;
		for (TagDefinition column : table.getColumns()) {
			if (columnLines.containsKey(column.getName())) {
				count = Math.max(count, columnLines.get(column.getName()).size());
			}
		}
		if (count < 0) {
			return null;
		}
		TagMatch rows = new TagMatch(table.getRowTemplate().getName());
		for (int i = 0; i < count; i++) {
			TagMatch row = new TagMatch(String.valueOf(i));
			for (TagDefinition column : table.getColumns()) {
				List<TagMatch> lines = columnLines.get(column.getName());
				if (lines != null && i < lines.size()) {
					row.add(lines.get(i));
				}
			}
			rows.add(row);
		}
		TagMatch match = new TagMatch(table.getName());
		match.add(rows);
		match.compileGrouping();
		return match;
	}

	/**
	 * One match per line of the OCR stream ('\n' separates them) that has characters inside the
	 * column's region, named after the column.
	 */
	private List<TagMatch> readLines(NamedRegion column, Dimension size, List<CharParam> chars) {
		List<TagMatch> lines = new ArrayList<TagMatch>();
		int from = 0;
		for (int i = 0; i <= chars.size(); i++) {
			if (i == chars.size() || chars.get(i).getContent() == '\n') {
				TagMatch line = readRegion(column, size, chars, from, i);
				if (line.getPage() > 0) {
					lines.add(line);
				}
				from = i + 1;
			}
		}
		return lines;
	}

	/**
	 * The characters from index from to before to whose box centre lies inside the region
	 * (relative to the page size), with the separators between them, trimmed; their box, inclusive
	 * stream range and mean confidence.
	 */
	private TagMatch readRegion(NamedRegion tag, Dimension size, List<CharParam> chars, int from, int to) {
		Rectangle region = new Rectangle((int) (tag.getX() * size.width), (int) (tag.getY() * size.height),
				(int) (tag.getWidth() * size.width), (int) (tag.getHeight() * size.height));
		TagMatch match = new TagMatch(tag.getName(), "");
		int first = -1;
		int last = -1;
		double confidence = 0;
		int count = 0;
		Rectangle box = null;
		for (int i = from; i < to; i++) {
			CharParam c = chars.get(i);
			if (!Character.isWhitespace(c.getContent()) && inside(region, c)) {
				if (first < 0) {
					first = i;
				}
				last = i;
				confidence += c.getConfidence();
				count++;
				Rectangle charBox = new Rectangle(c.getLeft(), c.getTop(), c.getRight() - c.getLeft(), c.getBottom() - c.getTop());
				box = box == null ? charBox : box.union(charBox);
			}
		}
		if (count == 0) {
			return match;
		}
		StringBuilder text = new StringBuilder();
		for (int i = first; i <= last; i++) {
			CharParam c = chars.get(i);
			if (Character.isWhitespace(c.getContent()) || inside(region, c)) {
				text.append(c.getContent());
			}
		}
		match.setTagValue(text.toString().trim());
		match.setPage(1);
		match.setX1(box.x);
		match.setY1(box.y);
		match.setX2(box.x + box.width);
		match.setY2(box.y + box.height);
		match.setStartInStream(first);
		match.setEndInStream(last);
		match.setConfidence(confidence / count);
		return match;
	}

	private boolean inside(Rectangle region, CharParam c) {
		return region.contains((c.getLeft() + c.getRight()) / 2, (c.getTop() + c.getBottom()) / 2);
	}
}
