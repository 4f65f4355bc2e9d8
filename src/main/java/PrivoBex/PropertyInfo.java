/*
 * Plain holder whose public fields the constructor sets in the order name, internalName, dataType,
 * and which callers may change later.
 */
package PrivoBex;

/**
 * An input or output of an operation: its name, the internal name it maps to and its data type.
 */
public class PropertyInfo
{
    public String name;
    public String internalName;
    public String dataType;

    public PropertyInfo(final String name, final String internalName, final String dataType) {
        this.name = name;
        this.internalName = internalName;
        this.dataType = dataType;
    }
}
