/*
 * Edits a properties resource that maps action names to keystrokes, shown as a two-column table.
 * setData turns the bytes into table rows, and getData turns the rows back into properties bytes.
 * setData must run first: it creates the view and model, captures the table's original input map
 * and attaches the listeners. While the keystroke field has focus, its listeners record pressed
 * keys into the shared keyText list and swap the table's input map for a reduced one. On focus
 * loss they clear the same text in other rows. The key field's listener keeps a placeholder row
 * with key "-" for new entries, and getData strips it before saving.
 */
package de.zalronix.validation.impl.controller;

import de.zalronix.validation.editor.ValidationResourceEditor;
import de.zalronix.validation.impl.KeyText;
import de.zalronix.validation.impl.model.ValidationActionModel;
import de.zalronix.validation.impl.view.ValidationActionView;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ValidationActionController implements ValidationResourceEditor
{
	private static final Logger		logger	= Logger.getLogger(ValidationActionController.class);
	/**
	 * The table's input map as it was when setData ran. ValueFieldFocusListener copies its ESCAPE
	 * and TAB bindings while the value field has focus and reinstalls the full map on focus loss.
	 */
	private InputMap				im;
	private ValidationActionView	view;
	private ValidationActionModel	model;
	/**
	 * Key names pressed since the last key release, with the main key first and other keys after.
	 * The key listener fills and consumes it, and the focus listener clears it.
	 */
	private final ArrayList<String>	keyText	= new ArrayList<String>();


	@Override
	public void setData(final byte[] data)
	{
		this.view = new ValidationActionView();
		this.model = new ValidationActionModel(data);
		this.im = this.view.getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		this.view.setData(this.model.getData());
		this.addListeners();
	}


	@Override
	public byte[] getData()
	{
		return this.getTableByteData();
	}


	private byte[] getTableByteData()
	{
		final Properties props = new Properties();
		// Committing pending cell edits in both columns first makes an entry still being typed
		// part of the saved data instead of dropping it.
		this.view.getTable().getColumn("ActionName").getCellEditor().stopCellEditing();
		this.view.getTable().getColumn("Keystroke").getCellEditor().stopCellEditing();
		this.view.getTableDataAndIndexOfValue(props, null, null);
		this.removeEmptyKeys(props);
		try
		{
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			props.store(out, "");
			out.close();
			return out.toByteArray();
		}
		catch (final IOException e)
		{
			ValidationActionController.logger.fatal(e);
		}
		// Reached only after an IOException from store has been logged, so callers then get null.
		return null;
	}


	/**
	 * Drops the placeholder keys "-" and "" so that the blank row used for new entries is never
	 * saved.
	 */
	private void removeEmptyKeys(final Properties props)
	{
		props.remove("-");
		props.remove("");
	}


	@Override
	public JComponent getEditorComponent()
	{
		return this.view.getTable();
	}


	@Override
	public void setEditable(final boolean editable)
	{
		this.view.setEnabled(editable);
	}


	@Override
	public JMenuBar getMenuBar()
	{
		return null;
	}


	private void addListeners()
	{
		this.view.getKeyField().addFocusListener(new KeyFieldFocusListener());
		this.view.getValueField().addFocusListener(new ValueFieldFocusListener());
		this.view.getValueField().addKeyListener(new ValueFieldKeylistener());
	}

	class KeyFieldFocusListener implements FocusListener
	{
		/**
		 * Row that was selected when the key field gained focus; it is the row removed if the
		 * field is left empty.
		 */
		int	focusedIndex	= -1;


		@Override
		public void focusLost(final FocusEvent e)
		{
			// Emptying the key field deletes the row that was being edited.
			if (((JTextField) e.getSource()).getText().isEmpty())
			{
				// Selection moves up one row before the emptied row is removed; the first row keeps
				// row 0 selected.
				final int above = Math.max(ValidationActionController.this.view.getTable().getSelectedRow() - 1, 0);
				ValidationActionController.this.view.getTable().setRowSelectionInterval(above, above);
				((DefaultTableModel) ValidationActionController.this.view.getTable().getModel()).removeRow(this.focusedIndex);
			}
			// If no row with key "-" or "" is left, a fresh placeholder row is appended and the
			// selection moves down one row, so there is again a row to type a new action into.
			if (!this.haveEmtptyKeys())
			{
				((DefaultTableModel) ValidationActionController.this.view.getTable().getModel()).addRow(new String[]
				{ "-", "" });
				ValidationActionController.this.view.getTable().setRowSelectionInterval(ValidationActionController.this.view.getTable().getSelectedRow() + 1, ValidationActionController.this.view.getTable().getSelectedRow() + 1);
			}
		}


		private boolean haveEmtptyKeys()
		{
			return !(ValidationActionController.this.view.getTableDataAndIndexOfValue(null, "-", null).isEmpty() && ValidationActionController.this.view.getTableDataAndIndexOfValue(null, "", null).isEmpty());
		}


		@Override
		public void focusGained(final FocusEvent e)
		{
			this.focusedIndex = ValidationActionController.this.view.getTable().getSelectedRow();
		}
	}

	class ValueFieldFocusListener implements FocusListener
	{
		int	focusedIndex	= -1;


		@Override
		public void focusLost(final FocusEvent e)
		{
			// Runs on the field's final text before keyText is cleared and the full input map
			// returns.
			this.detectDoubles(e);
			ValidationActionController.this.keyText.clear();
			ValidationActionController.this.view.getTable().setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, ValidationActionController.this.im);
		}


		@Override
		public void focusGained(final FocusEvent e)
		{
			this.focusedIndex = ValidationActionController.this.view.getTable().getSelectedRow();
			this.removeInputMap();
		}


		/**
		 * While a keystroke is being recorded, only ESCAPE and TAB keep their table bindings, so
		 * other keys reach the key listener instead of triggering table actions.
		 */
		private void removeInputMap()
		{
			final InputMap map = new InputMap();
			map.put(KeyStroke.getKeyStroke("ESCAPE"), ValidationActionController.this.im.get(KeyStroke.getKeyStroke("ESCAPE")));
			map.put(KeyStroke.getKeyStroke("TAB"), ValidationActionController.this.im.get(KeyStroke.getKeyStroke("TAB")));
			ValidationActionController.this.view.getTable().setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, map);
		}


		/**
		 * Every row the view reports for the same text, except the row being edited, gets "not
		 * defined" written into column 1.
		 */
		private void detectDoubles(final FocusEvent e)
		{
			final Properties props = new Properties();
			final List<Integer> tableIndexes = ValidationActionController.this.view.getTableDataAndIndexOfValue(props, null, ((JTextField) e.getSource()).getText());
			if (!tableIndexes.isEmpty())
			{
				for (final Integer index : tableIndexes)
				{
					if (index != this.focusedIndex)
					{
						ValidationActionController.this.view.getTable().setValueAt("not defined", index, 1);
					}
				}
			}
		}
	}

	class ValueFieldKeylistener implements KeyListener
	{
		@Override
		public void keyReleased(final KeyEvent e)
		{
			// Rebuilds the field by prepending each keyText entry, which reverses the list. For
			// keyText [a, b] the field becomes "b a", so the keys stored at the back come out in
			// front of the main key.
			if (!ValidationActionController.this.keyText.isEmpty())
			{
				ValidationActionController.this.view.getValueField().setText("");
				for (final String keys : ValidationActionController.this.keyText)
				{
					final String text = ValidationActionController.this.view.getValueField().getText().isEmpty() ? "" : " " + ValidationActionController.this.view.getValueField().getText();
					ValidationActionController.this.view.getValueField().setText(keys + text);
				}
			}
			// Clearing after every release means a combination is built only from the keys pressed
			// since the previous release.
			ValidationActionController.this.keyText.clear();
		}


		@Override
		public void keyTyped(final KeyEvent e)
		{
			// disable default action
			e.consume();
		}


		@Override
		public void keyPressed(final KeyEvent e)
		{
			final String keyName = KeyText.getKeyTextForPropertie(e.getKeyCode());
			// TAB and ESCAPE are left to the reduced input map, and keys for which KeyText returns
			// no name are ignored.
			if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == KeyEvent.VK_ESCAPE || keyName == null)
			{
				return;
			}
			// Digits, letters and Enter go to the front of keyText and other named keys to the
			// back, which after the reversal in keyReleased puts the main key last in the field.
			if ((e.getKeyCode() >= KeyEvent.VK_0 && e.getKeyCode() <= KeyEvent.VK_9) || (e.getKeyCode() >= KeyEvent.VK_A && e.getKeyCode() <= KeyEvent.VK_Z) || e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				ValidationActionController.this.keyText.add(0, keyName);
			}
			else
			{
				ValidationActionController.this.keyText.add(keyName);
			}
		}
	}


	@Override
	public void setLocale(Locale l) {
		this.view.setLocale(l);
	}
}
