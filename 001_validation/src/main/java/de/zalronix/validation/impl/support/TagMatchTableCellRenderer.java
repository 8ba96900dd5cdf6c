package de.zalronix.validation.impl.support;

import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.support.TagMatchColorStrategy;

import java.awt.Color;
import java.awt.Component;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders TagMatch cells as HTML. Grouping matches show up to MAX_TABLE_ROW_LINES values, one per
 * line, and the last row always shows the new-row placeholder.
 */
public class TagMatchTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -4778901126250784880L;
	
	private static final String NEW_ROW_CONTENT = "--- NEW ---";
	private static final String NEW_ROW_COLOR = "7D7D7D";
	private static final int MAX_TABLE_ROW_LINES = 10;

	
	private TagMatchColorStrategy colorStrategy;
	
	public TagMatchTableCellRenderer() {
		
	}
	
	public TagMatchTableCellRenderer(TagMatchColorStrategy colorStrategy) {
		this.colorStrategy = colorStrategy;
	}
		   
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

	    // A colour a previous cell set is dropped, so the table's own background applies here.
	    setBackground(null);
	    Component tableCellRendererComponent = super
				.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    
	    // the last row is the placeholder for entering a new row
	    if(table.getRowCount() == row + 1) {
	    	setText("<html><b style=\"color:" + NEW_ROW_COLOR + "\">" + NEW_ROW_CONTENT + "</b></html>");
	    	return tableCellRendererComponent;
	    }
		
		// The background is set only when a strategy exists and the cell is not selected.
		// Otherwise the value from the super call is kept.
		if (value != null && value instanceof TagMatch) {

			TagMatch match = (TagMatch) value;
			if(colorStrategy != null && !isSelected) {
				// Compute color based on confidence of tagMatch
				// and set it as background color.
				double confidence = match.getConfidence();
				Color color = colorStrategy.convert(confidence);
				setBackground(color);
			}
			
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");
			if (match.isGrouping()) {
				Collection<TagMatch> nongrouping = match.nongrouping();
				int numLines = 0;
				for (TagMatch tm : nongrouping) {
					// numLines reaches 11 when the marker is added. The row therefore grows to fit
					// 11 lines plus 10 px, e.g. 11*16+10 = 186 for a 16 px font.
					if(++numLines > MAX_TABLE_ROW_LINES) {
						sb.append("<b>--- more ---</b>");
						break;
					}
					sb.append(tm.getTagValue());
					sb.append("<br>");
				}
				int rowHeight = (numLines * getFontMetrics(getFont()).getHeight()) + 10;
				// The row grows to its tallest grouping cell. Setting a height the row already has
				// would repaint the table and render this cell again, endlessly.
				if (rowHeight > table.getRowHeight(row)) {
					table.setRowHeight(row, rowHeight);
				}
			} else {
				sb.append(match.getTagValue());
			}
			sb.append("</html>");
			setText(sb.toString());
		}
		
		return tableCellRendererComponent;
	}

}
