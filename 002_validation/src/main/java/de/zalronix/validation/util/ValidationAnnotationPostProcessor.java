/*
 * Scans a package for classes carrying the ValidationComponent annotation and registers their bean
 * definitions in a GenericApplicationContext. Each definition is registered under the name given
 * in the annotation. Classes with an empty name are skipped.
 */
package de.zalronix.validation.util;

import de.zalronix.validation.annotations.ValidationComponent;

import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public class ValidationAnnotationPostProcessor {

	/**
	 * Ein Log4j Logger
	 */
	private final static Logger logger = Logger.getLogger(ValidationAnnotationPostProcessor.class);

	private GenericApplicationContext ctx;

	public ValidationAnnotationPostProcessor(GenericApplicationContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Scannt nach annotierten Klassen und registriert die entsprechenden BeanDefinitions.
	 * 
	 * @param packageString Der Klassenpfad, bsp.: "de.zalronix.validation"
	 */
	public void scan(String packageString) {
		// Passing false disables Spring's default component filters, so only classes with the
		// ValidationComponent annotation become candidates.
		ClassPathScanningCandidateComponentProvider cpsccp = new ClassPathScanningCandidateComponentProvider(false);
		cpsccp.addIncludeFilter(new AnnotationTypeFilter(ValidationComponent.class));
		Set<BeanDefinition> candidates = cpsccp.findCandidateComponents(packageString);
		for (BeanDefinition beanDefinition : candidates) {
			try {
				// The class is loaded to read the annotation's name; a class that cannot be loaded
				// is logged and skipped.
				Class<?> clazz = Class.forName(beanDefinition.getBeanClassName());
				ValidationComponent annotation = clazz.getAnnotation(ValidationComponent.class);
				String value = annotation.name();
				// An empty name means the class is skipped without a log entry.
				if (value != null && value.length() > 0) {
					logger.info("Found ValidationComponent for " + value + ": " + beanDefinition.getBeanClassName());
					// The annotation name becomes the bean name, so it collides with any other
					// definition of the same name in the context.
					ctx.registerBeanDefinition(value, beanDefinition);
				}
			} catch (ClassNotFoundException e) {
				logger.warn("", e);
			}
		}
	}

}
