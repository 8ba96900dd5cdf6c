/*
 * Mutable holder describing one result-table column: its column, view and tag names, whether it is
 * hidden, and its index, with plain getters and setters.
 */
package de.zalronix.validation.impl;

public class ResultViewTableData {
    private String columnName = "";
    private String viewName = "";
    private String tagName = "";
    private boolean hidden = false;
    /**
     * -1 is the default until an index is set; the setters accept any int.
     */
    private int index = -1;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
