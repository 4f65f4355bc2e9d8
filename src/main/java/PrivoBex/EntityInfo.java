/*
 * Sets the record to ignore case on creation; getDefinition and getTypeName both return the
 * tablename entry, and getValue reads any entry by name.
 */
package PrivoBex;

/**
 * What the driver knows of a table: "tablename", "entity" (the entity type's short name),
 * "fullentityname" and "other:" settings such as islist, itemcount and tablehref. Its
 * definition is the table its entity type's columns belong to.
 */
public class EntityInfo extends Record
{
    public EntityInfo()
    {
        setIgnoreCase(true);
    }

    public String getDefinition()
    {
        return get("tablename");
    }

    public String getValue(String name)
    {
        return get(name);
    }

    /**
     * The name of the table this entity is read as.
     */
    public String getTypeName()
    {
        return get("tablename");
    }
}
