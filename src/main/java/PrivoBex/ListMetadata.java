/*
 * Filled through add and then read by title; every title is lowercased both on the way in and on
 * lookup.
 */
package PrivoBex;

import java.util.Hashtable;

/**
 * Properties of lists by title, ignoring case: internaltablename (the list's id), basetemplate
 * (GenericList, DocumentLibrary, Events, ExternalList, or the template's number) and itemcount.
 */
public class ListMetadata
{
    private Hashtable<String, Record> lists = new Hashtable<String, Record>();

    void add(String title, Record properties)
    {
        // A second add under the same title, in any case, replaces the first.
        this.lists.put(title.toLowerCase(), properties);
    }

    public boolean hasList(String title)
    {
        return this.lists.containsKey(title.toLowerCase());
    }

    public String getProperty(String title, String name)
    {
        Record list = this.lists.get(title.toLowerCase());
        // Null both for an unknown list and for a missing property; use hasList to tell them
        // apart.
        return list == null ? null : list.get(name);
    }
}
