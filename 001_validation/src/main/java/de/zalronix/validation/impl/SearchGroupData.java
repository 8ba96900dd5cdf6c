package de.zalronix.validation.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * VO - Class holding the groups of a search configuration and the columns not yet assigned to a
 * group.
 *
 */
public class SearchGroupData {

    /**
     * The getters return these lists themselves, not copies. Groups are added through
     * getGroupData, which has no setter.
     */
    private List<GroupData> groupData = new ArrayList<GroupData>();
    private List<String> columns = new ArrayList<String>();

    public List<GroupData> getGroupData() {
        return groupData;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
}
