/*
 * Reads and writes attributes on a wrapped document, exposing them through the attribute-store
 * interface. Reads go through the document's value vectors: getAttributeValueAt converts its
 * one-based index to the zero-based index used by getAttributeValue, and getFirstAttributeValue
 * delegates to it with index 1. Writes call the document's setValue and store only one value per
 * name. Most setters ignore failures, while setAttribute and removeAttribute let them propagate.
 * Adding, dropping, appending, defaults and a full attribute map are not backed by the document.
 */
package PrivoBex;

import java.util.HashMap;
import java.util.Vector;

/**
 * AttributeStore implementation backed by a document.
 **/
public class AttributeMap extends AttributeStore
{
   Document document = null;
   /**
    * The default is replaced in the constructor by the document's name, so the value
    * appendAttribute puts in its error message is that name.
    */
   public String prefix = "_dyntemp";
   
   public AttributeMap(Document document) 
   {
      this.document = document;
      this.prefix = this.document.getName();
   }
   
   /**
    * valueIndex is zero-based, and a negative value means the caller named no index. That is
    * rejected when the attribute holds several values; otherwise it falls back to the first value.
    * An index past the end, such as 1 for a single-value list, yields null rather than an error.
    */
   private Object getAttributeValue(String attrName, int valueIndex)
            throws ODataException
   {
      Vector list = this.document.getValues(attrName);
      if (list == null)
      {
         return null;
      }
      if (list.size() > 1 && valueIndex < 0)
      {
         throw new ODataException("rsb:item", "More than one value is available for the attribute '"
                                                     + attrName + "'. Please be explicit by using a name of the form attrname#1.");
      }
      if (valueIndex < 0)
      {
         valueIndex = 0;
      }
      return valueIndex < list.size() ? list.get(valueIndex) : null;
   }

   @Override
   public String getAttributeValueAt (String attrName, boolean systemLevel, int vindex) throws ODataException
   {
      // vindex is one-based, so 2 reads list element 1. Because zero and negatives are rejected
      // here, getAttributeValue always receives a non-negative index from this path.
      if (vindex <= 0)
      {
         throw new ODataException("rsb:item", "Attribute value index cannot be 0. Attribute value index start from 1.");
      }
      Object value = getAttributeValue(attrName, vindex - 1);
      if (value == null)
      {
         return null;
      }
      return value.toString();
   }

   @Override
   public int countAttributeValues (String attrName, boolean systemLevel) throws ODataException
   {
      Vector list = this.document.getValues(attrName);
      return list == null ? 0 : list.size();
   }

   @Override
   public String getFirstAttributeValue (String attrName, boolean systemLevel) throws ODataException
   { 
      return getAttributeValueAt(attrName, systemLevel,1);
   }

   @Override
   public Vector getAttributeValues (String attrName, boolean systemLevel)
   {
      try
      {
        // A document error is reported as null, the same result as a missing attribute.
        return this.document.getValues(attrName);
      }
      catch (ODataException e)
      {
        return null;
      }
   }

   @Override
   public void setAttributeValues (String attrName, Vector values)
   {
      // Only the first element is stored, cast to String. A null or empty vector changes nothing,
      // and document errors are discarded.
      if (values!=null && values.size()> 0 )
      {
         try
         {
            this.document.setValue(attrName, (String) values.elementAt(0));
         }
         catch (ODataException e)
         {
         }
      }
   }
   
   @Override
   public void setAttributeValue(String key, String value)
   {
      // Failures are discarded silently. trySetAttribute reports the same failure as false, and
      // setAttribute throws it.
      try
      {
         this.document.setValue(key,value);
      }
      catch (ODataException e)
      {
      }
   }
  
   @Override
   public Vector listAttributeNames (String wildStr, boolean systemLevel)
   {
      if (wildStr == null)
      {
         // A null pattern is replaced by "*" before matching.
         wildStr = "*";
      }
      String arr[] = this.document.getNames();
      Vector names = new Vector();
      // When getNames returns null, the result is an empty vector rather than null.
      for (int i=0; arr!=null && i<arr.length; i++)
      {
         String name = arr[i];
         if (Wildcards.matches(name, wildStr))
         {
            names.add(name);
         }
      }
      return names;
   }

   @Override
   public void dropAttributeValue (String attrName, String attrValue)
   {
      // not supported
   }

   @Override
   public void addAttributeValue (String attrName, String attrValue)
   {
      // not supported
   }
   
 @Override
 public boolean trySetAttribute(String key,String value)
 {
	 try {
         document.setValue(key,value);
     } catch (ODataException e) {
         return false;
     }
     return true;	 
 }

    @Override
    public void setAttribute(String key,String value)
             throws ODataException
    {
        document.setValue(key,value);
    }
    
    @Override
    public void appendAttribute (String attr, String value) throws ODataException
    {
       throw new ODataException("rsb:item", "appendAttr operation is not supported by " + prefix);
    }

    @Override
    public String getAttributeDefault(String key)
    {
            return null;
    }
    
    @Override
    public void removeAttribute(String key) throws ODataException
    {
        // Removal is expressed as storing a null value under the key.
        document.setValue(key,null);
    }

    @Override
    public HashMap getAttributes()
    {
        // A new, empty map is returned on each call; it does not reflect the document's contents.
        return new HashMap();
    }
}
