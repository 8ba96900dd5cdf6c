package de.zalronix.validation.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * VO - Class representing a Group.
 * A Group has a name and consists of a List of GroupTableData Objects.
 * 
 *
 */
public class GroupData {

    /**
     * Starts as an empty list, so getGroupTableData is non-null until setGroupData is given null.
     */
    private List<GroupTableData> groupTableData = new ArrayList<GroupTableData>();
    private String name = "";
    private String name2 = "";

    public GroupData(String name) {
        this.name = name;

    }

    public GroupData() {

    }

    public List<GroupTableData> getGroupTableData() {
        return groupTableData;
    }

    public void setGroupData(List<GroupTableData> groupdata) {
        this.groupTableData = groupdata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
