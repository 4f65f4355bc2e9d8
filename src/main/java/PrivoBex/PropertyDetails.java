package PrivoBex;

import java.util.Hashtable;

/**
 * The Nullable facet of each property of the service metadata, by "FullTypeName.Property".
 */
class PropertyDetails extends Hashtable<String, String>
{
}
