/*
 * Builds a Swing form of four labelled combo boxes (master, validation mode, action on last tag
 * match, search-result display) and converts between their selections and string properties. The
 * constructor gets the server service and then runs initGUI, which fills the fixed label arrays
 * before any setter uses them. The setters select items from stored values, and getPanelData
 * writes the selections back. Both directions share the same labels and the same "true"/"false"
 * and lower-case encodings, so a written value can be read back unchanged. getView hands out the
 * panel, and setEnabled locks or unlocks all four boxes together.
 */
package de.zalronix.validation.impl.view;

import de.zalronix.contex.dbo.adminstration.Contex_master;
import de.zalronix.contex.interfaces.management.IManagedServer;
import de.zalronix.contex.service.ContexServiceLocator;
import de.zalronix.validation.impl.controller.ValidationGeneralController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ValidationGeneralView {

    private static final Logger logger = Logger.getLogger(ValidationGeneralController.class);
    private IManagedServer service;
    private JPanel panel;
    private final JComboBox masterCb = new JComboBox();
    private final JComboBox validationCb = new JComboBox();
    private final JComboBox actionCb = new JComboBox();
    private final JComboBox showCb = new JComboBox();
    /**
     * Label pairs filled in initGUI: in show and action, entry 0 stands for "true" and entry 1 for
     * "false", while validation holds the two mode names.
     */
    private final String[] show = new String[2];
    private final String[] validation = new String[2];
    private final String[] action = new String[2];
    
    
    /**
     * The service must be assigned before initGUI, because initGUI loads the master list from it.
     */
    public ValidationGeneralView() {
        service = (IManagedServer) ContexServiceLocator.getInstance().getService(IManagedServer.class);
        panel = new JPanel();
        initGUI();
    }
    
    public void setShow(String value) {
        // Any value other than exactly "true" selects the second label, so "TRUE" gives "Not
        // Inline". The value must not be null, because equals is called on it.
        value = value.equals("true") ? show[0] : show[1];
        if(value != null) {
            for(int i = 0; i < showCb.getItemCount(); i++) {
                String element = (String) showCb.getItemAt(i);
                if(element.equals(value)) {
                     showCb.setSelectedItem(element);
                     break;
                }
            }
        }
    }
    public void setAction(String value) {
        // Same mapping as setShow: "true" selects "Save" and anything else selects "Not Save".
        value = value.equals("true") ? action[0] : action[1];
        if(value != null) {
            for(int i = 0; i < actionCb.getItemCount(); i++) {
                String element = (String) actionCb.getItemAt(i);
                if(element.equals(value)) {
                     actionCb.setSelectedItem(element);
                     break;
                }
            }
        }
    }
    public void setValidation(String value) {
        if(value != null) {
            for(int i = 0; i < validationCb.getItemCount(); i++) {
                String element = (String) validationCb.getItemAt(i);
                // Labels are lower-cased before comparing. So "container" selects "Container", but
                // "Container" itself matches nothing and leaves the selection unchanged; this
                // matches the lower-case value getPanelData writes.
                if(element.toLowerCase().equals(value)) {
                     validationCb.setSelectedItem(element);
                     break;
                }
            }
        }
    }
     /**
      * Selects and returns the first master whose name equals name. If name is null or no name
      * matches, the selection stays as it was and the item selected on entry is returned, which is
      * null when the list is empty.
      */
     public Contex_master getAndSetMaster(String name) {
        Contex_master selectedItem = (Contex_master) masterCb.getSelectedItem();
        if(name != null) {
            for(int i = 0; i < masterCb.getItemCount(); i++) {
                Contex_master element = (Contex_master) masterCb.getItemAt(i);
                if(element.getName().equals(name)) {
                     masterCb.setSelectedItem(element);
                     return element;
                }
            }
        }
        return selectedItem;
    }
    private void initGUI() {
        try {
            // If loading fails, the box keeps its empty model, so getAndSetMaster returns null and
            // getPanelData writes no master key.
            this.masterCb.setModel(new DefaultComboBoxModel(this.service.getMasterList().toArray()));
        }catch(Exception e) {
            logger.fatal(e);
        }
        
        this.show[0] = "Inline";
        this.show[1] = "Not Inline";
        this.showCb.setModel(new DefaultComboBoxModel(show));
        
        this.action[0] = "Save";
        this.action[1] = "Not Save";
        this.actionCb.setModel(new DefaultComboBoxModel(action));
        
        this.validation[0] = "Document";
        this.validation[1] = "Container";
        this.validationCb.setModel(new DefaultComboBoxModel(validation));
        GridBagConstraints c = new GridBagConstraints();
        this.panel.setLayout(new GridBagLayout());
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        this.panel.add(new JLabel("Master for formtype-conf "), c);
        
        
        c.gridx = 1;
        c.gridy = 0;
        // Keeps the natural height but fixes the width at 250, so all four boxes line up in column
        // 1.
        masterCb.setPreferredSize(new Dimension(250, (int) masterCb.getPreferredSize().getHeight()));
        this.panel.add(masterCb, c);
        
        
        c.gridx = 0;
        c.gridy = 1;
        this.panel.add(new JLabel("Validation Mode "), c);
        
         c.gridx = 1;
        c.gridy = 1;
        this.validationCb.setPreferredSize(new Dimension(250, (int) this.validationCb.getPreferredSize().getHeight()));
        this.panel.add(this.validationCb, c);
        
         c.gridx = 0;
        c.gridy = 2;
        this.panel.add(new JLabel("Action on last Tagmatch "), c);
        
        
         c.gridx = 1;
        c.gridy = 2;
        this.actionCb.setPreferredSize(new Dimension(250, (int) this.actionCb.getPreferredSize().getHeight()));
        this.panel.add(this.actionCb, c);
        
        
         c.gridx = 0;
        c.gridy = 3;
        this.panel.add(new JLabel("Show search result "), c);
        
        
        c.gridx = 1;
        c.gridy = 3;
        this.showCb.setPreferredSize(new Dimension(250, (int) this.showCb.getPreferredSize().getHeight()));
        this.panel.add(this.showCb, c);
    }
    /**
     * Puts master (the name), validation.mode (the lower-cased label), lasttagmatch.save and
     * searchresult.inline into props. Each key is skipped when its box has no selection.
     */
    public void getPanelData(Properties props) {
        Contex_master selectedMaster = getAndSetMaster(null);
        if(selectedMaster != null) {
            props.put("master", selectedMaster.getName());
        }
        String validation = (String) this.validationCb.getSelectedItem();
        if(validation != null) {
            props.put("validation.mode", validation.toLowerCase());
        }
        String actionValue = (String) this.actionCb.getSelectedItem();
        if(actionValue != null) {
            // Only the "Save" label maps to "true"; the other label maps to "false".
            props.put("lasttagmatch.save", actionValue.equals(this.action[0]) ? "true" : "false");
        }
        String showValue = (String) this.showCb.getSelectedItem();
        if(showValue != null) {
            props.put("searchresult.inline", showValue.equals(this.show[0]) ? "true" : "false");
        }
    }
    public JComponent getView() {
        return this.panel;
    }

    public void setEnabled(boolean editable) {
        this.masterCb.setEnabled(editable);
        this.validationCb.setEnabled(editable);
        this.actionCb.setEnabled(editable);
        this.showCb.setEnabled(editable);
    }
}
