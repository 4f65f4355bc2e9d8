/*
 * Implementations answer per catalog, schema and list; getSetting looks up one connection setting
 * by its name.
 */
package PrivoBex;

import java.util.Vector;

/**
 * What the list query reads of a site: its lists, a list's fields, and the connection's
 * settings.
 */
public interface MetadataProvider
{
    ListMetadata getListMetadata(String catalog, String schema, String list) throws ODataException;

    Vector<Record> getFields(String catalog, String schema, String list) throws ODataException;

    String getSetting(String name);
}
