/*
 * Builds the Swing validation screen from a form-definition resource and fills its named slots
 * with the image patch, form type, thumbnail, tag match, search result and status sub-views.
 * Parsed form definitions are shared through a static cache keyed by resource, and each build
 * makes a new panel from the cached state. configure() must run first: it loads the "General"
 * configuration that the build reads, then triggers the first build through getComponent() and
 * registers the configured actions on the result. Depending on a configuration flag, search
 * results appear inside the form or in a separate dialog that opens and closes with the model's
 * "searchResult" property.
 */
package de.zalronix.validation.impl;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.defaults.DefaultInitializer;
import com.jeta.forms.gui.common.FormException;
import com.jeta.forms.gui.form.FormComponent;
import com.jeta.forms.gui.formmgr.FormManagerUtils;
import com.jeta.forms.store.memento.FormMemento;

import de.zalronix.essentials.config.ConfigFile;
import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.annotations.ValidationResources;
import de.zalronix.validation.base.BaseValidationView;
import de.zalronix.validation.editor.DefaultViewFormEditor;
import de.zalronix.validation.impl.controller.ValidationActionController;
import de.zalronix.validation.impl.controller.ValidationGeneralController;
import de.zalronix.validation.view.DocumentValidationView;
import de.zalronix.validation.view.ValidationComponentView;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.core.io.Resource;

/**
 * <p>
 * Default implementation of the Validation component view.
 * </p>
 * The view is built from {@link ValidationComponentView} implementations that
 * are placed into the named components of the configured validation form.
 * 
 */
@ValidationResources({
	@ValidationResource(
			name = "ValidationView",
			resource = "view/ValidationView.xml",
			editorClass = DefaultViewFormEditor.class),
	@ValidationResource(name = "Actions",
			resource = "config/actions.properties",
			editorClass = ValidationActionController.class),
	@ValidationResource(
			name = "General",
			resource = "config/general.properties",
			editorClass = ValidationGeneralController.class) })
