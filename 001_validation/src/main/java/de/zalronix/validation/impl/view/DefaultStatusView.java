package de.zalronix.validation.impl.view;

import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.model.StatusValidationModel;
import de.zalronix.validation.view.StatusValidationView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

/**
 * {@link StatusValidationView} based on {@link JLabel}.
 */
public class DefaultStatusView implements StatusValidationView, PropertyChangeListener {

	/** The component. */
	private JLabel label;

	/** The model. */
	protected StatusValidationModel model;

	/** The parent controller. */
	protected ValidationController controller;

	/** The model. */
	public StatusValidationModel getModel() {
		return model;
	}

	/** Sets the model. */
	public void setModel(StatusValidationModel model) {
		this.model = model;

		// A null model is allowed here and then registers no listener, but update() needs a model.
		if (model != null) {
			model.addPropertyChangeListener(this);
		}
	}

	/** The parent controller. */
	public ValidationController getController() {
		return controller;
	}

	/** Sets the parent controller*/
	public void setController(ValidationController controller) {
		this.controller = controller;
	}

	/** Lazily creates the opaque status label. */
	public JLabel getComponent() {
		if (label == null) {
			label = new JLabel();
			// The label must be opaque, otherwise the background color from the model would never
			// be painted.
			label.setOpaque(true);
		}
		return label;
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.view.ValidationView#update()
	 */
	public void update() {
		getComponent().setBackground(model.getColor());
		getComponent().setText(model.getText());
	}

	public void rebuild() {
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only text and color changes refresh the label; other model properties are ignored.
		if ("statusText".equals(evt.getPropertyName()) || "statusColor".equals(evt.getPropertyName())) {
			this.update();
		}
	}
}
