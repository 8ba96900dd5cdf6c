package de.zalronix.validation.impl.controller;

import de.zalronix.validation.Components;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.zalronix.contex.CXLogger;
import de.zalronix.validation.editor.ValidationResourceEditor;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.util.StreamUtils;

/**
 * The resource editors as a configuration host uses them: the resource's bytes in, edits through
 * the editor's components, the bytes from getData() out.
 */
class ResourceEditorsTest {

	@BeforeAll
	static void logging() {
		CXLogger.initialize();
	}

	@Test
	void generalSavesTheChosenSettingsUnderTheKeysItReads() throws Exception {
		ValidationGeneralController editor = new ValidationGeneralController();
		editor.setData(resource("config/general.properties"));
		List<JComboBox> combos = Components.find(editor.getEditorComponent(), JComboBox.class);
		combos.get(1).setSelectedItem("Document");
		combos.get(2).setSelectedItem("Save");

		Properties saved = load(editor.getData());

		assertEquals("Master 1", saved.getProperty("master"));
		assertEquals("document", saved.getProperty("validation.mode"));
		assertEquals("true", saved.getProperty("lasttagmatch.save"));
		assertEquals("true", saved.getProperty("searchresult.inline"));
		assertEquals(saved, load(reopen(new ValidationGeneralController(), saved)));
	}

	@Test
	void actionsRecordAKeyCombinationAndKeepTheEmptyRowLast() throws Exception {
		ValidationActionController editor = new ValidationActionController();
		editor.setData("saveAction=ctrl S\ncancelAction=ctrl Q\n".getBytes("ISO-8859-1"));
		JTable table = (JTable) editor.getEditorComponent();
		int save = row(table, "saveAction");
		int cancel = row(table, "cancelAction");

		// ctrl S pressed in the keystroke cell of cancelAction
		table.setRowSelectionInterval(cancel, cancel);
		table.editCellAt(cancel, 1);
		JTextField keys = (JTextField) table.getEditorComponent();
		focus(keys, true);
		key(keys, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
		key(keys, KeyEvent.KEY_PRESSED, KeyEvent.VK_S);
		key(keys, KeyEvent.KEY_RELEASED, KeyEvent.VK_S);
		key(keys, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL);
		assertEquals("ctrl S", keys.getText());
		table.getCellEditor().stopCellEditing();
		focus(keys, false);

		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK),
				KeyStroke.getKeyStroke((String) table.getValueAt(cancel, 1)));
		assertEquals("not defined", table.getValueAt(save, 1));

		// a name typed into the empty row: a new empty row comes last
		int last = table.getRowCount() - 1;
		assertEquals("-", table.getValueAt(last, 0));
		table.setRowSelectionInterval(last, last);
		table.editCellAt(last, 0);
		JTextField name = (JTextField) table.getEditorComponent();
		focus(name, true);
		name.setText("searchAction");
		table.getCellEditor().stopCellEditing();
		focus(name, false);

		assertEquals(last + 2, table.getRowCount());
		assertEquals("searchAction", table.getValueAt(last, 0));
		assertEquals("-", table.getValueAt(last + 1, 0));
		Properties saved = load(editor.getData());
		assertEquals("ctrl S", saved.getProperty("cancelAction"));
		assertEquals("not defined", saved.getProperty("saveAction"));
		assertEquals(3, saved.size());

		// the name of the first row emptied: that row goes, the empty row stays last
		String first = (String) table.getValueAt(0, 0);
		table.setRowSelectionInterval(0, 0);
		table.editCellAt(0, 0);
		JTextField emptied = (JTextField) table.getEditorComponent();
		focus(emptied, true);
		emptied.setText("");
		table.getCellEditor().stopCellEditing();
		focus(emptied, false);

