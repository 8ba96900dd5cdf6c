/*
 * Mutable holder of one column's grouping settings: column name, group mode, distance and
 * identifying flag, with getters and setters that accept any value without checks.
 */
package de.zalronix.validation.impl;

public class GroupTableData {
    private String columnName = "";
    /**
     * Defaults give a new entry "Fuzzy" mode, distance 0 and no identifying role.
     */
    private String groupMode = "Fuzzy";
    private int groupDis = 0;
    private boolean identifying = false;

    public GroupTableData(){
        
    }
    
    public GroupTableData(String name){
        columnName = name;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getGroupMode() {
        return groupMode;
    }

    public void setGroupMode(String groupMode) {
        this.groupMode = groupMode;
    }

    public int getGroupDis() {
        return groupDis;
    }

    public void setGroupDis(int groupDis) {
        this.groupDis = groupDis;
    }

    public boolean isIdentifying() {
        return identifying;
    }

    public void setIdentifying(boolean identifying) {
        this.identifying = identifying;
    }
}
