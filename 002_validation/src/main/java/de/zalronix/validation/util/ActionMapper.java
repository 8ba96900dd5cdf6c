package de.zalronix.validation.util;

import java.util.Properties;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ActionMapper implements ApplicationContextAware {

	/**
	 * Ein Log4j Logger
	 */
	private final static Logger logger = Logger.getLogger(ActionMapper.class);
	
	/**
	 * Der lokale IoC Container, welcher die einzelnen Action-Instanzen
	 * zusammensucht
	 */
	private ApplicationContext ctx;

	/**
	 * Die alte ActionMap der View
	 */
	private ActionMap oldActionMap;

	/**
	 * Die alte InputMap der View
	 */
	private InputMap oldInputMap;

	/**
	 * Die View, bei der die Actions bereits gemappt sind
	 */
	private JComponent oldView;

	/**
	 * Erzeuge eine neue ActionMap und InputMap und sorge dafuer,
	 * dass die Actions vernuenftig den KeyStrokes zugeordnet werden 
	 * @param view
	 * @param actionConfig
	 */
	public  void registerActionOnView(JComponent view, Properties actionConfig) {

		// Pruefe, ob bereits Actions gebunded wurden
		if (oldView != null || oldInputMap != null || oldActionMap != null) {
			// Restores the maps of the earlier view. This only happens when the earlier view is
			// the same instance as this one.
			unregisterActions(view);
		}
		
		/*
		 * Sichere alte ActionMap und InputMap
		 */
		oldView = view;
		// Only the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map is replaced, so bindings under the
		// other conditions stay as they were.
		oldActionMap = view.getActionMap();
		oldInputMap = view.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		ActionMap newActionMap = new ActionMap();
		InputMap newInputMap = new InputMap();

		/*
		 * Fuer jede vorhandene Action mappen
		 */
		Set<String> actionCodes = actionConfig.stringPropertyNames();
		for (String actionCode : actionCodes) 
		{
			try 
			{	
				String actionName = actionCode;
				String property = actionConfig.getProperty(actionCode);
				// Each property value must be a KeyStroke string such as "ctrl S". If it cannot be
				// parsed, getKeyStroke returns null and the entry is skipped.
				KeyStroke keyStroke = KeyStroke.getKeyStroke(property);
			
			if (keyStroke != null) {
				// Lade die Action Instanz
				Action action = (Action) ctx.getBean(actionName);
				// Registriere sie in der ActionMap und InputMap
				newActionMap.put(actionName, action);
				newInputMap.put(keyStroke, actionName);
			} else {
				logger.warn("Cannot determine KeyStroke for " + actionCode);
			}
			
		} catch (BeansException e) {
			// If one action bean is missing, only that entry is skipped; a non-Action bean would
			// throw ClassCastException instead, which is not caught here.
			logger.warn("Cannot find Action!", e);
			/*
			 * Irgendwo beim laden der Instanz hat es nicht geklappt, evtl.
			 * gibt es in der Konfiguration einen Fehler bzgl. des Actioncodes.
			 * Das soll uns nicht aufhalten, wir gehen direkt zu [naechste Action]
			 */
		}
		}

		// Parent-Maps einhaengen
		newInputMap.setParent(oldInputMap);
		// The old maps become parents, so existing bindings keep working unless a new key stroke
		// overrides them.
		newActionMap.setParent(oldActionMap);

		// ActionMap / InputMap der View ersetzen
		view.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, newInputMap);
		view.setActionMap(newActionMap);

	}

	/**
	 * Loesche die vorhandenen Bindings fuer die View
	 * @param view
	 */
	public void unregisterActions(JComponent view) {
		// Only the view that was registered is restored; a call with any other view is ignored.
		if (oldView == view) {
			if (oldActionMap != null) {
				view.setActionMap(oldActionMap);
				oldActionMap = null;
			}
			if (oldInputMap != null) {
				view.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, oldInputMap);
				oldInputMap = null;
			}
			oldView = null;
		}
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		ctx = applicationContext;
	}
}