public class DefaultJFormValidationView extends BaseValidationView implements
		MessageSourceAware {
	
	// Cache key whose identity is only the resource's toString(), so different Resource objects
	// for the same location share one cached form.
	public class Key {
		private final String key;
		private final Resource resource;
		
		public Key(Resource resource){
			this.key = resource.toString();
			this.resource = resource;
		}
		
		public String getKey() {
			return key;
		}
		
		public Resource getResource() {
			return resource;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((key == null) ? 0 : key.hashCode());
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			DefaultJFormValidationView.Key other = (DefaultJFormValidationView.Key) obj;
			if (key == null) {
				if (other.key != null)
					return false;
			} else if (!key.equals(other.key))
				return false;
			return true;
		}

		
		@Override
		public String toString() {
			return "Key [key=" + key + ", resource=" + resource + "]";
		}
	}
	// On a cache miss, parses the form definition from the key's resource stream.
	public static class FormCacheLoader extends CacheLoader<Key, FormMemento>{
		
		@Override
		public FormMemento load(Key key) throws Exception {
			return FormManagerUtils.loadForm(key.getResource().getInputStream());
		}
	}

	private static final Logger logger = Logger
			.getLogger(DefaultJFormValidationView.class);
	private static final CacheLoader<Key, FormMemento> FORM_CACHE_LOADER = new FormCacheLoader();
	// Parsed forms are shared across views, at most 10, and each is dropped after 30 minutes
	// without access; every view builds its own panel from them.
	private static final LoadingCache<Key, FormMemento> FORM_CACHE = CacheBuilder
			.newBuilder()
			.expireAfterAccess(30, TimeUnit.MINUTES)
			.maximumSize(10)
			.build(FORM_CACHE_LOADER);

	private ConfigFile configFile;
	private FormPanel formPanel;
	private JComponent contentPane;
	private JDialog dialog;
	private MessageSource messageSource;

        private DocumentValidationView documentView;

	public ValidationComponentView getCustomView() {
	    return null;
	}

	@Override
	public JComponent getComponent() {
		// The view is built once on first access and later refreshed in place by rebuild().
		if ( contentPane == null ) {
			contentPane = buildView( new JPanel( new GridLayout() ) );
		}

		return contentPane;
	}

    public DocumentValidationView getDocumentView () {
        return documentView;
    }

    public void setDocumentView (DocumentValidationView documentView) {
        this.documentView = documentView;
    }

	// Synchronized because it replaces formPanel, which setView reads while filling slots.
	private synchronized JComponent buildView( JComponent container ) {
		try {
		    Resource resource = validationContext.getResource("ValidationView");
		    // With the "jnlp.prefetchactive" system property set to "true", the form is parsed
		    // directly from the resource and the shared cache is bypassed.
		    if (System.getProperty("jnlp.prefetchactive", "false").equals("true")) {
			formPanel = new FormPanel(resource.getInputStream());
		    } else {
			DefaultInitializer.initialize();
			FormComponent form = FormComponent.create();
			// FORM_CACHE.get parses on a miss and wraps loader failures in the ExecutionException
			// caught below.
			form.setState(FORM_CACHE.get(new Key(resource)));
			formPanel = new FormPanel(form);
		    }

		    setView( getImagePatchView(), IMAGEPATCH_VIEW_NAME );
		    setView( getFormtypeView(), FORMTYPE_VIEW_NAME );
		    setView( getThumbnailView(), THUMBNAIL_VIEW_NAME );
		    setView( getTagMatchView(), TAGMATCH_VIEW_NAME );

		    // configFile is only set in configure(), so building before configure() has run fails
		    // here.
		    if ( configFile.getBoolean( "searchresult.inline" ) ) {
			setView( getSearchResultView(), SEARCHRESULT_VIEW_NAME );
		    } else {
			setResultViewInJFrame();
		    }

		    setView( getStatusView(), STATUS_VIEW_NAME );

		    // Any caught exception skips this step, and the error is logged while the container is
		    // returned without the form.
		    container.add( formPanel );
		} catch ( FormException e ) {
			logger.fatal( e );
		} catch ( IOException e ) {
			logger.fatal( e );
		} catch ( ExecutionException e ) {
			logger.fatal( e );
		}

		return container;
	}

	private void setResultViewInJFrame() {
		// The dialog and its listener are created once, so repeated builds do not register more
		// listeners.
		if ( dialog == null ) {
			dialog = new JDialog();
			dialog.setTitle( messageSource.getMessage( "searchresult.title", null, "SearchResult",
					Locale.getDefault() ) );
			dialog.setSize( 1024, 768 );
			dialog.setVisible( false );

			PropertyChangeListener pcl = new PropertyChangeListener() {

				@Override
				public void propertyChange( PropertyChangeEvent evt ) {
					// The content pane is reset on every change; a non-null result shows the
					// dialog, a null one hides it.
					dialog.setContentPane( getSearchResultView().getComponent() );
					dialog.setVisible( evt.getNewValue() != null );
				}
			};

			model.addPropertyChangeListener( "searchResult", pcl );
		}
	}

	// A null view leaves the slot untouched; otherwise the slot's children are replaced by the
	// view's component in a one-cell GridLayout.
	protected void setView( ValidationComponentView view, String name )
			throws FormException, IOException {
		if ( view == null ) {
			return;
		}

		JComponent componentByName = (JComponent) formPanel.getComponentByName( name );

		if ( componentByName != null ) {
			componentByName.removeAll();
			componentByName.setLayout( new GridLayout() );

			JComponent viewComponent = view.getComponent();

			if ( viewComponent != null ) {
				componentByName.add( viewComponent );
			}
		} else {
			// A slot name missing from the form only logs a warning, so that view is not shown.
			logger.warn( "Component " + name + " not found in validation form!" );
		}
	}

	@Override
	public void update() {
		getFormtypeView().update();
		getSearchResultView().update();
		getStatusView().update();
		getTagMatchView().update();
		getThumbnailView().update();
	}

	@Override
	public void rebuild() {
		// Does nothing until getComponent() has built the view once.
		if ( contentPane == null ) {
			return;
		}

		getFormtypeView().rebuild();
		getSearchResultView().rebuild();
		getStatusView().rebuild();
		getTagMatchView().rebuild();
		getThumbnailView().rebuild();

		// Rebuilds into the same container, so parents holding contentPane keep a valid reference.
		contentPane.removeAll();
		buildView( contentPane );

		getComponent().validate();
		getComponent().repaint();
	}

	@Override
	public void configure() {
		// The configuration is loaded before the build because buildView reads
		// "searchresult.inline" from it.
		this.configFile = validationContext.loadConfigFile( "General" );
		rebuild();
		// On the first call rebuild() returned early, so getComponent() performs the first build
		// before the actions are bound.
		getActionMapper().registerActionOnView( getComponent(), validationContext.loadProperties("Actions"));
	}

	@Override
	public void setMessageSource( MessageSource messageSource ) {
		this.messageSource = messageSource;
	}
}
