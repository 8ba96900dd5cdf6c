/*
 * Edits a flat properties resource of general validation settings. setData parses the bytes into a
 * model and pushes the searchresult.inline, lasttagmatch.save, validation.mode and master values
 * into the view. getData collects the panel's values into new properties and stores them as bytes.
 * setData must run before the other methods, which use the view it creates.
 */
package de.zalronix.validation.impl.controller;

import de.zalronix.validation.editor.ValidationResourceEditor;
import de.zalronix.validation.impl.model.ValidationGeneralModel;
import de.zalronix.validation.impl.view.ValidationGeneralView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class ValidationGeneralController implements ValidationResourceEditor {

	private static final Logger logger = Logger.getLogger(ValidationGeneralController.class);

	private ValidationGeneralView view;

	private ValidationGeneralModel model;

	@Override
	public void setData(byte[] data) {
		view = new ValidationGeneralView();
		model = new ValidationGeneralModel(data);
		view.setShow(model.getValue("searchresult.inline"));
		view.setAction(model.getValue("lasttagmatch.save"));
		view.setValidation(model.getValue("validation.mode"));
		view.getAndSetMaster(model.getValue("master"));
	}

	@Override
	public byte[] getData() {
		Properties props = new Properties();
		view.getPanelData(props);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			props.store(out, "");
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			logger.fatal(e);
		}
		// Returned only when storing the properties fails with an IOException, after that
		// exception has been logged.
		return null;
	}

	@Override
	public JMenuBar getMenuBar() {
		return null;
	}

	@Override
	public JComponent getEditorComponent() {
		return view.getView();
	}

	@Override
	public void setEditable(boolean editable) {
		view.setEnabled(editable);
	}

	@Override
	public void setLocale(Locale l) {
	}

}
