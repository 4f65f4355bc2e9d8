/*
 * Builds an in-memory schema from a parsed CSDL document, all at once in the constructor, and
 * afterwards only serves it through getters. Each EntityType becomes a ComplexColumn named
 * Namespace.Name whose children are its properties, followed by its navigation properties when
 * navigationColumns is set. Nullable facets and Summary texts are stored under
 * Namespace.Type.Property in PropertyDetails and PropertyDescriptors. Entity sets are read
 * afterwards into a map from their EntityType attribute to the set name.
 */
package PrivoBex;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the service metadata (CSDL): each EntityType with its keys, properties and, when asked,
 * navigation properties; the entity set each type is served by; and the properties'
 * descriptions and Nullable facets.
 */
class SchemaBuilder
{
    private Vector<ComplexColumn> entityTypes = new Vector<ComplexColumn>();
    private Hashtable<String, String> entitySets = new Hashtable<String, String>();
    private PropertyDescriptors descriptors = new PropertyDescriptors();
    private PropertyDetails details = new PropertyDetails();

    SchemaBuilder(org.w3c.dom.Document metadata, boolean navigationColumns)
    {
        for (Element type : elements(metadata.getDocumentElement(), "EntityType"))
        {
            // The namespace comes from the immediate parent element, so an EntityType must sit
            // directly under the element that carries Namespace.
            String namespace = ((Element) type.getParentNode()).getAttribute("Namespace");
            ComplexColumn entity = new ComplexColumn(namespace + "." + type.getAttribute("Name"));
            Vector<String> keys = new Vector<String>();
            // PropertyRef is searched among all descendants of the type, so keys inside a nested
            // Key element are found; a property is a key when its name is among them.
            for (Element ref : elements(type, "PropertyRef"))
            {
                keys.add(ref.getAttribute("Name"));
            }
            for (Element p : elements(type, "Property"))
            {
                String name = p.getAttribute("Name");
                entity.children.add(new ColumnDef(name, p.getAttribute("Type"), keys.contains(name), false));
                // An absent Nullable counts as "true".
                details.put(entity.fullName + "." + name, p.hasAttribute("Nullable") ? p.getAttribute("Nullable") : "true");
                for (Element summary : elements(p, "Summary"))
                {
                    descriptors.put(entity.fullName + "." + name, summary.getTextContent());
                }
            }
            // Navigation properties become Edm.String columns that are never keys; the last
            // ColumnDef argument is true only for them.
            for (Element nav : navigationColumns ? elements(type, "NavigationProperty") : new Vector<Element>())
            {
                entity.children.add(new ColumnDef(nav.getAttribute("Name"), "Edm.String", false, true));
            }
            entityTypes.add(entity);
        }
        for (Element set : elements(metadata.getDocumentElement(), "EntitySet"))
        {
            // The key is the EntityType text as written in the set; when two sets name the same
            // type, the one read last wins.
            entitySets.put(set.getAttribute("EntityType"), set.getAttribute("Name"));
        }
    }

    private static Vector<Element> elements(Element parent, String localName)
    {
        Vector<Element> found = new Vector<Element>();
        // Matches the local name in any namespace among all descendants, in document order;
        // PropertyRef and NavigationProperty have other local names, so they never pass as
        // Property.
        NodeList list = parent.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < list.getLength(); i++)
        {
            found.add((Element) list.item(i));
        }
        return found;
    }

    public Vector<ComplexColumn> getEntityTypes()
    {
        return entityTypes;
    }

    /**
     * The entity set that serves the type, or null.
     */
    public String getEntitySet(String fullTypeName)
    {
        return entitySets.get(fullTypeName);
    }

    public PropertyDescriptors getDescriptors()
    {
        return descriptors;
    }

    public PropertyDetails getDetails()
    {
        return details;
    }
}
