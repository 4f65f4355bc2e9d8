/*
 * Keeps a map from attribute name to a Vector of values, and a separate list of names in
 * first-insertion order; both are changed together so getNames lists exactly the attributes
 * present.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A named document of attributes, each holding one or more values.
 */
public class Document
{
   private String name;
   private Hashtable<String, Vector> values = new Hashtable<String, Vector>();
   private Vector<String> order = new Vector<String>();

   public Document(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return this.name;
   }

   /**
    * The attribute names in the order they were first set.
    */
   public String[] getNames()
   {
      return this.order.toArray(new String[0]);
   }

   /**
    * The values of the attribute, or null when it has none.
    */
   public Vector getValues(String attrName) throws ODataException
   {
      // The live Vector is returned, so changes to it change the document.
      return this.values.get(attrName);
   }

   /**
    * Replaces the attribute's values with this one; null removes the attribute.
    */
   public void setValue(String attrName, String value) throws ODataException
   {
      // Removing from both first means a replaced attribute moves to the end of the order: setting
      // a, then b, then a again gives the names b, a.
      this.values.remove(attrName);
      this.order.remove(attrName);
      if (value != null)
      {
         addValue(attrName, value);
      }
   }

   public void addValue(String attrName, String value)
   {
      Vector list = this.values.get(attrName);
      if (list == null)
      {
         list = new Vector();
         this.values.put(attrName, list);
         this.order.add(attrName);
      }
      list.add(value);
   }
}