		assertEquals(last + 1, table.getRowCount());
		assertEquals(-1, row(table, first));
		assertEquals("-", table.getValueAt(last, 0));
	}

	@Test
	void searchKeepsTheModesOfItsGroupsThroughSaving() throws Exception {
		Properties data = load(resource("config/search.cfg"));
		data.setProperty("column.Name", "3\u00002\u0000true");
		data.setProperty("column.Vorname", "2\u00001\u0000false");
		ValidationSearchController editor = new ValidationSearchController();
		editor.setData(store(data));

		JTable group = Components.find(editor.getEditorComponent(), JTable.class).get(0);
		assertEquals("Name", group.getValueAt(0, 0));
		assertEquals("Exact", group.getValueAt(0, 1));
		assertEquals("Prefix", group.getValueAt(1, 1));

		Properties saved = load(editor.getData());
		assertEquals("3\u00002\u0000true", saved.getProperty("column.Name"));
		assertEquals("2\u00001\u0000false", saved.getProperty("column.Vorname"));
		assertEquals(data.getProperty("group.kunde"), saved.getProperty("group.kunde"));
		assertEquals(data.getProperty("columnname.Strasse"), saved.getProperty("columnname.Strasse"));
		assertEquals(saved, load(reopen(new ValidationSearchController(), saved)));
	}

	@Test
	void searchReadsColumnsWithoutSavedSettings() throws Exception {
		Properties data = load(resource("config/search.cfg"));
		data.remove("column.Vorname");
		data.remove("columnname.Name");
		data.setProperty("columnname.Vorname", "Vorname\u0000Vorname\u0000false\u00000");
		ValidationSearchController editor = new ValidationSearchController();
		editor.setData(store(data));

		// a group column without its own entry has the default mode
		JTable group = Components.find(editor.getEditorComponent(), JTable.class).get(0);
		assertEquals("Vorname", group.getValueAt(1, 0));
		assertEquals("Fuzzy", group.getValueAt(1, 1));

		// a result column without a saved place comes after the placed ones, none is lost
		Properties saved = load(editor.getData());
		assertEquals("Vorname\u0000Vorname\u0000false\u00000", saved.getProperty("columnname.Vorname"));
		assertTrue(saved.containsKey("columnname.Name"));
	}

	@Test
	void tagValidatorRefusesAnInvalidExpression() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the refusal is a message dialog");
		ValidationTagValidatorController editor = new ValidationTagValidatorController();
		editor.setData("PLZ=\\\\d{5}\n".getBytes("ISO-8859-1"));
		JTable table = Components.find(editor.getEditorComponent(), JTable.class).get(0);
		table.setRowSelectionInterval(0, 0);
		table.editCellAt(0, 1);
		JTextField expression = (JTextField) table.getEditorComponent();
		focus(expression, true);
		expression.setText("[0-9");
		table.getCellEditor().stopCellEditing();

		final List<Object> messages = new ArrayList<Object>();
		Thread closer = new Thread() {
			@Override
			public void run() {
				while (messages.isEmpty()) {
					for (final Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							messages.add(Components.find((JDialog) window, JOptionPane.class).get(0).getMessage());
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									window.dispose();
								}
							});
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.start();
		focus(expression, false);
		closer.join(10000);

		assertEquals("Unclosed character class", messages.get(0));
		assertEquals("\\d{5}", table.getValueAt(0, 1));
		assertEquals("\\d{5}", load(editor.getData()).getProperty("PLZ"));
	}

	private static byte[] reopen(ValidationResourceEditor editor, Properties saved) throws Exception {
		editor.setData(store(saved));
		return editor.getData();
	}

	private static int row(JTable table, String key) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (key.equals(table.getValueAt(i, 0))) {
				return i;
			}
		}
		return -1;
	}

	/** What the focus manager tells the field's listeners. */
	private static void focus(JTextField field, boolean gained) {
		FocusEvent e = new FocusEvent(field, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
		for (FocusListener l : field.getFocusListeners()) {
			if (gained) {
				l.focusGained(e);
			} else {
				l.focusLost(e);
			}
		}
	}

	/** What the keyboard tells the field's listeners. */
	private static void key(JTextField field, int id, int keyCode) {
		KeyEvent e = new KeyEvent(field, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : field.getKeyListeners()) {
			if (id == KeyEvent.KEY_PRESSED) {
				l.keyPressed(e);
			} else {
				l.keyReleased(e);
			}
		}
	}

	private static byte[] resource(String location) throws Exception {
		return StreamUtils.copyToByteArray(ResourceEditorsTest.class.getClassLoader().getResourceAsStream(location));
	}

	private static Properties load(byte[] data) throws Exception {
		Properties props = new Properties();
		props.load(new ByteArrayInputStream(data));
		return props;
	}

	private static byte[] store(Properties props) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		props.store(out, "");
		return out.toByteArray();
	}

}
