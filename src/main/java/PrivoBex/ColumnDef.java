/*
 * Holds one property of a ComplexColumn as plain fields, which the constructor sets once and the
 * package reads directly.
 */
package PrivoBex;

/**
 * A property of an entity type: its name, Edm type, whether it is a key and whether it is a
 * navigation property.
 */
class ColumnDef
{
    String name;
    String type;
    boolean isKey;
    boolean isExpanded;

    ColumnDef(String name, String type, boolean isKey, boolean isExpanded)
    {
        this.name = name;
        this.type = type;
        this.isKey = isKey;
        this.isExpanded = isExpanded;
    }
}
