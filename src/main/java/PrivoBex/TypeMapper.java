/*
 * Translates type names in both directions by switching on lowercased names. A round trip returns
 * the starting Edm name for Int32, Double, DateTime, Boolean and Guid. Edm.DateTimeOffset comes
 * back as Edm.DateTime, and names outside those switches come back as Edm.String.
 */
package PrivoBex;

/**
 * Maps between the service's Edm types, SharePoint field types and the driver's type names.
 */
class TypeMapper
{
    /**
     * The driver's name for an Edm type: Edm.Int32 is int, Edm.Int64 long, Edm.DateTime and
     * Edm.DateTimeOffset datetime; other names lose the Edm. prefix and are lowercased. A name
     * without the prefix is lowercased only; null is string.
     */
    public static String fromEdmType(String type)
    {
        if (type == null)
        {
            return "string";
        }
        // The prefix check is case-sensitive, so "edm.Int32" keeps its prefix and comes out as
        // "edm.int32".
        String t = type.startsWith("Edm.") ? type.substring(4) : type;
        // Matching uses the lowercased name, so Edm.INT32 also gives "int".
        switch (t.toLowerCase())
        {
            case "int32":
                return "int";
            case "int64":
                return "long";
            case "datetimeoffset":
                return "datetime";
            default:
                return t.toLowerCase();
        }
    }

    /**
     * The Edm type of a SharePoint field type or driver type name; text-like types are
     * Edm.String.
     */
    public static String toEdmType(String type)
    {
        // A null type is switched as the empty string and so falls to Edm.String; switching on
        // null itself would throw NullPointerException.
        switch (type == null ? "" : type.toLowerCase())
        {
            // Counter, integer and int all map to Edm.Int32, and number and currency join double
            // as Edm.Double.
            case "counter":
            case "integer":
            case "int":
                return "Edm.Int32";
            case "number":
            case "currency":
            case "double":
                return "Edm.Double";
            case "datetime":
                return "Edm.DateTime";
            case "boolean":
                return "Edm.Boolean";
            case "guid":
                return "Edm.Guid";
            default:
                return "Edm.String";
        }
    }
}
