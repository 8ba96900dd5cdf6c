package de.zalronix.validation.impl.view;

import de.zalronix.contex.dba.TransactionException;
import de.zalronix.contex.dbo.adminstration.Contex_master;
import de.zalronix.contex.dbo.match.Match_data;
import de.zalronix.contex.interfaces.management.IManagedServer;
import de.zalronix.contex.interfaces.match.IFuzzyMatcherEngine;
import de.zalronix.contex.service.ContexServiceLocator;
import de.zalronix.validation.impl.GroupData;
import de.zalronix.validation.impl.GroupTableData;
import de.zalronix.validation.impl.ResultViewTableData;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class ValidationSearchView {
        
    private SearchGroupTab searchTab;
    private ResultViewTab resultViewTab;
    private Logger logger =  Logger.getLogger(ValidationSearchView.class);
    private JPanel panel;
    private IManagedServer service;
    private IFuzzyMatcherEngine fuzzyService;
    private final JComboBox masterCb;
    private final JComboBox nameSpaceCb;

    public ValidationSearchView() {
        this.masterCb = new JComboBox();
        this.nameSpaceCb = new JComboBox();
        this.searchTab = new SearchGroupTab();
        this.resultViewTab = new ResultViewTab();
        this.service = (IManagedServer) ContexServiceLocator.getInstance().getService(IManagedServer.class);
        this.fuzzyService = (IFuzzyMatcherEngine) ContexServiceLocator.getInstance().getService(IFuzzyMatcherEngine.class);
        this.panel = new JPanel();
        initGUI();
    }
    
    public void setData(String master, String namespace) {
        try {
            Contex_master selectedItem = this.setAndGetMasterForNameSpace(master);
            if(selectedItem != null) {
                setNameSpaceModel(namespace, selectedItem);
            }
        }catch(Exception e) {
            logger.fatal(e);
        }
    }

    public void setNameSpaceModel(String namespace, Contex_master selectedItem) throws TransactionException {
        try {
            Object[] namespaces = this.fuzzyService.getNameSpaceList(selectedItem.getId()).toArray();
                this.nameSpaceCb.setModel(new DefaultComboBoxModel(namespaces));
                if(namespace != null) {
                    for(int i = 0; i < this.nameSpaceCb.getItemCount(); i++) {
                        Match_data element = (Match_data) this.nameSpaceCb.getItemAt(i);
                        if(element.getNamespace().equals(namespace)) {
                            this.nameSpaceCb.setSelectedItem(element);
                            break;
                        }
                    }
                }
        } catch (Exception e) {
            logger.fatal(e);
        }
    }
    
    private Contex_master setAndGetMasterForNameSpace(String master) {
        if(master != null) {
            for(int i = 0; i < this.masterCb.getItemCount(); i++) {
                if(this.masterCb.getItemAt(i) instanceof Contex_master) {
                    Contex_master element = (Contex_master) this.masterCb.getItemAt(i);
                    if((element.getId()+"").equals(master)) {
                        this.masterCb.setSelectedItem(element);
                        return element;
                    }
                }
            }
        }
        return null;
    }
    
    private void initGUI() {
        try {
            this.masterCb.setModel(new DefaultComboBoxModel(this.service.getMasterList().toArray()));
        }catch(Exception e) {
            logger.fatal(e);
        }
        GridBagConstraints c = new GridBagConstraints();
        this.panel.setLayout(new GridBagLayout());
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        this.panel.add(new JLabel("Master "), c);
        
        c.gridx = 1;
        c.gridy = 0;
        this.masterCb.setPreferredSize(new Dimension(350, (int) this.masterCb.getPreferredSize().getHeight()));
        this.panel.add(this.masterCb, c);  

        c.gridx = 2;
        c.gridy = 0; 
        c.insets = new Insets(0, 20, 0, 0);
        this.panel.add(new JLabel("Namespace: "), c);
        
        c.gridx = 3;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        this.panel.add(this.nameSpaceCb, c);        
         
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.add("SearchGroups", this.searchTab);
        tabPane.add("ResultView", this.resultViewTab);
            
        tabPane.setPreferredSize(new Dimension(900, 500));
        
        c.insets = new Insets(20, 0, 0, 0);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 4;
        this.panel.add(tabPane, c);
    }   
    
    public void getPanelData(Properties props, String nameSpaceName) {
        ArrayList<ResultViewTableData> resultData = this.resultViewTab.getData();
        ArrayList<GroupData> searchData = this.searchTab.getData();
        Contex_master selectedMaster = (Contex_master) this.masterCb.getSelectedItem();
        if(selectedMaster != null) {
            props.put("master", selectedMaster.getId()+"");
        }
        String selectedNameSpaceName =  nameSpaceName == null && this.nameSpaceCb.getSelectedItem() != null ? ((Match_data) this.nameSpaceCb.getSelectedItem()).getNamespace() : nameSpaceName;
        if(selectedNameSpaceName != null) {
            props.put("namespace", selectedNameSpaceName);
        }
        // multi-part values are joined with NUL separators
        StringBuilder groupNames = new StringBuilder();
        for(GroupData groupData : searchData) {
            for(GroupTableData column : groupData.getGroupTableData()) {
                props.put("column."+column.getColumnName(), getMode(column) + "\u0000" +column.getGroupDis() + "\u0000" +column.isIdentifying());
            }
            groupNames.append("group."+groupData.getName()+"\u0000");
            props.put("group."+groupData.getName(), getTagmatchesFromColumns(groupData, resultData));
        }  
        for(ResultViewTableData data : resultData) {
            if(!data.getTagName().isEmpty()) {
                props.put("tagname."+data.getTagName(), "columnname."+data.getColumnName());
            }
        }
        if(!groupNames.toString().isEmpty() && selectedNameSpaceName != null) {
            props.put("namespace."+selectedNameSpaceName, groupNames.toString().substring(0, groupNames.toString().length() - 1));
        }
        for(ResultViewTableData data : resultData) {
            props.put("columnname."+data.getColumnName(), data.getViewName()+"\u0000"+data.getTagName()+"\u0000"+data.isHidden()+"\u0000"+data.getIndex());
        }
    }
    
    private String getTagmatchesFromColumns(GroupData groupData, ArrayList<ResultViewTableData> resultData) {
        StringBuilder tagNames = new StringBuilder();
        for(GroupTableData data : groupData.getGroupTableData()) {
            tagNames.append(getTagNameForColumn(data.getColumnName(), resultData) + "\u0000");
        }
        return !tagNames.toString().isEmpty() ? tagNames.toString().substring(0, tagNames.toString().length() - 1) : "";
    }
    
    private String getTagNameForColumn(String columnName, ArrayList<ResultViewTableData> resultData) {
        for(ResultViewTableData data : resultData) {
            if(data.getColumnName().equals(columnName) && !data.getTagName().isEmpty()) {
                return "tagname." + data.getTagName();
            }
        }
        return "columnname." + columnName;
    }
    
    private int getMode(GroupTableData column) {
        if(column.getGroupMode().equals("Fuzzy")) {
            return 0;
        }
        if(column.getGroupMode().equals("Regex")) {
            return 1;
        }
        if(column.getGroupMode().equals("Prefix")) {
            return 2;
        }
        if(column.getGroupMode().equals("Exact")) {
            return 3;
        }
        return 0;
    }
    
    public JComponent getView() {
        return this.panel;
    }
    public void setEnabled(boolean editable) {
        this.masterCb.setEnabled(editable);
        this.nameSpaceCb.setEnabled(editable);
        this.searchTab.setEnabledElements(editable);
        this.resultViewTab.setEnabledElement(editable);
    }
        
    public SearchGroupTab getSearchtab() {
        return searchTab;
    }

    public ResultViewTab getResultviewtab() {
        return resultViewTab;
    }
    public JComboBox getNameSpaceCb() {
        return nameSpaceCb;
    }

    public void setLocale(Locale locale) {
    }

    public void setMasterItemListener(ItemListener listener) {
        this.masterCb.addItemListener(listener);
    }

    public void setNameSpaceItemListener(ItemListener listener) {
        this.nameSpaceCb.addItemListener(listener);
    }

    public void setButtonDownListener(ActionListener listener) {
        this.resultViewTab.setButtonDownListener(listener);
    }

    public void setButtonUpListener(ActionListener listener) {
        this.resultViewTab.setButtonUpListener(listener);
    }

    public void setAddButtonListener(ActionListener listener) {
        this.searchTab.setAddButtonListener(listener);
    }

    public void setRemoveButtonListener(ActionListener listener) {
        this.searchTab.setRemoveButtonListener(listener);
    }

    public void setAddGroupButtonListener(ActionListener listener) {
        this.searchTab.setAddGroupButtonListener(listener);  
    }

    public void setRemoveGroupButtonListener(ActionListener listener) {
        this.searchTab.setRemoveGroupButtonListener(listener);  
    }
}
