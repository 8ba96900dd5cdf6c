package de.zalronix.contex.impl.documentviewer.tagmatch.view;

import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Eine Zeile der Tag-Sicht: der Name des Tags und ein Textfeld fuer seinen Wert. Das Textfeld
 * wird von aussen an das Match gebunden.
 */
public class DefaultTagMatchViewElement extends JPanel {

	private final JTextField textField = new JTextField();

	public DefaultTagMatchViewElement(TagMatch match) {
		// 5-pixel horizontal gap between label and text field.
		super(new BorderLayout(5, 0));
		JLabel label = new JLabel(match.getIdentifier());
		// A fixed label width of 100 pixels lines up the text fields of stacked rows. The height
		// stays the label's own.
		label.setPreferredSize(new Dimension(100, label.getPreferredSize().height));
		add(label, BorderLayout.WEST);
		add(textField, BorderLayout.CENTER);
	}

	public JTextField getTextField() {
		return textField;
	}
}
