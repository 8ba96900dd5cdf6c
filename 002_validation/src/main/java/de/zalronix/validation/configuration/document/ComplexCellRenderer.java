/*
 * Renders each thumbnail entry of a list as a new ImagePanel sized to its icon, carrying the
 * stored marking coordinates, a selection state and a titled border with the one-based page
 * number. The coordinates set through setCoordinate are copied into every panel built afterwards,
 * and the last built panel is kept so setSplitCheckBox can reach its check box.
 */
package de.zalronix.validation.configuration.document;

import de.zalronix.contex.impl.document.IconImage;
import de.zalronix.contex.impl.document.ImagePanel;
import de.zalronix.layout.api.LayoutFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

class ComplexCellRenderer implements ListCellRenderer {
		private final CDocumentViewer thumbNailRenderer;

		/**
		 * Constructor.
		 * @param cDocumentViewer
		 */
		ComplexCellRenderer(final CDocumentViewer cDocumentViewer) {
			super();
			thumbNailRenderer = cDocumentViewer;
		}

	    protected DefaultListCellRenderer defaultRenderer = new
                                        DefaultListCellRenderer();

	    private int x1 = 0;
	    private int y1 = 0;
	    private int x2 = 0;
	    private int y2 = 0;
	    private ImagePanel renderer;
	    
	    /**
	     * Takes effect only for cells rendered after the call; panels already built keep the
	     * values they were given.
	     */
	    public void setCoordinate(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;	
	    }   
	    
	    /**
	     * Acts on the panel from the most recent render, so at least one cell must have been
	     * rendered first.
	     */
	    public void setSplitCheckBox(boolean flag) {
		renderer.getSplitCheckBox().setSelected(flag);
	    }
	    
	    public Component getListCellRendererComponent(JList list,
                                            Object value, int index,
                                            boolean isSelected,
                                            boolean cellHasFocus) {
	    	
	    		Font theFont = null;

	    renderer = new ImagePanel();
	    
	    if (value instanceof Object) {
	    	// The panel is 27 pixels wider and taller than the icon, so a 100 by 140 icon gives a
	    	// 127 by 167 cell.
	    	renderer.setPreferredSize(new Dimension(((IconImage)value).getIcon().getWidth(null)+27, ((IconImage)value).getIcon().getHeight(null)+27));
	    	  renderer.setImage(((IconImage)value).getIcon());
	    	renderer.setKordinate(this.x1,this.y1,this.x2,this.y2);
	    } else {
	      theFont = list.getFont();
	    }

	    if (! isSelected) {
	      
	      renderer.setForeground(Color.BLACK);
	      renderer.setBackground(Color.WHITE);
	      renderer.setSelect(false);
	    } else {
	      renderer.setBackground(LayoutFactory.getLayout().getColor("MARKED"));
	      renderer.setSelect(true);
	    }

	    renderer.setFont(theFont);
	    // The title is the one-based index after four spaces, so index 0 is titled 1.
	    renderer.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.DARK_GRAY, 0, true), "    "+(index+1)));

	    return renderer;
	  }
	}
