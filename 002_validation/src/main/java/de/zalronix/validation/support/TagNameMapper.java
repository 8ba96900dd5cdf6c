/*
 * Translates between tag names and column names, in both directions.
 */
package de.zalronix.validation.support;

public interface TagNameMapper {
   
   public String getTagName(String columnName);
   public String getColumnName(String tagName);
   
}
