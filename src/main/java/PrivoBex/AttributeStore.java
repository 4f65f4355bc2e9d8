/*
 * Declares the storage operations of a multi-valued attribute store and builds convenience readers
 * on top of them. The readers call getFirstAttributeValue or listAttributeNames with systemLevel
 * false unless told otherwise, and they turn read failures into null. copy reads every attribute
 * of another store through listAttributeNames and getAttributeValues and rebuilds it in a new
 * Document.
 */
package PrivoBex;

import java.util.HashMap;
import java.util.Vector;

/**
 * A store of named, multi-valued attributes, with the reading helpers callers use.
 */
public abstract class AttributeStore
{
   public abstract String getAttributeValueAt(String attrName, boolean systemLevel, int vindex) throws ODataException;

   public abstract int countAttributeValues(String attrName, boolean systemLevel) throws ODataException;

   public abstract String getFirstAttributeValue(String attrName, boolean systemLevel) throws ODataException;

   public abstract Vector getAttributeValues(String attrName, boolean systemLevel);

   public abstract void setAttributeValues(String attrName, Vector values);

   public abstract void setAttributeValue(String key, String value);

   public abstract Vector listAttributeNames(String wildStr, boolean systemLevel);

   public abstract void dropAttributeValue(String attrName, String attrValue);

   public abstract void addAttributeValue(String attrName, String attrValue);

   public abstract boolean trySetAttribute(String key, String value);

   public abstract void setAttribute(String key, String value) throws ODataException;

   public abstract void appendAttribute(String attr, String value) throws ODataException;

   public abstract String getAttributeDefault(String key);

   public abstract void removeAttribute(String key) throws ODataException;

   public abstract HashMap getAttributes();

   public String getValue(String attrName)
   {
      return getValue(attrName, false);
   }

   /**
    * The first value of the attribute, or null when it has none or cannot be read.
    */
   public String getValue(String attrName, boolean systemLevel)
   {
      try
      {
         // An ODataException is caught here, so a null result may mean either a missing attribute
         // or a failed read.
         return getFirstAttributeValue(attrName, systemLevel);
      }
      catch (ODataException e)
      {
         return null;
      }
   }

   /**
    * The names of the attributes that match the wildcard pattern.
    */
   public Vector getNames(String pattern)
   {
      // Names are listed at the user level only, since systemLevel is fixed to false.
      return listAttributeNames(pattern, false);
   }

   public String getString(String attrName, boolean systemLevel)
   {
      return getValue(attrName, systemLevel);
   }

   /**
    * A copy of every attribute and all its values, held in an AttributeMap over a new document.
    */
   public static AttributeStore copy(AttributeStore source, boolean systemLevel)
   {
      Document document = new Document("copy");
      // The "*" pattern is passed to list every attribute name at the chosen level.
      Vector names = source.listAttributeNames("*", systemLevel);
      for (int i = 0; i < names.size(); i++)
      {
         String name = (String) names.get(i);
         Vector values = source.getAttributeValues(name, systemLevel);
         // A null values vector is skipped, so that attribute is left out of the copy.
         for (int j = 0; values != null && j < values.size(); j++)
         {
            // Each value is stored through String.valueOf, so a null element becomes the text
            // "null" and any other object becomes its toString.
            document.addValue(name, String.valueOf(values.get(j)));
         }
      }
      return new AttributeMap(document);
   }
}
