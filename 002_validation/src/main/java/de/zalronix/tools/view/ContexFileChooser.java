package de.zalronix.tools.view;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Lets the user pick a file to open.
 */
public final class ContexFileChooser {

	private ContexFileChooser() {
	}

	/**
	 * @return the chosen file, or null when the dialog was cancelled
	 */
	public static File choose() {
		JFileChooser chooser = new JFileChooser();
		// Blocks until the dialog closes; cancelling, closing or an error returns null.
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		}
		return null;
	}
}
