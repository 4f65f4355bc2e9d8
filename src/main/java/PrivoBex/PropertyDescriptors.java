package PrivoBex;

import java.util.Hashtable;

/**
 * The descriptions the service metadata gives its properties, by "FullTypeName.Property".
 */
class PropertyDescriptors extends Hashtable<String, String>
{
}
