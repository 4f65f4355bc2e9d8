/*
 * Groups ColumnDef children under one entity type; children starts empty and the caller fills it.
 */
package PrivoBex;

import java.util.Vector;

/**
 * An entity type of the service metadata: its full name, its short name and its properties.
 */
class ComplexColumn
{
    String fullName;
    String entityType;
    Vector<ColumnDef> children = new Vector<ColumnDef>();

    ComplexColumn(String fullName)
    {
        this.fullName = fullName;
        // With no dot in the name, lastIndexOf gives -1 and the whole name is kept.
        this.entityType = fullName.substring(fullName.lastIndexOf('.') + 1);
    }
}
