package de.zalronix.contex.impl.document.image.highlighting;

import de.zalronix.contex.impl.document.base.HighlightTagMatch;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Color;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Provides the {@link TagmatchHighlightStrategy} of each {@link HighlightStrategy}. The strategies
 * are Spring beans named after the enum constants, read from a default resource pattern; beans of
 * a custom pattern replace those of the same name.
 */
public class HighlightStrategyProvider {

    /**
     * Used by the no-argument constructor, with no custom pattern.
     */
    private static final String DEFAULT_PATTERN = "classpath:validation_tagmatch_highlight.xml";

    /**
     * One context per provider. All strategy beans live in it and are created on refresh().
     */
    private final GenericApplicationContext context = new GenericApplicationContext();

    public HighlightStrategyProvider() {
        this(DEFAULT_PATTERN, null);
    }

    /**
     * @param defaultPattern Spring resource pattern of the default strategies
     * @param customPattern Spring resource pattern of strategies that override them, may be null
     */
    public HighlightStrategyProvider(String defaultPattern, String customPattern) {
        XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(context);
        reader.loadBeanDefinitions(defaultPattern);
        if (customPattern != null) {
            // Loaded after the defaults, so a custom bean with the same name as a default one
            // takes that name's definition.
            reader.loadBeanDefinitions(customPattern);
        }
        // Must come after every definition is loaded. A GenericApplicationContext can be refreshed
        // only once, and getBean fails before refresh.
        context.refresh();
    }

    public TagmatchHighlightStrategy getStrategy(HighlightStrategy strategy) {
        // A Spring BeansException is thrown when no bean of this type has the constant's name. A
        // null strategy throws NullPointerException.
        return context.getBean(strategy.name(), TagmatchHighlightStrategy.class);
    }

    public Builder newHiglightTagMatch() {
        return new Builder();
    }

    /**
     * Builds a {@link HighlightTagMatch}, resolving its strategy through the provider.
     */
    public class Builder {

        private Color color;

        private TagMatch tagMatch;

        private HighlightStrategy strategy;

        public Builder color(Color color) {
            this.color = color;
            return this;
        }

        public Builder tagmatch(TagMatch tagMatch) {
            this.tagMatch = tagMatch;
            return this;
        }

        public Builder higlightStrategy(HighlightStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public HighlightTagMatch build() {
            // The strategy is resolved only here, so a null or unconfigured strategy fails at
            // build(). Colour and tag match may stay null.
            return new HighlightTagMatch(tagMatch, color, getStrategy(strategy));
        }
    }
}
